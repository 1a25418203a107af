/*
 * Serializable chat text whose translate stays null and isTranslate false until a caller sets
 * them.
 */
package com.example.config.model.liveroom

import java.io.Serializable

class TextMessage(id:Int,text:String) :Serializable{
    var id: Int = id
    var text: String =text
    var translate: String? = null
    var isTranslate: Boolean = false


}
