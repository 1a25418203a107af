/*
 * For click type 0 with a girl present, asks the chat sender for WhatsApp using the girl's author
 * id as a string.
 */
package com.example.other.chat.detail

import com.example.config.ViewUtils

internal class WhatsAppClickCallback(private val fragment: ChatFragment) : ViewUtils.ClickCallBack {
    override fun enoughClick(type: Int) {
        if (type == 0) {
            fragment.getGirl()?.let {
                fragment.chatSender?.getWhatsapp(it.authorId.toString())
            }
        }
    }
}
