/*
 * Handles a tap on a locked photo message. It either pays from the coin balance and opens the
 * photo at once, or shows a buy dialog whose click and purchase callbacks finish the unlock. Both
 * paths read the girl's locale, author id and cg library from the fragment. contentRef supplies
 * the message content, whose coins set the price that is shown.
 */
package com.example.other.chat.detail

import androidx.recyclerview.widget.RecyclerView
import app.constants.ChatActionKeys
import com.example.cache.AvatarImageCache
import com.example.config.CommonConfig
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ConsumeLogModel
import com.example.config.storeUnlocked
import com.example.other.R
import kotlin.jvm.internal.Ref
import app.network.ApiManager

/**
 * Unlocks a photo message directly when the feature flag is on and the coins cover its price (as
 * ChatImageActivity does for a locked video), otherwise opens the buy dialog.
 */
internal class UnlockImagePopAction(
    private val item: ChatItem,
    private val fragment: ChatFragment,
    private val recyclerView: RecyclerView,
    private val contentRef: Ref.ObjectRef<ChatContentModel>
) : () -> Unit {

    override fun invoke() {
        if (CommonConfig.getInstance().isFeatureEnabled("coinsPerUnlockPhoto") && CommonConfig.getInstance().hasEnoughCoins("coinsPerUnlockPhoto")) {
            // The locale is set on the item before it is stored and re-added, so the stored item
            // carries the girl's locale, or an empty string when there is no girl.
            item.locale = fragment.getGirl()?.locale ?: ""
            ConsumeLogModel().also { model ->
                model.girlUdid = fragment.getAuthorIdStr()
                model.girlCountry = fragment.getGirl()?.locale ?: ""
                model.cgLibrary = fragment.getGirl()?.cgLibrary ?: ""
                // The deduction passes the unread count, or -1 when there is no chat sender,
                // together with the message id converted to a Long.
                ApiManager.decreaseNumWithChat(
                    CommonConfig.getInstance().coinsFor("coinsPerUnlockPhoto"),
                    ChatActionKeys.unlockMsgPhoto,
                    fragment.chatSender?.getUnreadCount() ?: -1,
                    fragment.getAuthorIdStr(),
                    item.id.toLong(),
                    model
                )
            }
            // The item is marked unlocked with the current content, re-added to the chat and then
            // opened in the image viewer, in that order.
            item.storeUnlocked(contentRef.element)
            fragment.onItemAdded(item)
            fragment.openChatImage(item)
        } else {
            val title = recyclerView.resources.getString(R.string.Buy_Vip_And_Coins_tv48)
            val description = recyclerView.resources.getString(R.string.Buy_Vip_And_Coins_tv49)
            // The price text puts the content's coins into the tv50 string; for example, 30 coins
            // fills its placeholder with "30".
            val price =
                String.format(
                    recyclerView.resources.getString(R.string.Buy_Vip_And_Coins_tv50),
                    contentRef.element.coins.toString()
                )
            // A coin spend in the dialog is finished by UnlockPhotoClickCallback, and a purchase
            // by UnlockPhotoBuyCallback. The avatar is the girl's first avatar URL validated
            // against the author id, or an empty string.
            fragment.showBuyDialog(
                1, 0, title, description, price, "unlock_msg_picture", fragment.getAuthorIdStr() ?: "",
                AvatarImageCache.getInstance().validateUrl(
                    fragment.getAuthorIdStr(),
                    fragment.getGirl()?.avatarList?.getOrNull(0)?.url ?: ""
                ),
                "",
                recyclerView.resources.getString(R.string.Buy_Vip_And_Coins_tv51),
                "coinsPerUnlockPhoto", UnlockPhotoClickCallback(item, fragment),
                UnlockPhotoBuyCallback(fragment, item),
                fragment.getGirl()?.locale ?: ""
            )
        }
    }
}
