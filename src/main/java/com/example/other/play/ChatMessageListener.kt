/*
 * Handles chat item events for PlayVideoNewActivity: gift checks are answered by the chat view's
 * canSendGift, translation rewrites a text view, and clicks on image messages show the image.
 */
package com.example.other.play

import android.widget.TextView
import com.example.config.TranslateUtils
import com.example.config.model.ChatItem
import com.example.config.model.gift.GiftModel

class ChatMessageListener(private val activity: PlayVideoNewActivity) : ChatAdapter.ChatItemListener {
    override fun canCancelGift(item: ChatItem, model: GiftModel): Boolean = activity.chatView!!.canSendGift(item, model)

    override fun onTranslate(textView: TextView, item: ChatItem) {
        val text = textView.text
        // Empty text is not sent for translation, and an empty translated result keeps the old
        // text.
        if (text.isNotEmpty()) TranslateUtils.translateMsgMainLaunch(item, {
            if (it.isNotEmpty()) textView.text = it
        })
    }

    override fun onItemClick(item: ChatItem) {
        if (item.msgType == "image") {
            activity.showImageMessage(item)
        }
    }
}
