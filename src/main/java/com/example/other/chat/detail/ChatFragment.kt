package com.example.other.chat.detail

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import app.constants.GiftItemKeys
import com.example.cache.AvatarImageCache
import com.example.config.CommonConfig
import com.example.config.GiftResources
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.model.ChatItem
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.model.gift.GiftModel
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.example.other.ChatImageActivity
import com.example.other.R
import com.example.other.author.AuthorLiveController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.bugly.crashreport.CrashReport
import app.gift.GiftAnimDialog
import w4.ChatCallback
import w4.ChatPresenter
import we.PopupBuilder

class ChatFragment : BaseViewPagerFragment(),
    ChatDataView,
    ChatCallback {

    /**
     * Plays the full-screen animation for a gift whose name GiftResources knows. It returns false
     * when there is none to show, whether the name is empty, unknown or the activity is going
     * away.
     */
    private fun showGiftAnim(gift: GiftModel): Boolean {
        if (!gift.name.isNullOrEmpty() && GiftResources.isKnownGift(gift.name ?: "")) {
            val activitySafe = activity
            // Showing a dialog through the fragment manager of a finishing or destroyed activity
            // is not allowed, so those cases return false.
            if (activitySafe != null && !activitySafe.isFinishing && !activitySafe.isDestroyed) {
                try {
                    val animDialog = GiftAnimDialog.newInstance(gift.name!!)
                    animDialog.showDialog(activitySafe.supportFragmentManager)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                }
                // True means the dialog path was taken; it stays true even when showDialog threw
                // and the error was only reported.
                return true
            }
        }
        return false
    }

    /**
     * Only the gold, silver and copper lamp gifts take this path. Here the gift is sent from the
     * dialog's listener, not at once.
     */
    private fun showGiftAnimWithListener(gift: GiftModel): Boolean {
        if (!gift.name.isNullOrEmpty() && (gift.name == GiftItemKeys.goldLamp || gift.name == GiftItemKeys.silverLamp || gift.name == GiftItemKeys.copperLamp)) {
            val activitySafe = activity
            if (activitySafe != null && !activitySafe.isFinishing && !activitySafe.isDestroyed) {
                val alertDialog = GiftAnimDialog.newInstance(gift.name!!)
                // The listener is attached before showDialog so it is in place before the dialog
                // can call it.
                alertDialog.setListener { chatSender?.sendGift(gift) }

                try {
                    alertDialog.showDialog(activitySafe.supportFragmentManager)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                }
                return true
            }
        }
        return false
    }

    /**
     * Builds the texts for the buy dialog. hasVideo switches between the video-call offer
     * (vipDiscountVideoCoins) and the WhatsApp unlock offer (vipDiscountVipCoins).
     */
    private fun showBuyPop(positive: String, buyType: Int, hasVideo: Boolean) {
        val content = if (hasVideo) {
            String.format(
                resources.getString(R.string.Buy_Vip_And_Coins_tv18),
                CommonConfig.CommonConfigHolder.getInstance().vipDiscountVideoCoins.toString()
            )
        } else {
            String.format(
                resources.getString(R.string.Buy_Vip_And_Coins_tv15),
                CommonConfig.CommonConfigHolder.getInstance().vipDiscountVipCoins.toString()
            )
        }
        // With a video, both coins and priceCoins are empty strings, so the dialog gets only the
        // main content text.
        val coins = if (hasVideo) "" else resources.getString(R.string.Buy_Vip_And_Coins_tv16)
        val priceCoins: String = if (hasVideo) "" else String.format(
            resources.getString(R.string.Buy_Vip_And_Coins_tv15),
            CommonConfig.CommonConfigHolder.getInstance().vipDiscountVipCoins.toString()
        )
        // Uses the first avatar in the list, or an empty URL when the girl or her avatar list is
        // null.
        val picUrl: String = AvatarImageCache.getInstance().validateUrl(
            girlId,
            girl?.avatarList?.get(0)?.url ?: ""
        )
        val rightText = resources.getString(R.string.Buy_Vip_And_Coins_tv17)
        val clickCallback: ViewUtils.ClickCallBack = object : ViewUtils.ClickCallBack {
            override fun enoughClick(which: Int) {
                // Only button 0 acts. It asks chatSender for the WhatsApp contact of the current
                // girl's authorId and does nothing when either is null.
                if (which == 0 && girl != null) {
                    val sender: ChatView? = chatSender
                    if (sender != null) {
                        sender.getWhatsapp(girl!!.authorId.toString())
                    }
                }
            }
        }
        // The factory is a no-op and the message count is fixed at 0 for every dialog opened from
        // here.
        val buyDialogFactory: () -> Unit = {}
        val messageCountAtBuy = 0
        // This label is passed with the dialog and tells the two offers apart.
        val videoUda = if (hasVideo) "chat_video_call" else "unlock_whatsapp"
        showBuyDialog(
            buyType, messageCountAtBuy, content, coins, priceCoins,
            videoUda, girlId ?: "", picUrl, "",
            rightText, positive, clickCallback, buyDialogFactory, girl?.locale ?: ""
        )
    }

    private fun openChatImage(chatItem: ChatItem) {
        val activitySafe = activity
        val chatImgPage = Intent(activitySafe, ChatImageActivity::class.java)
        chatImgPage.putExtra(ChatImageActivity.sourcePage, "chat")
        chatImgPage.putExtra("data", chatItem)
        chatImgPage.putExtra(ChatImageActivity.filsPage, girl)
        // The result comes back under CHAT_CONFIG (2322), not under imageRequestCode or
        // videoRequestCode.
        startActivityForResult(chatImgPage, CHAT_CONFIG)
    }

    private fun postShowMoreMenu(locale: String, anchor: View) {
        // Always posts the menu to the main thread, so callers on any thread may use this.
        ThreadUtils.runOnMainThread { showMoreMenu(this, locale, anchor) }
    }

    companion object {
        /**
         * These literal strings are the bundle keys. Callers read them through the getters below,
         * so a changed value must match what the bundle writers use.
         */
        private const val ARG_ID = "param1"
        private const val ARG_NAME = "param2"
        private const val ARG_AVATAR = "param3"
        private const val ARG_TYPE_INDEX = "param10"
        private const val ARG_DEFAULT_LABEL = "from"
        private const val ARG_GIRL = "data"
        private const val ARG_POSITION = "age"
        private const val ARG_LOCALE = "locale"
        private const val ARG_DESC = "desc"
        private const val ARG_SOURCE = "type"
        private const val ARG_GENDER = "gender"
        private const val ARG_UDID = "udid"
        private const val ARG_FLAG = "vaccount"
        private const val ARG_LIKE = "like"
        private const val chatTypeKey = "unLockWhatsappNum"
        private const val KEY_SYS_MSG = "SYSMSG"
        private const val REQUEST_CODE = 60000

        /**
         * Held in the companion object, so one value is shared by every ChatFragment instance.
         */
        private var lastPopupTime: Long = 0

        // Argument keys exposed to callers that build the fragment's bundle
        fun getParamKey1(): String {
            return ARG_ID
        }

        fun getNameKey(): String {
            return ARG_NAME
        }

        fun getAvatarKey(): String {
            return ARG_AVATAR
        }

        fun getTypeIndexKey(): String {
            return ARG_TYPE_INDEX
        }

        fun getDefaultLabelKey(): String {
            return ARG_DEFAULT_LABEL
        }

        fun getGirlKey(): String {
            return ARG_GIRL
        }

        fun getPositionKey(): String {
            return ARG_POSITION
        }

        /**
         * The extras become the arguments unchanged, and null is allowed.
         */
        fun newInstance(extras: Bundle?, source: String?): ChatFragment {
            val fragment = ChatFragment()

            fragment.arguments = extras
            // pageSource lives only in a field and is not put in the bundle.
            fragment.pageSource = source
            return fragment
        }

        private fun showPopupsAtBottom(chatFragment: ChatFragment) {
            val activitySafe = chatFragment.activity
            // A null activity passes both checks, since null != true. A null view then leaves list
            // as null and shows nothing.
            if (activitySafe?.isFinishing != true) {
                val activitySafe = chatFragment.activity
                if (activitySafe?.isDestroyed != true) {
                    val listView =
                        chatFragment.view?.findViewById<RecyclerView>(R.id.list)
                    listView?.let {
                        // Both panels are anchored to the list's window at the bottom with no
                        // offset, and nothing is shown until the list view exists.
                        chatFragment.inputPanel?.showAtLocation(
                            listView,
                            Gravity.BOTTOM,
                            0,
                            0
                        )
                        chatFragment.bottomPanel?.showAtLocation(
                            listView,
                            Gravity.BOTTOM,
                            0,
                            0
                        )
                    }
                }
            }
        }

        private fun clearPopupOnDismiss(context: ChatFragment) {
            LogUtil.logInfo(context.logTag, "onDismiss")
            // The animator is cancelled before its reference is dropped so it stops driving the
            // views of the dismissed popup.
            context.animatorSet?.cancel()
            context.animatorSet = null
            context.popupWindow = null
        }
    }

    private var pendingAction = 0
    private var actionPending = false
    private var pendingTask: Runnable? = null
    private var callState = 0
    private var animatorSet: AnimatorSet? = null
    private var popupWindow: PopupWindow? = null
    private var popupShowing = false
    private var popupAnimating = false
    private var authorInfo: AuthorLiveController? = null
    private var pageSource: String? = null
    private var videoList: ArrayList<Video>? = null
    private var selectedGirl: Girl? = null
    private var listLoaded = false
    private var arrangePending = false
    private var resultLauncher: ActivityResultLauncher<*>? = null
    private var selectedIndex = 0
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var popupBuilder: PopupBuilder? = null
    private var giftPanDialog: GiftPanDialog2? = null

    private var inputPanel: BuyEasyCoinPopup? = null
    private var bottomPanel: BuyEasyVipPopup? = null

    private var dialog: Dialog? = null
    private var dialogText: TextView? = null
    private var secondPopupBuilder: PopupBuilder? = null
    private var dialogTitle: TextView? = null
    var chatSender: ChatView? = null
    private var resendButton: Button? = null
    private var cancelButton: Button? = null

    private val logTag = ChatFragment::class.java.simpleName
    private var girlId: String? = "0"
    private var girlName: String = ""
    private var avatarUrl: String = ""
    private var unreadCount = 0
    private var index = 0
    private var description: String = ""
    private var dataSource: String = "mock"
    private var gender: String = "female"
    private var fallbackId: String = ""
    private var girlLocale: String = ""
    var girl: Girl? = null
    private var likeStatus: String = ""
    private var chatGroupId: String = ""
    private var chatSocket: ChatPresenter? = null
    private var remainingMsgTimes = -1

    init {
        setPageName("Dialogue")
    }

    private val pageTag = "Dialogue"
    private var firstLoad: Boolean = true
    private var draftText: String = ""
    private var replyText: String = ""
    private var lastMessageId: String = ""
    private var lastMessageType: String = ""
    private var scene: String = ""
    /**
     * Holds ten timestamps, all zero at the start.
     */
    private var clickTimes = LongArray(10)
    private var shouldShowPopup = true
    private var CHAT_CONFIG = 2322
    private val imageRequestCode = 232
    private val videoRequestCode = 233
    private val permissionRequestCode = 666
}
