/*
 * For click type 0, sets the message locale from the girl and reports a coinsPerUnlockPhoto
 * consume with the girl's udid, country and cg library. It then re-adds the message and opens it
 * in the image viewer.
 */
package com.example.other.chat.detail

import com.example.config.CommonConfig
import com.example.config.ViewUtils
import com.example.config.model.ChatItem
import com.example.config.model.ConsumeLogModel

internal class UnlockPhotoClickCallback(
    private val msg: ChatItem,
    private val fragment: ChatFragment
) : ViewUtils.ClickCallBack {
    override fun enoughClick(type: Int) {
        if (type == 0) {
            // item is the same object as msg, so the locale written here is on the message that is
            // re-added and opened.
            val item = msg
            item.locale = fragment.getGirl()?.locale ?: ""
            ConsumeLogModel().also { model ->
                model.girlUdid = fragment.getAuthorIdStr()
                model.girlCountry = fragment.getGirl()?.locale ?: ""
                model.cgLibrary = fragment.getGirl()?.cgLibrary ?: ""
                CommonConfig.getInstance().reportConsume("coinsPerUnlockPhoto", model)
            }
            fragment.onItemAdded(msg)
            fragment.openChatImage(msg)
        }
    }
}
