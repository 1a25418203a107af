/*
 * Click callback that, for type 0 and only while the fragment has a girl, asks the chat sender to
 * update the held message under its id string.
 */
package com.example.other.chat.detail

import com.example.config.ViewUtils
import com.example.config.model.ChatItem

internal class OnClickWhatsAppCallback(
    private val fragment: ChatFragment,
    private val msg: ChatItem
) : ViewUtils.ClickCallBack {
    override fun enoughClick(type: Int) {
        if (type == 0 && fragment.getGirl() != null) {
            fragment.chatSender?.updateMessage(msg.id.toString(), msg)
        }
    }

}
