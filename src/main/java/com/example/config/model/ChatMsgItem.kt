/*
 * Serializable record of one chat message: text, icon, image and two integer codes.
 */
package com.example.config.model

import java.io.Serializable

data class ChatMsgItem(
    var msg: String,
    var icon: String,
    var host: Int,
    var type: Int,
    var img: String,
) : Serializable {

    companion object {
        val DEFAULT_ICON = "default"
    }

}
