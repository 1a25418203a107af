/*
 * Mutable serializable item whose resource ids default to -1 and texts to empty.
 */
package com.example.config.model.game

import java.io.Serializable

class LiveMoreItemModel : Serializable {
    var id: Long? = null
    var resId = -1
    var markResId = -1
    var text = ""
    var type = ""
}
