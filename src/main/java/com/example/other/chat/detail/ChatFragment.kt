/*
 * Runs one chat conversation screen. onCreate reads the bundle arguments, builds a
 * ChatDetailPresenter that is kept as both presenter and chatSender, and saves the tracker's page
 * levels. onViewCreated then calls initView to wire the header, list, input and buttons before
 * asking the presenter for history. The presenter reports back through the ChatDataView callbacks
 * (setMessages, appendMessages, showNewMessages, showMessages, setItemFlag, onItem*), and each of
 * them ends in the ChatAdapter of the R.id.list RecyclerView, which then scrolls to its last row.
 * Gift purchases, buy popups, blocking, reporting and RxBus events all change fields such as girl,
 * mode, blocked and the popup references, and later calls read those fields.
 */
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
import com.example.config.GiftRepository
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
import com.example.config.coin.AddActivity
import com.example.other.R
import com.example.other.author.AuthorLiveController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.bugly.crashreport.CrashReport
import app.gift.GiftAnimDialog
import chat.KeyboardHeightCallback
import chat.KeyboardHeightWatcher
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.config.AppManager
import com.example.config.SystemUtil
import com.example.config.dialog.gift.GiftAdapter
import com.example.config.singleClick
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import app.constants.VideoSwipeEvents
import app.analytics.EventTracker
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.popup.PopupDialogs
import com.zyyoona7.popup.EasyPopup
import app.analytics.SensorsKeys
import app.chat.ChatAdapter
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import constants.SourceChannels
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.KeyboardUtil
import com.example.config.ToastUtil
import com.example.config.model.FeedbackNode
import com.example.config.view.BorderTransform
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.play.PlayVideoNewActivity
import com.hwangjr.rxbus.RxBus
import app.network.ApiManager
import com.example.config.PrefStore
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import app.analytics.VideoSwipeNames
import app.constants.CacheKeys
import app.feedback.FeedbackTree
import app.upload.UploadService
import com.example.config.DeviceId
import com.example.config.SpUtils
import com.example.config.model.ChatContentModel
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper
import java.util.ArrayList
import android.net.Uri
import android.text.TextUtils
import android.view.TextureView
import app.constants.CoinGiftKeys
import app.constants.GiftMenuKeys
import app.constants.GreetingKeys
import app.constants.UserTypes
import app.constants.VideoChatKeys
import app.constants.VipFeatureKeys
import com.example.config.BillingRepository
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.model.liveroom.ChatGirlRoomInfo
import com.example.config.view.DragLayout
import app.analytics.GiftNames
import java.io.File
import java.util.Locale
import app.upload.TranscodeDirs
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.example.config.DensityUtils
import com.example.config.AnimationFactory
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.config.LinkClickUtils
import com.example.config.CountryNameResolver
import com.example.config.Validator
import com.example.config.PayUtils
import com.example.config.base.BasePayActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import app.chat.FaqAdapter
import app.analytics.AnalyticsEvents
import android.app.Activity
import android.view.ViewStub
import app.constants.ChatKeys
import app.constants.LiveRoomPages
import com.example.config.FileUtil
import com.example.config.model.HistoryListModel
import com.example.other.author.VideoAdapter
import com.google.gson.Gson
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.CompositeDisposable
import com.example.config.model.ConsumeLogModel
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.WishGiftBean
import app.constants.BlockActions
import kotlin.math.abs

/**
 * 聊天详情
 */
/** 聊天页面 Fragment。 */
class ChatFragment : BaseViewPagerFragment(),
    ChatDataView,
    KeyboardHeightCallback {

    /**
     * Plays the full-screen animation for a gift whose name GiftRepository knows. It returns false
     * when there is none to show, whether the name is empty, unknown or the activity is going
     * away.
     */
    fun showGiftAnim(gift: GiftModel): Boolean {
        // The method returns true as soon as a live activity is found, even when showing the
        // dialog throws, because the exception is only logged and reported to CrashReport before
        // the return.
        if (!gift.name.isNullOrEmpty() && GiftRepository.isKnownGift(gift.name ?: "")) {
            val activitySafe = activity
            // A dialog is only shown on an activity that is neither finishing nor destroyed,
            // because a fragment transaction on such an activity would fail.
            if (activitySafe != null && !activitySafe.isFinishing && !activitySafe.isDestroyed) {
                try {
                    val animDialog = GiftAnimDialog.newInstance(gift.name!!)
                    animDialog.showDialog(activitySafe.supportFragmentManager)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                }
                return true
            }
        }
        return false
    }

    private fun showGiftAnimWithListener(gift: GiftModel): Boolean {
        // Only the three lamp gifts (gold, silver, copper) take this path. Any other name returns
        // false without showing anything.
        if (!gift.name.isNullOrEmpty() && (gift.name == GiftItemKeys.goldLamp || gift.name == GiftItemKeys.silverLamp || gift.name == GiftItemKeys.copperLamp)) {
            val activitySafe = activity
            if (activitySafe != null && !activitySafe.isFinishing && !activitySafe.isDestroyed) {
                val alertDialog = GiftAnimDialog.newInstance(gift.name!!)
                // The gift is sent through chatSender.sendGift only from onComplete, so the send
                // waits until the lamp animation has finished.
                alertDialog.setListener(object : GiftAnimDialog.OnCompleteListener {
                    override fun onComplete() { chatSender?.sendGift(gift) }
                })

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
     * Builds the texts for the VIP-and-coins popup and hands them to showBuyDialog. With hasVideo
     * the button text is tv18 filled with vipDiscountVideoCoins, and both the coins and price
     * texts are empty. Without it, tv15 is filled with vipDiscountVipCoins and the coins text is
     * tv16. buyType becomes showBuyDialog's buyAvailableType, and positive becomes its buyType
     * string.
     */
    fun showBuyPop(positive: String, buyType: Int, hasVideo: Boolean) {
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
        val coins = if (hasVideo) "" else resources.getString(R.string.Buy_Vip_And_Coins_tv16)
        val priceCoins: String = if (hasVideo) "" else String.format(
            resources.getString(R.string.Buy_Vip_And_Coins_tv15),
            CommonConfig.CommonConfigHolder.getInstance().vipDiscountVipCoins.toString()
        )
        // The icon URL is the first avatar of girl checked against girlId by AvatarImageCache. An
        // empty string is passed when there is no avatar.
        val picUrl: String = AvatarImageCache.getInstance().validateUrl(
            girlId ?: "",
            girl?.avatarList?.getOrNull(0)?.url ?: ""
        )
        val rightText = resources.getString(R.string.Buy_Vip_And_Coins_tv17)
        val clickCallback: ViewUtils.ClickCallBack = object : ViewUtils.ClickCallBack {
            override fun enoughClick(which: Int) {
                // Only the entry with index 0 acts, and only while a girl is known. It asks the
                // sender for the WhatsApp contact of that girl's authorId.
                if (which == 0 && girl != null) {
                    val sender: ChatView? = chatSender
                    if (sender != null) {
                        sender.getWhatsapp(girl!!.authorId.toString())
                    }
                }
            }
        }
        val buyDialogFactory = object : BillingRepository.BuyCallBack {
            override fun buySuccess(type: Int) {}
            override fun buyFailed(reason: String) {}
        }
        // The message count is fixed at 0 and goes in showBuyDialog's coins slot. videoUda goes in
        // its buyReason slot.
        val messageCountAtBuy = 0
        val videoUda = if (hasVideo) "chat_video_call" else "unlock_whatsapp"
        showBuyDialog(
            buyType, messageCountAtBuy, content, coins, priceCoins,
            videoUda, girlId ?: "", picUrl, "",
            rightText, positive, clickCallback, buyDialogFactory, girl?.locale ?: ""
        )
    }

    /**
     * Opens ChatImageActivity for the tapped item with source "chat" and the current girl. The
     * result comes back under CHAT_CONFIG, where onActivityResult reads the "result" ChatItem and
     * refreshes that row.
     */
    fun openChatImage(chatItem: ChatItem) {
        val activitySafe = activity
        val chatImgPage = Intent(activitySafe, ChatImageActivity::class.java)
        chatImgPage.putExtra(ChatImageActivity.sourceArgKey, "chat")
        chatImgPage.putExtra("data", chatItem)
        chatImgPage.putExtra(ChatImageActivity.girlArgKey, girl)
        startActivityForResult(chatImgPage, CHAT_CONFIG)
    }

    /**
     * Posts the menu to the main thread. The first argument reaches showMoreMenu as its authorId,
     * which is the value its clear, like, block and report actions send.
     */
    private fun postShowMoreMenu(locale: String, anchor: View) {
        ThreadUtils.runOnMainThread { showMoreMenu(locale, anchor) }
    }

    companion object {
        /**
         * These are the bundle keys onCreate reads. ARG_ID gives girlId, ARG_SOURCE gives mode,
         * ARG_DEFAULT_LABEL gives pageSource and ARG_FLAG gives listLoaded. A key that is missing
         * leaves the field's default in place.
         */
        private const val ARG_ID = "param1"
        private const val ARG_NAME = "param2"
        private const val ARG_AVATAR = "param3"
        private const val ARG_UNREAD_COUNT = "param10"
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
        /**
         * This argument key carries a system message that onViewCreated passes to showSysMsg when
         * it is not blank.
         */
        private const val KEY_SYS_MSG = "SYSMSG"
        /**
         * REQUEST_CODE is separate from the requestCode field (0) that openVideoPlay and
         * onActivityResult use.
         */
        private const val REQUEST_CODE = 60000

        /**
         * The field lives in the companion object, so all ChatFragment instances share it.
         * showGiftPopup compares it with POPUP_INTERVAL, so the gift hint cannot reappear within
         * 60 s even after switching to another chat.
         */
        private var lastPopupTime: Long = 0

        // Argument keys exposed to callers that build the fragment's bundle
        fun getIdKey(): String {
            return ARG_ID
        }

        fun getNameKey(): String {
            return ARG_NAME
        }

        fun getAvatarKey(): String {
            return ARG_AVATAR
        }

        fun getUnreadCountKey(): String {
            return ARG_UNREAD_COUNT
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
         * This is the delayed path of showBuyDialog, used after the soft keyboard was hidden. It
         * shows whichever of inputPanel and bottomPanel is non-null at the bottom of the list, and
         * it does nothing once the activity is finishing or destroyed or the list view is gone.
         */
        private fun showPopupsAtBottom(chatFragment: ChatFragment) {
            val activitySafe = chatFragment.activity
            if (activitySafe?.isFinishing != true) {
                val activitySafe = chatFragment.activity
                if (activitySafe?.isDestroyed != true) {
                    val listView =
                        chatFragment.view?.findViewById<RecyclerView>(R.id.list)
                    listView?.let {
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

        /**
         * Cancels and forgets the hint animation and popup. showGiftPopup returns early while
         * popupWindow is non-null, so clearing it allows a later hint.
         */
        private fun clearPopupOnDismiss(context: ChatFragment) {
            LogUtil.logInfo(context.logTag, "onDismiss")
            context.animatorSet?.cancel()
            context.animatorSet = null
            context.popupWindow = null
        }

        fun getAuthorIdKey(): String{
            // This returns ARG_AVATAR, the same key as getAvatarKey. A value stored under it is
            // read in onCreate as avatarUrl.
            return ARG_AVATAR
        }

        fun getGenderKey(): String{
            return ARG_GENDER
        }

        fun getChatIdKey(): String{
            // This returns ARG_NAME, the same key as getNameKey. A value stored under it is read
            // in onCreate as girlName.
            return ARG_NAME
        }

        fun getGirlTypeKey(): String {
            return ARG_GIRL_TYPE
        }

        fun getExtraGenderKey(): String {
            return ARG_EXTRA_GENDER
        }

        private const val ARG_GIRL_TYPE = "girlType"

        private const val ARG_EXTRA_GENDER = "extraGender"
        private const val ARG_EXTRA_NAME_STRING = "extraName"

        fun getExtraNameKey(): String {
            return ARG_EXTRA_NAME_STRING
        }

        private fun isNotGif(path: String?): Boolean {
            // Used as the Luban filter in transcodeImage, so only non-empty paths that do not end
            // in ".gif" are compressed. The check is case-insensitive through lowercase, so
            // "a/B.GIF" gives false and a GIF skips compression.
            return !TextUtils.isEmpty(path) && !path.toString().lowercase(Locale.getDefault()).endsWith(".gif")
        }

        // 两次礼物弹窗之间的最小间隔（毫秒）
        private val POPUP_INTERVAL: Int = 60 * 1000
        val girlIdKey = ""
        val girlCountryKey = ""
        val sessionIdKey = ""
        val modeKey = ""
        private val ARG_COUNTRY = "country"
        private val ARG_DRAFT = "draft"
        /**
         * The value under this key becomes fallbackId, which is preferred over girlId or girl.udid
         * as the udid passed to the profile and video pages.
         */
        private val ARG_AD_GIRL_ID = "adGirlId"
        /**
         * The value under this key becomes pendingAction only when it is not blank. sendGreeting
         * reads it.
         */
        private val ARG_PENDING_ACTION = "source"

        /**
         * The bundle becomes the fragment's arguments, and onCreate reads them. A null bundle
         * leaves girlId at "0", which onCreate reports as a wrong id.
         */
        fun newInstance(bundle: Bundle?, sessionId: String?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = bundle
            fragment.sessionId = sessionId // Assign the sessionId directly
            return fragment
        }
    }
    /**
     * The fields that follow hold the state of one open chat. The popup and dialog references are
     * created lazily and cleared from their dismiss listeners.
     */
    private var actionPending = false
    private var pendingTask: Runnable? = null
    /**
     * initView sets this to 66 for feedback, assistant and real chats and to 0 for chatGirl chats.
     * Other mock chats keep their previous value.
     */
    private var callState = 0
    private var animatorSet: AnimatorSet? = null
    /**
     * This is the gift hint popup from showGiftPopup. It is non-null only while that hint is up,
     * and its dismiss listener, clearPopupOnDismiss and onKeyboardHeightChanged all clear or
     * dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    private var popupShowing = false
    private var popupAnimating = false
    /**
     * The live preview controller is created at most once, in updateGirl, and detached in onPause.
     */
    private var authorInfo: AuthorLiveController? = null
    private var pageSource: String? = null
    private var selectedGirl: Girl? = null
    private var listLoaded = false
    private var resultLauncher: ActivityResultLauncher<*>? = null
    private var selectedIndex = 0
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var popupBuilder: EasyPopup? = null
    private var giftPanDialog: GiftPanDialog2? = null

    /**
     * inputPanel holds the VIP-and-coins purchase popup and bottomPanel holds the privilege popup.
     * Each is set by showBuyDialog and reset to null by its own dismiss listener.
     */
    private var inputPanel: BuyEasyCoinPopup? = null
    private var bottomPanel: BuyEasyVipPopup? = null

    private var dialog: Dialog? = null
    private var dialogText: TextView? = null
    private var secondPopupBuilder: EasyPopup? = null
    private var dialogTitle: TextView? = null
    @JvmField
    var chatSender: ChatView? = null
    private var resendButton: Button? = null
    private var cancelButton: Button? = null
    private var index = 0
    private var description: String = ""
    private var dataSource: String = "mock"
    private var girlLocale: String = ""
    private var likeStatus: String = ""
    private var chatSocket: KeyboardHeightWatcher? = null
    /**
     * A value of -1 means no remaining-message count is held. updateMsgTimes only lowers the
     * count, and it resets to -1 once it reaches 0 or below.
     */
    private var remainingMsgTimes = -1

    init {
        // pageName uses the same "Dialogue" string that the tracking calls here send as page_url.
        pageName = "Dialogue"
    }

    val pageTag = "Dialogue"
    private var firstLoad: Boolean = true
    private var draftText: String = ""
    private var replyText: String = ""
    private var replyId: String = ""
    private var lastMessageId: String = ""
    private var lastMessageType: String = ""
    private var scene: String = ""
    /**
     * Ten slots, one for each tap of a rapid sequence. pendingIds, declared further down, does
     * this work in trackRapidTaps.
     */
    private var clickTimes = LongArray(10)
    private var shouldShowPopup = true
    /**
     * This request code is used for ChatImageActivity and is matched in onActivityResult.
     */
    private var CHAT_CONFIG = 2322
    private val imageRequestCode = 232
    private val videoRequestCode = 233
    private val permissionRequestCode = 666
    private var blocked: Boolean = false
    private var currentGirl: Girl? = null
    private var giftDialog: GiftPanDialog2? = null
    private var unreadCount: Int = 0
    val logTag: String = ChatFragment::class.java.simpleName

    /**
     * The default "0" is the value onCreate treats as a missing id.
     */
    private var girlId: String? = "0"

    private var authorIdStr: String = ""
    private var girlType: String = ""
    private var giftShown: Boolean = false
    /**
     * onCreate turns this on, and a REPORT_AUTHOR event for this girl turns it off, so onStop only
     * saves a conversation that was not just reported.
     */
    private var saveConversationOnStop: Boolean = false
    private var chatGroupId: String? = null

    /**
     * Posts to the main thread. The argument order differs from showBlockDialog, which takes the
     * anchor first.
     */
    private fun postBlockDialog(authorId: String, anchorView: View) {
        ThreadUtils.runOnMainThread {
            showBlockDialog(anchorView,authorId)
        }
    }

    override fun dismissAll() {
        // Dismisses only when the panel is attached to a fragment manager, so a panel that was
        // never shown or has already gone is left alone.
        if (giftDialog?.fragmentManager != null) {
            giftDialog?.dismiss()
        }
    }

    /**
     * Shown when a coin gift cannot be afforded. buyAvailableType 1 sends it down the inputPanel
     * branch of showBuyDialog, with tv23 as the title, tv53 as the buy label, the presenter's girl
     * id as buyReason and "coinsBuyGift" as the buy type.
     */
    private fun showNoCoinBuyGiftPopu() {
        val noCoinTitle = this@ChatFragment.resources.getString(R.string.Buy_Vip_And_Coins_tv23)
        val chatPresenter = this@ChatFragment.presenter
        val presenterGirlId = chatPresenter?.getGirlId() ?: ""
        val girlIdText = this@ChatFragment.girlId ?: ""
        // mobDeviceIdValidate holds the current girl's first avatar URL as checked by
        // AvatarImageCache against girlId.
        val mobDeviceIdValidate = AvatarImageCache.getInstance().validateUrl(this@ChatFragment.girlId ?: "", 
            this@ChatFragment.currentGirl?.avatarList?.getOrNull(0)?.url ?: "")
        val buyText = this@ChatFragment.resources.getString(R.string.Buy_Vip_And_Coins_tv53)

        this@ChatFragment.showBuyDialog(
            1, 0,
            noCoinTitle,  "",  "", presenterGirlId, girlIdText,
            mobDeviceIdValidate,
             "",
            buyText,  "coinsBuyGift",  NoCoinBuyGiftPopuClickCallBack1(),  NoCoinBuyGiftPopuBuyCallBack2(),
            currentGirl?.locale ?: ""
        )
    }

    /**
     * Builds the gift panel only once, on the first call from onViewCreated. Until then giftDialog
     * is null and showGiftPanel shows nothing.
     */
    private fun initChatState() {
        if (giftDialog == null) {
            giftDialog = GiftPanDialog2.newInstance()
            giftDialog?.giftSelectListener = object: GiftAdapter.OnGiftClickListener{
                // A tapped gift goes through purchaseGift first, which either sends it or opens
                // the no-coin popup, and the panel closes afterwards either way.
                override fun onGiftClick(gift: GiftModel) {
                    purchaseGift(gift)
                    if (getGiftPanelDialog() != null) {
                        getGiftPanelDialog()?.dismiss()
                    }
                }
            }
            giftDialog?.rechargeClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val json = JSONObject()
                    try {
                        json.put(SensorsKeys.getActionKey(), "recharge")
                        json.put(SensorsKeys.getTypeKey(), "BUTTON")
                        json.put(SensorsKeys.getValueKey(), "OPEN")
                        // The tracking values come from getGirl and getAuthorIdStr, so they
                        // reflect the girl as last updated by updateGirl.
                        json.put("author_id_str", getGirl()?.authorId)
                        json.put("page_url", "Dialogue")
                        json.put("page_url_parameter", getAuthorIdStr())
                        EventTracker.getInstance().trackClick(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    SensorsLogTracker.setPrimaryPage(SensorsLogTracker.getCountryCache())
                    SensorsLogTracker.setUdidCache(UserSession.getUserId())
                    // The coin store opens before the panel is dismissed.
                    resetChatState()
                    getGiftPanelDialog()?.dismiss()
                }
            }
        }
    }

    /** Recharge in the gift panel: the coin store opens, as its tracking (recharge, OPEN) tells. */
    private fun resetChatState() {
        // Uses the fragment's context. The existing startActivity call needs the fragment to be
        // attached.
        startActivity(Intent(context, AddActivity::class.java))
    }

    /**
     * A new bottom sheet is built on every call and replaces actionSheet. It cannot be cancelled
     * by touching outside, so only its items or the cancel entry close it, and each of them
     * dismisses it first.
     */
    private fun showMoreMenu(authorId: String, anchorView: View) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_menu_layput, null)
        val headImageView: ImageView = contentView.findViewById(R.id.girl_icon)
        loadAvatar(headImageView)
        // A chat that is already liked hides the like entry together with its divider line. The
        // girl of this chat is the one a like (likeSuccess) and the server's state mark.
        if (girl?.liked == true || currentGirl?.liked == true) {
            contentView.findViewById<TextView?>(R.id.pop_like)?.setVisibility(View.GONE)
            contentView.findViewById<View?>(R.id.pop_line1)?.setVisibility(View.GONE)
        } else {
            contentView.findViewById<TextView?>(R.id.pop_like)?.setVisibility(View.VISIBLE)
            contentView.findViewById<View?>(R.id.pop_line1)?.setVisibility(View.VISIBLE)
        }

        // The clear-history entry and its divider are always shown. Confirming runs
        // LogClearMessage with the authorId given to this menu.
        val pop_remove_chat: TextView? = contentView.findViewById(R.id.pop_remove_chat)
        contentView.findViewById<View?>(R.id.pop_line4)?.setVisibility(View.VISIBLE)
        pop_remove_chat?.setVisibility(View.VISIBLE)
        if (pop_remove_chat != null) {
            pop_remove_chat.singleClick {
                actionSheet?.dismiss()
                val removeConfirmDialog = PopupDialogs.showDeleteConfirm(
                        getActivity()!!,
                        "",
                        resources.getString(R.string.delete_chat_history_desc),
                        resources.getString(R.string.ok),
                        resources.getString(R.string.cancel),
                        LogClearMessage(authorId, this@ChatFragment),
                        false
                )
                // The confirmation is anchored on the chat list, which findViewCached returns from
                // its cache after the first lookup.
                removeConfirmDialog.show(findViewCached(R.id.list) as RecyclerView)
            }
        }

        val pop_like: TextView? = contentView.findViewById(R.id.pop_like)
        pop_like?.let {
            it.singleClick {
                actionSheet?.dismiss()
                val json = JSONObject()
                try {
                    json.put(SensorsKeys.getActionKey(), "like")
                    json.put(SensorsKeys.getTypeKey(), "BUTTON")
                    json.put(SensorsKeys.getValueKey(), "LIKE")
                    json.put(SensorsKeys.getAuthorIdKey(), authorId)
                    json.put(SensorsKeys.getPageKey(), "message_detail")
                    json.put(SensorsKeys.getLocaleKey(), getGirl()?.locale ?: "")
                    json.put(SensorsKeys.getSourceKey(), "Other")
                    EventTracker.getInstance().trackClick(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The like is sent through the presenter. The "LIKE_GIRL" event then marks
                // girl.liked, which hides this entry the next time the menu is built.
                getChatSender()?.like()
            }
        }

        val pop_move: TextView? = contentView.findViewById(R.id.pop_move)
        val pop_remove_block: TextView? = contentView.findViewById(R.id.pop_remove_block)
        // A blocked chat shows "remove from blocklist" in place of "move to block", and the
        // dividers swap with them so that only one separator sits next to the visible entry.
        if (this@ChatFragment.blocked) {
            pop_move?.setVisibility(View.GONE)
            pop_remove_block?.setVisibility(View.VISIBLE)
            contentView.findViewById<View?>(R.id.pop_line3)?.setVisibility(View.GONE)
            contentView.findViewById<View?>(R.id.pop_line2)?.setVisibility(View.VISIBLE)
        } else {
            pop_move?.setVisibility(View.VISIBLE)
            pop_remove_block?.setVisibility(View.GONE)
            contentView.findViewById<View?>(R.id.pop_line3)?.setVisibility(View.VISIBLE)
            contentView.findViewById<View?>(R.id.pop_line2)?.setVisibility(View.GONE)
        }

        if (pop_move != null) {
            pop_move.singleClick {
                actionSheet?.dismiss()
                this@ChatFragment.postBlockDialog(authorId, anchorView)
            }
        }

        if (pop_remove_block != null) {
            pop_remove_block.singleClick {
                actionSheet?.dismiss()
                // The first lambda (cancel) does nothing. Confirming unblocks through the
                // presenter and clears the local blocked flag straight away. Nothing is shown when
                // the fragment has no context.
                this@ChatFragment.context?.let { it1 ->
                    PopupDialogs.showConfirmDialog(it1, "Remove her from blocklist.Are you sure?", {
                    }, {
                        getChatSender()?.removeFromBlock(authorId)
                        setBlocked(false)
                    }, true, positiveText = "Remove from blocklist", negativeText = "Cancel")
                }?.show(anchorView)
            }
        }

        val pop_report_cl: ConstraintLayout? = contentView.findViewById(R.id.pop_report_cl)
        pop_report_cl?.let {
            it.singleClick {
                actionSheet?.dismiss()
                showReportPopup(authorId, anchorView)
            }
        }

        val pop_cancel: TextView? = contentView.findViewById(R.id.pop_cancel)
        pop_cancel?.let {
            it.singleClick {
                actionSheet?.dismiss()
            }
        }

        actionSheet = activity?.let { BottomSheetDialog(it) }
        actionSheet?.setContentView(contentView)
        actionSheet?.setCancelable(false)
        // The parent exists only after setContentView has placed the content in the sheet's
        // container. Painting the parent transparent lets the layout's own background show, and a
        // failed cast is only logged.
        try {
            val parent = contentView.getParent() as ViewGroup
            parent.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        actionSheet?.show()
    }

    /**
     * The popup is built once and reused. Its width is the screen width minus 40 dp and its height
     * is -2 (wrap content). Its click handlers are bound only at creation, so they keep the
     * authorId of that first call.
     */
    private fun showBlockDialog(anchorView: View,authorId:String) {
        if (blockDialog == null) {
            blockDialog = EasyPopup.create().setContentView(this@ChatFragment.activity, R.layout.move_to_block_confirm, SystemUtil
                    .getScreenWidth(AppManager.appContext) - AutoSizeUtils.dp2px(AppManager.appContext, 40.0f), -2).setFocusAndOutsideEnable(false).setOnDismissListener {
                restoreWindow()
            }.apply()
            blockDialog?.findViewById<Button>(R.id.ok)?.let {
                it.singleClick {
                    blockDialog?.dismiss()
                    // Blocking passes mode as the girl type. The local flag is set at once, the
                    // block is logged, and the hosting activity closes.
                    getChatSender()?.moveToBlock(authorId, getGirlType(), ChatKeys.chat)
                    setBlocked(true)
                    SensorsLogTracker.logBlockClick(
                            UserSession.getUserId(),
                            authorId,
                            getGirlCountry(),
                            VideoSwipeEvents.other
                    )
                    activity?.finish()
                }
            }
            blockDialog?.findViewById<Button>(R.id.cancel)?.let {
                it.singleClick {
                    blockDialog?.dismiss()
                }
            }
        }
        // dimWindow here pairs with the restoreWindow call in the dismiss listener, so every way
        // the popup closes undoes the dimming.
        blockDialog?.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
        dimWindow()
    }

  /**
   * Sent as AuthorFragment's index argument by openAuthorDetail. It is not changed in this class.
   */
  private var initIndex: Int = 0

  private var isShowGiftAnim = false

  /**
   * Holds the current more-menu sheet. Each menu item dismisses it before acting.
   */
  private var actionSheet: BottomSheetDialog? = null

  /** 当前女孩姓名。 */
  private var girlName = ""

  /** 当前女孩头像 URL。 */
  private var avatarUrl = ""

  /** 聊天模式：mock / real / chatGirl。 */
  private var mode = "mock"

  /** 女孩性别（仅 real / chatGirl）。 */
  private var gender = "female"

  /** 女孩备用 ID。 */
  private var fallbackId = ""

  /** 埋点参数。 */
  private var secondaryPage: String? = null

  /** 视频列表。 */
  private var videoList: ArrayList<Video>? = null

  private var timestamps: LongArray? = null

  private fun onKeyBack(
    v: View,
    keyCode: Int,
    keyEvent: KeyEvent
  ): Boolean {
    // Only the key-up of Back is consumed, and true keeps the event from going further. When
    // pageSource is set, result code 4939 is set before going back, the same as the back button in
    // initView.
    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
      if (!pageSource.isNullOrEmpty()) {
        activity?.setResult(4939)
      }
      activity?.onBackPressed()
      return true
    } else {
      return false
    }
  }

  /** 按聊天模式和头像数据加载头像。 */
  private fun loadAvatar(imageView: ImageView) {
    // Loads the more-menu head image. A missing girl or an empty avatar list always gives the
    // default icon. Real chats use avatarUrl or the default. Other chats try the first avatar
    // through AvatarImageCache, then avatarUrl, then the assistant icon, then the default.
    val g = girl
    if (g != null && !g.avatarList.isNullOrEmpty()) {
      if (mode == "real") {
        if (avatarUrl.isNullOrBlank()) {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(R.drawable.default_icon)
            .error(R.drawable.default_icon)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CircleCrop())
            .into(imageView)
        } else {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(CacheKeyGlideUrl(avatarUrl))
            .error(R.drawable.default_icon)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(CircleCrop())
            .into(imageView)
        }
      } else {
        // This branch is reached only when the avatar list is not empty, so the fallbacks below
        // apply when its first URL is empty. For example, with avatarList [url=""], a blank
        // avatarUrl and girlId equal to assistantId, the assistant icon is loaded.
        if (!girl?.avatarList.isNullOrEmpty()) {
          val avatarUrl2 = girl?.avatarList?.get(0)?.url
          if (!avatarUrl2.isNullOrEmpty()) {
            val cacheManager = AvatarImageCache.getInstance()
            val girlAvatarUrl = girl?.avatarList?.get(0)?.url ?: avatarUrl
            val avatar = girl?.avatarList
            val options = RequestOptions()
              .error(R.drawable.error)
              .skipMemoryCache(false)
              .transform(CircleCrop())
              .diskCacheStrategy(DiskCacheStrategy.ALL)
            val transitionOptions = DrawableTransitionOptions.withCrossFade()
            cacheManager.loadAvatar(girlAvatarUrl, girlId, avatar, imageView, options, transitionOptions)
            // The return stops the Glide fallbacks below from loading over the image that
            // AvatarImageCache sets.
            return
          }
        }
        if (!avatarUrl.isNullOrBlank()) {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(CacheKeyGlideUrl(avatarUrl))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transform(CircleCrop())
            .into(imageView)
        } else if (girlId == CommonConfig.instance.assistantId) {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(R.drawable.icon_assistant_circle)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transform(CircleCrop())
            .error(R.drawable.icon_assistant_circle)
            .into(imageView)
        } else {
          GlideUtil.getRequestManager(AppManager.instance.getAppContext())
            .load(R.drawable.default_icon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transform(CircleCrop())
            .into(imageView)
        }
      }
    } else {
      GlideUtil.getRequestManager(AppManager.instance.getAppContext())
        .load(R.drawable.default_icon)
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .transform(CircleCrop())
        .error(R.drawable.default_icon)
        .into(imageView)
    }
  }

  private fun showPopup(content: String) {
    // When the list view is missing, return@let skips showing the dialog.
    context?.let {
      PopupDialogs
        .showUniteDialog(it, "", content, "close", {}, false, {})
        .show(view?.findViewById<RecyclerView>(R.id.list) ?: return@let)
    }
  }

  /**
   * The report popup fills the screen (-1, -1) and closes only through its close or report
   * buttons. The reason picked in the radio group is kept in a local variable that the report
   * handler reads.
   */
  private fun showReportPopup(
    authorId: String,
    recyclerView: View
  ) {
    ThreadUtils.runOnMainThread {
      val reportPopup = EasyPopup.create()
        .setContentView(activity, R.layout.popu_report, -1, -1)
        .setFocusAndOutsideEnable(false)
        .apply()

      var reason = ""

      reportPopup?.findViewById<RadioGroup>(R.id.group)?.setOnCheckedChangeListener { _, id ->
        when (id) {
          R.id.sexy -> reason = "sexy"
          R.id.religion -> reason = "religion"
          R.id.violence -> reason = "violence"
          R.id.fake -> reason = "fake"
          com.example.config.R.id.language -> reason = "language"
          com.example.config.R.id.content_rb -> reason = "content"
          else -> reason = "other"
        }
      }

      val editText = reportPopup?.findViewById<EditText>(R.id.edit_msg)

      reportPopup?.findViewById<View>(R.id.close)?.singleClick {
        reportPopup?.dismiss()
      }

      reportPopup?.findViewById<View>(R.id.report)?.singleClick {
        // A report is refused for authorId "-1" or when no reason has been picked, and the popup
        // stays open in both cases.
        if (authorId == "-1") {
          ToastUtil.instance.show2("Wrong author information")
          return@singleClick
        }

        if (reason.isEmpty()) {
          ToastUtil.instance.show2("Please select a reason")
          return@singleClick
        }

        // After the API call, REPORT_AUTHOR is posted on RxBus. reportAuthor in this class then
        // stops onStop from saving this conversation, and the activity closes.
        ApiManager.reportAuthor(authorId, reason, editText?.text?.toString(), "profile")
        RxBus.get().post("REPORT_AUTHOR", authorId)
        reportPopup?.dismiss()
        activity?.finish()
      }

      reportPopup?.showAtLocation(recyclerView, Gravity.CENTER, 0, 0)
    }
  }

  private fun onFeedbackItemClick(
    node: FeedbackNode,
    adapter: BaseQuickAdapter<*, *>,
    v: View,
    position: Int
  ) {
    // position indexes the root's subNodeItemList, the same list that initView gives FaqAdapter,
    // so chip positions and list entries line up.
    if (!node.subNodeItemList.isNullOrEmpty()) {
      handleFeedbackNodeItem(node.subNodeItemList!![position])
    }
  }

  private fun onListTouch(v: View, event: MotionEvent): Boolean {
    // A tap on the list takes focus away from the input, hides the keyboard and closes the
    // privilege popup. It returns false so that the list still scrolls and handles the touch.
    view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.isFocusable = false
    activity?.let { KeyboardUtil.hideKeyboard(it) }
    bottomPanel?.dismiss()
    return false
  }

  /** 列表可见高度变小时滚动到末尾。 */
  private fun onListLayoutChange(
    v: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    // The keyboard opening shrinks the list, so its new bottom is above the old one. Only
    // shrinking scrolls, and growing does nothing.
    if (bottom < oldBottom) {
      val recyclerView = view?.findViewById<RecyclerView>(R.id.list)
      recyclerView?.adapter?.let { adapter ->
        recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, adapter.itemCount)
      }
    }
  }

  private fun onEditTouch(v: View, event: MotionEvent): Boolean {
    LogUtil.d("edit_msg", "Touch:" + event.action)
    // Restores the focus that onListTouch removed. The scroll is delayed 300 ms so that it runs
    // after the keyboard has resized the list. Returning false lets the EditText handle the touch
    // itself.
    view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.isFocusable = true
    bottomPanel?.dismiss()
    view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.isFocusableInTouchMode = true
    ThreadUtils.runOnMainThreadDelayed({ smoothScrollToBottom() }, 300L)
    return false
  }

  /**
   * 查看女孩个人主页。
   */
  private fun openAuthorDetail() {
    // Real chats never open the profile page.
    if (mode == "real") return

    val bundle = Bundle()
    bundle.putString(AuthorFragment.indexKey, initIndex.toString())
    bundle.putString(AuthorFragment.authorIdKey, girlId)
    // A non-empty fallbackId wins over girl.udid.
    bundle.putString(
      AuthorFragment.udidKey,
      if (fallbackId.isNullOrEmpty()) girl?.udid else fallbackId
    )
    bundle.putString(AuthorFragment.avatarKey, avatarUrl)
    bundle.putString(AuthorFragment.nicknameKey, girlName)
    bundle.putBoolean(AuthorFragment.likedKey, girl?.liked == true)
    bundle.putSerializable(AuthorFragment.girlKey, girl)
    if (!mode.isNullOrBlank()) bundle.putString(AuthorFragment.userTypeKey, mode)
    bundle.putString(AuthorFragment.sourceChannelKey, SourceChannels.defaultChannel)

    // The page levels saved in onCreate are restored first, so the shift below starts from the
    // levels that were in place when this chat opened.
    val tracker = SensorsLogTracker
    tracker.setTertiaryPage(chatId)
    tracker.setSecondaryPage(secondaryPage)
    tracker.setPrimaryPage(tagName)

    val session = UserSession
    tracker.setUdidCache(session.udid())
    tracker.setCountryCache(session.countryCode())

    // Order matters: the tertiary page is now given the secondary page set just above, so it ends
    // up as secondaryPage and the chatId set earlier does not survive. Secondary becomes the user's
    // udid and primary the country code.
    tracker.setTertiaryPage(tracker.getSecondaryPage())
    tracker.setSecondaryPage(session.udid())
    tracker.setPrimaryPage(session.countryCode())

    val intent = Intent(activity, AuthorDetailActivity::class.java)
    intent.putExtras(bundle)
    startActivity(intent)
  }

  /**
   * 跳转到视频播放页，播放与该女孩相关的视频。
   *
   * @param girl 目标女孩实体
   */
  private fun openVideoPlay(girl: Girl) {
    // A tracking failure is only logged and does not stop the navigation.
    try {
      val jsonObject = JSONObject().apply {
        put(SensorsKeys.elementType(), "BUTTON")
        put(SensorsKeys.elementName(), "video_call")
        put(SensorsKeys.actionType(), "REDIRECT")
        put("page_url", "Dialogue")
        put("author_id_str", girlId)
        put(SensorsKeys.localeKey(), girl.locale ?: "")
      }
      EventTracker.getInstance().trackClick(jsonObject)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // Restores the page levels saved in onCreate before they are shifted.
    val tracker = SensorsLogTracker
    tracker.setTertiaryPage(chatId)
    tracker.setSecondaryPage(secondaryPage)
    tracker.setPrimaryPage(tagName)

    // The udid cache takes the country cache's current value before the country cache is reset to
    // the default country code.
    tracker.setUdidCache(tracker.getCountryCache())
    tracker.setCountryCache(UserSession.defaultCountryCode())

    // The pages shift one step: tertiary takes secondaryPage, secondary takes tagName, and primary
    // takes the default country code.
    tracker.setTertiaryPage(tracker.getSecondaryPage())
    tracker.setSecondaryPage(tracker.getPrimaryPage())
    tracker.setPrimaryPage(UserSession.defaultCountryCode())

    val intent = Intent(activity, PlayVideoNewActivity::class.java)
    val keys = PlayVideoNewActivity.Companion
    intent.putExtra(keys.girlKey, girl)
    intent.putExtra(keys.positionKey, -1)
    intent.putExtra(keys.fromChatKey, true)
    intent.putExtra(keys.pageKey, "Dialogue")
    // The unread count comes from the presenter and is 0 when there is none.
    intent.putExtra(keys.unreadCountKey, presenter?.getUnreadCount() ?: 0)

    // A blank mode is sent as "mock".
    if (mode.isNullOrBlank()) {
      intent.putExtra(keys.typeKey, "mock")
    } else {
      intent.putExtra(keys.typeKey, mode)
    }

    // Gender and author id are added only for real and chatGirl chats.
    if ("real" == mode || "chatGirl" == mode) {
      intent.putExtra(keys.genderKey, gender)
      intent.putExtra(keys.authorIdKey, girlId)
    }

    intent.putExtra(keys.sourceKey, "chatDetail")
    intent.putExtra(keys.fromPageKey, "Dialogue")
    intent.putExtra(keys.udidKey, if (fallbackId.isNullOrEmpty()) girlId else fallbackId)
    // requestCode is 0. onActivityResult matches it, and on RESULT_OK it runs initView again and
    // resets the presenter's input state.
    startActivityForResult(intent, requestCode)
  }

  private fun loadGirlInfo(girl: Girl) {
    // Headers opened from the two vertical video sources are not refreshed here.
    if (pageSource == "video_vertical_1" || pageSource == "video_vertical_2") return

    val options = RequestOptions()
      .skipMemoryCache(false)
      .diskCacheStrategy(DiskCacheStrategy.DATA)
      .transform(BorderTransform(AppManager.instance.getAppContext()))

    view?.findViewById<ImageView>(R.id.icon)?.let { imageView ->
      AvatarImageCache.getInstance().loadAvatar(
        girl.avatarList?.get(0)?.url,
        girl.authorId,
        girl.avatarList,
        imageView,
        options,
        DrawableTransitionOptions()
      )
    }

    view?.findViewById<TextView>(R.id.title_top)?.text = girl.nickname

    // The country is resolved twice: the first call turns the locale into a name, and the result
    // is passed through resolveCountryName again. Any throwable from the second step is swallowed,
    // and the location text keeps its previous value.
    val country = CountryNameResolver.resolveCountryName(girl.locale, girl.authorId ?: "0")
    var countryText: String?
    try {
      countryText = CountryNameResolver.resolveCountryName(country, girl.authorId ?: "")
      view?.findViewById<AppCompatTextView>(R.id.location)?.text = countryText
    } catch (e: Throwable) {
    }

    // The adapter takes the new girl, and the video strip is redrawn with the last stored video
    // list.
    view?.findViewById<RecyclerView>(R.id.list)?.let { recyclerView ->
      recyclerView.adapter?.let {
        (it as ChatAdapter).updateGirlInfo(girl)
        showVideos(currentGirl, videoList ?: arrayListOf())
      }
    }
  }

    /**
     * In live-room mode this holds the magnitude of the last non-positive keyboard height. It is
     * added to the lift when the keyboard next opens.
     */
    private var keyboardHeight = 0
    /**
     * Holds the delayed focus task from showMessages, so that onDestroy can cancel it.
     */
    private var pendingRunnable: Runnable? = null
    private var inputMode: String? = null
    private var tapCount = 0
    private var sendFailedPopup: EasyPopup? = null
    private var sendFailedText: TextView? = null
    /**
     * The list is looked up on each access. The result is null before onCreateView and after the
     * view is gone.
     */
    private val rvList: RecyclerView?
        get() = view?.findViewById(R.id.list)

    fun focusInput() {
        val root = view
        if (root != null) {
            val editText = root.findViewById<AppCompatEditText>(R.id.edit_msg)
            if (editText != null) {
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                val inputMethodManager =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (inputMethodManager != null) {
                    // The keyboard is forced open only when the input method is already active for
                    // this field: it is hidden first and then toggled to shown. Otherwise the
                    // field only takes focus.
                    if (inputMethodManager.isActive(editText)) {
                        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
                        inputMethodManager.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }

                }
            }
        }
    }

    private fun handleInputFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            smoothScrollToBottom()
        }
    }

    private fun removeChatItem(msg: ChatItem) {
        // Hides the loading view before the row is removed.
        dismissDialog()
        val adapter = rvList?.adapter
        if (adapter != null) {
            (adapter as ChatAdapter).removeMsg(msg)
        }
    }

    // Adds the messages to the list one per second.
    private fun insertMessagesWithDelay(data: List<ChatItem>, adapter: RecyclerView.Adapter<*>) {
        for (i in data.indices) {
            // Item i is inserted i seconds later. Three messages land at 0, 1000 and 2000 ms, and
            // each insert scrolls to the newest row.
            ThreadUtils.runOnMainThreadDelayed({ insertDelayedMessage(adapter, data, i) }, i * 1000L)
        }
    }

    private fun insertDelayedMessage(adapter: RecyclerView.Adapter<*>, data: List<ChatItem>, index: Int) {
        val chatAdapter = adapter as ChatAdapter
        // bySelf is false, so these rows are added as incoming.
        chatAdapter.insertMsg(data[index], false)
        val count = chatAdapter.getData().size
        rvList?.scrollToPosition(count - 1)
    }

    private fun appendLatestMessages(items: List<ChatItem>) {
        if (items.isNotEmpty()) {
            // hasNewMessages is true when the user's own last text is more than 30 s old. The
            // input is then focused, which raises the keyboard.
            if (hasNewMessages(items)) {
                focusInput()
            }
            val adapter = rvList?.adapter
            if (adapter != null) {
                adapter as ChatAdapter
                adapter.appendLatestMessages(items)
                val count = adapter.getData().size
                rvList?.scrollToPosition(count - 1)
            }
        }
        // This runs only while the list is still empty, so the welcome text can appear in an empty chat.
        if ((rvList?.adapter as? ChatAdapter)?.getData()?.isEmpty() == true) {
            showWelcomeMessage()
        }
    }

    private fun runPendingInputFocus() {
        focusInput()
        // Clearing the reference after running means onDestroy has no finished callback to cancel.
        pendingRunnable = null
    }

    private fun showHistoryMessages(adapter: RecyclerView.Adapter<*>, historyList: ArrayList<ChatItem>) {
        val chatAdapter = adapter as ChatAdapter
        chatAdapter.updateHistoryMsg(historyList)
        val count = chatAdapter.getData().size
        // Scrolling only on a non-empty list avoids scrolling to position -1.
        if (count > 0) {
            rvList!!.scrollToPosition(count - 1)
        }
    }

    private fun setChatItems(adapter: RecyclerView.Adapter<*>, newItems: List<ChatItem>) {
        val chatAdapter = adapter as ChatAdapter
        // updateMsgs replaces the adapter's rows, and the list scrolls to the last row when any
        // exist.
        chatAdapter.updateMsgs(newItems)
        val count = chatAdapter.getData().size
        if (count > 0) {
            rvList?.scrollToPosition(count - 1)
        }
    }

    private fun insertMessage(
        newItem: ChatItem,
        bySelf: Boolean
    ) {
        val adapter = rvList?.adapter
        if (adapter != null) {
            adapter as ChatAdapter
            // bySelf goes to the adapter unchanged. The video strip is redrawn afterwards because
            // showVideos hides it once the list has 10 or more rows.
            adapter.insertMsg(newItem, bySelf)
            rvList?.scrollToPosition(adapter.getData().size - 1)
            showVideos(currentGirl, videoList ?: arrayListOf())
        }

    }

    /** Quotes the tapped message in the reply bar above the input. */
    private fun onMessageTextClick(msg: String) {
        // Only the quoted text is stored, and replyId keeps whatever value it had. The send
        // handler attaches both and clears both after a send.
        replyText = msg
        view?.findViewById<View>(R.id.reply_layout)?.visibility = View.VISIBLE
    }

    private fun hideReplyView() {
        view?.findViewById<View>(R.id.reply_layout)?.visibility = View.GONE
    }

    fun dismissDialog() {
        val loadingIndicator = view?.findViewById<View>(R.id.loading)
        // Hides the layout's loading view if it is visible. The dialog built by showDialog is a
        // separate object.
        if (loadingIndicator != null && loadingIndicator.isVisible) {
            loadingIndicator.visibility = android.view.View.GONE
        }
    }

    /**
     * Sends a picked image through the upload path. localPath is first marked false in
     * photoStatusMap. If chatCache already has an item under the content URI, its fields are
     * copied into a new item with a fresh send time and handed straight to the presenter.
     */
    private fun sendLocalImage(
        localPath: String,
        localContentUri: String
    ) {
        val manager = CommonConfig.instance
        manager.photoStatusMap.put(localPath, false)
        val newItem = ChatItem()
        val existingItem = manager.chatCache.get(localContentUri) as? ChatItem
        if (existingItem != null) {
            copyChatItemFields(newItem, existingItem)
            newItem.sendTime = System.currentTimeMillis()
            presenter?.onMessageClick(newItem)
            dismissDialog()
        } else {
            // With no cached item, a self-sent image item is built (fromId "-1") whose content
            // JSON points at the content URI. The file at localPath is then uploaded, and
            // VideoUploadCallback receives the item and both paths.
            newItem.msgType = "image"
            newItem.fromId = "-1"
            newItem.localContentUri = localContentUri
            newItem.localPath = localPath
            val content = ChatContentModel()
            content.setImageUrl(localContentUri)
            content.setType("image")
            val json = manager.gson!!.toJson(content)
            newItem.content = json
            UploadService.getInstance().uploadMedia("", localPath, VideoUploadCallback(newItem, this, localContentUri, localPath))

        }
    }

    private fun startVideoCallFlow() {
        // Does nothing when no girl is set.
        val currentGirl = girl ?: return
        val config = CommonConfig.instance
        // With paid calls off, or no coinsPerVideoCall feature, the video page opens directly.
        // Otherwise a confirm popup comes first, and only its confirm opens the page. Both answers
        // are logged.
        if (!config.isVideoCallPayEnabled || !config.isFeatureEnabled("coinsPerVideoCall")) {
            openVideoPlay(currentGirl)
            return
        }
        val popupData = PopupData()
        popupData.setGirl(currentGirl)
        val activity = getActivity()
        if (activity != null) {
            val popupWindow = PopupHelper.createMatchConfirmPopup(activity, popupData, object : PopupCallback {
                override fun onCancel() {
                    SensorsLogTracker.logCancelConnecting(currentGirl.authorId, VideoSwipeNames.videoCall)
                }

                override fun onConfirm() {
                    openVideoPlay(currentGirl)
                    SensorsLogTracker.logGotItConnecting(currentGirl.authorId, VideoSwipeNames.videoCall)
                }
            })

            if (popupWindow != null) {
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
            }

        }
    }

    // Ten taps, each within 500 ms of the previous one, set a stored flag and copy the device id
    // together with a stored value to the clipboard.
    private fun trackRapidTaps() {
        val now = System.currentTimeMillis()
        // A zero in slot 0 means no sequence is in progress. For taps at 0, 300 and 700 ms, the
        // second tap goes to slot 1 and the third to slot 2, and a tap at 1300 ms (600 ms after
        // the last one) starts over with a count of 1.
        if (pendingIds[0] == 0L) {
            pendingIds[0] = now
            tapCount = 1
        } else if (now - pendingIds[tapCount - 1] > 500L) {
            pendingIds = LongArray(10)
            pendingIds[0] = now
            tapCount = 1
        } else {
            pendingIds[tapCount] = now
            tapCount++
            if (tapCount == 10) {
                ToastUtil.show2("success")
                pendingIds = LongArray(10)
                val spUtils = SpUtils.getDefault()
                spUtils.putBoolean2(CacheKeys.ConfigKeys.key, true)
                val activity = getActivity()
                if (activity != null) {
                    SystemUtil.copyToClipboard(
                        """${DeviceId.deviceId}
${spUtils.getString(CacheKeys.CacheKeyHolder.key)}""",
                        activity
                    )
                }
            }
        }
    }

    private fun showGiftPanel() {
        val eventData = JSONObject()
        try {
            eventData.put(SensorsKeys.elementType, "BUTTON")
            eventData.put(SensorsKeys.elementName, "gift")
            eventData.put(SensorsKeys.clickAction, "REDIRECT")
            eventData.put("page_url", "Dialogue")
            eventData.put("author_id_str", girlId)
            EventTracker.instance.trackClick(eventData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val activity = getActivity()
        if (activity != null) {
            KeyboardUtil.hideKeyboard(activity)
        }
        val dialog = giftDialog
        if (dialog != null) {
            // updateCoins is called before the panel is shown.
            dialog.updateCoins("")
        }
        val hostActivity = getActivity()
        if (hostActivity != null) {
            // The panel exists only after initChatState has run, so before onViewCreated this
            // shows nothing.
            val giftDialog = this.giftDialog
            if (giftDialog != null) {
                val supportFragmentManager = hostActivity.supportFragmentManager
                giftDialog.showDialog(supportFragmentManager)
            }
        }
    }

    private fun showSendFailedPopup(chatItem: ChatItem, path: String, contentUri: String) {
        // The popup and its views are built only on the first call and reused afterwards; the
        // cancel handler is set on every call.
        if (sendFailedPopup == null) {
            val popup = EasyPopup.create()
                .setContentView(getActivity(), R.layout.popu_send_failed)
                .setFocusAndOutsideEnable(false)
                .apply()
            sendFailedPopup = popup
            sendFailedText = popup!!.findViewById<View>(R.id.text) as TextView?
            resendButton = sendFailedPopup!!.findViewById<View>(R.id.resend) as Button?
            val button = sendFailedPopup!!.findViewById<View>(R.id.canel) as Button?
            cancelButton = button
        }
        sendFailedText?.text = resources.getString(R.string.popu_send_failed_tv4)
        // Both handlers are set again on every call, so they act on the latest chatItem, path and
        // contentUri. Cancel deletes the message through the presenter, and resend runs
        // sendLocalImage again, which reuses the cached item for that URI.
        cancelButton?.singleClick {
            getSendFailedPopup()?.dismiss()
            getChatSender()?.deleteMessage(chatItem)
        }
        resendButton?.singleClick {
            sendLocalImage(path, contentUri)
            getSendFailedPopup()?.dismiss()
        }
        // The popup is centred on the screen and anchored through the send button.
        sendFailedPopup?.showAtLocation(view?.findViewById(R.id.send), Gravity.CENTER, 0, 0)
    }

    fun smoothScrollToBottom() {
        if (rvList?.adapter != null) {
            val adapter = rvList?.adapter as? ChatAdapter
            val count = adapter?.getData()?.size ?: 0
            // An empty list is left as it is, which avoids position -1.
            if (count > 0) {
                rvList?.smoothScrollToPosition(count - 1)
            }
        }
    }

    // Adds the assistant's welcome text, or the configured default text of the feedback chat.
    private fun showWelcomeMessage() {
        val config = CommonConfig.instance
        if (girlId == config.assistantId()) {
            val newItem = ChatItem()
            // The welcome item has id 0 and fromId set to girlId, so the adapter shows it as
            // coming from the other side. setItemFlag with false inserts it on the main thread as
            // not sent by the user.
            newItem.id = 0L
            newItem.dbAuthorId = girlId
            newItem.msgType = "text"
            newItem.fromId = girlId
            val content = ChatContentModel()
            content.setType("text")
            content.setText(getActivity()?.getString(R.string.fragment_chat_assistant_welcome) ?: "")
            val json = config.gson?.toJson(content)
            newItem.setContentModel(content)
            newItem.content = json
            setItemFlag(newItem, false)
        } else if (girlId == config.getFeedbackId() && !config.isFeedbackSent()) {
            val feedbackDefaultMsg = config.configData?.feedbackDefaultMsg
            if (feedbackDefaultMsg != null) {
                val newItem = ChatItem()
                newItem.id = 0L
                newItem.dbAuthorId = girlId
                newItem.msgType = "text"
                newItem.fromId = girlId
                val content = ChatContentModel()
                content.setType("text")
                content.setText(feedbackDefaultMsg)
                val json = config.gson?.toJson(content)
                newItem.setContentModel(content)
                newItem.content = json
                setItemFlag(newItem, false)
            }
        }
    }

    private fun handleFeedbackNodeItem(feedbackNode: FeedbackNode) {
        // Nodes marked ifSendServer are sent as real text messages with the node attached. Other
        // nodes are only added to the local list as the user's own message (fromId "-1", bySelf
        // true).
        if (feedbackNode.ifSendServer == true) {
            CommonConfig.instance.setFeedbackSent(true)
            val text = feedbackNode.nodeShowTitle
            if (text != null) {
                sendTextMessage(text, feedbackNode)
            }
        } else {
            val newItem = ChatItem()
            newItem.id = 0L
            newItem.dbAuthorId = girlId
            newItem.msgType = "text"
            newItem.fromId = "-1"
            val content = ChatContentModel()
            content.setType("text")
            content.setText(feedbackNode.nodeShowTitle)
            val json = CommonConfig.instance.gson?.toJson(content)
            newItem.setContentModel(content)
            newItem.content = json
            newItem.feedbackNode = feedbackNode
            setItemFlag(newItem, true)
        }
        val tag = this
        // One second later, in both cases, FeedbackTree's reply for this node is inserted as an
        // incoming row.
        ThreadUtils.runOnMainThreadDelayed({ sendDelayedFeedback(feedbackNode, tag) }, 1000L)
    }

    private fun sendDelayedFeedback(feedbackNode: FeedbackNode, fragment: ChatFragment) {
        // The reply item uses the session and group ids set through setRangeStart/setChatSessionId
        // and setRangeEnd, and an empty string when they are null.
        val newItem = FeedbackTree.buildReplyItem(feedbackNode.id, fragment.chatSessionId ?: "", fragment.chatGroupId ?: "")
        fragment.setItemFlag(newItem, false)
    }

    /**
     * Copies the message body and local media paths. All other fields, such as id, keep the
     * defaults of the new ChatItem.
     */
    private fun copyChatItemFields(target: ChatItem, source: ChatItem) {
        target.msgType = source.msgType
        target.fromId = source.fromId
        target.localContentUri = source.localContentUri
        target.localPath = source.localPath
        target.localCoverPath = source.localCoverPath
        target.localCoverContentUri = source.localCoverContentUri
        target.content = source.content
        target.sendTime = source.sendTime
    }
    /**
     * draft comes from ARG_DRAFT and goes to ChatAdapter and to the fallback Girl built in
     * onCreate.
     */
    private var draft: String = ""
    private var girlCountry: String = ""
    /**
     * The empty default means sendGreeting does nothing until onCreate stores a non-blank action.
     */
    private var pendingAction: String? = ""
    private var lastMsgId: String = ""
    private var diamondCount: Int = 0
    private var hasLoadedLocalDraft: Boolean = false

    /**
     * 女孩信息
     */
    private var girl: Girl? = null
    /**
     * showMessages sets this when the loaded history holds a text from this device, and hasSendMsg
     * reports it.
     */
    private var arrangePending: Boolean = false
    /**
     * Built on the first showBlockDialog call and reused afterwards.
     */
    private var blockDialog: EasyPopup? = null
    private val pageUrl: String = ""

    /**
     * Set while the live-room keyboard is open. showBuyDialog then hides the keyboard and shows
     * its popup 300 ms later.
     */
    private var isInitialized: Boolean = false

    // 传入
    private var chatSessionId: String? = null

    private fun reloadMessage(fragment: ChatFragment) {
        // Inserts FeedbackTree's reply with no node id. sendLimitedMessage uses it as the delayed
        // answer in a mock chat.
        fragment.setItemFlag(
            FeedbackTree.buildReplyItem(
                null,
                fragment.chatSessionId ?: "",
                fragment.chatGroupId ?: ""
            ), false
        )
    }

    private fun purchaseGift(model: GiftModel): Boolean {
        var result = "sucess"
        // A gift counts as affordable when the coin balance is at least its price or it is a free
        // gift. For example, with a balance of 30, a 50-coin gift fails and opens the no-coin
        // popup, while the same gift with the free cost type is sent through
        // presenter.showGiftSent.
        if (CommonConfig.INSTANCE.coins >= model.coins || model.costType == CoinGiftKeys.freeGift) {
            presenter?.showGiftSent(model)
            FirebaseAnalyticsUtil.logGiftCost(model)
        } else {
            result = "fail"
            // The tracker's udid cache takes the country cache's value, and the country cache
            // takes the user's country, before the no-coin popup opens.
            SensorsLogTracker.setUdidCache(SensorsLogTracker.getCountryCache())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            showNoCoinBuyGiftPopu()
        }
        val params = JSONObject()
        try {
            params.put(SensorsKeys.nameKey, model.name)
            params.put(SensorsKeys.typeKey, "CARD")
            params.put(SensorsKeys.statusKey, "OPEN")
            params.put(SensorsKeys.localeKey, girl?.locale ?: "")
            params.put("author_id_str", girl?.authorId)
            params.put("page_url", "Dialogue")
            // The outcome goes out as "sucess" or "fail" in the library field, and the method
            // returns true only for the former.
            params.put("library", result)
            params.put("page_url_parameter", girlId)//author_id_str
            params.put("project_type", model.id) //项目id
            // if_charge is 1 only for gifts paid in coins. Free and other cost types send 0.
            params.put("if_charge", if (model.costType == CoinGiftKeys.coins) 1 else 0)
            params.put(
                SensorsKeys.giftSourceKey,
                if (model.giftSource == GiftMenuKeys.giftMenu) GiftNames.skillGift else GiftNames.commonGift
            )
            EventTracker.getInstance().trackClick(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result == "sucess"
    }

    private fun transcodeImage(imageUri: Uri) {
        // The compressed file goes to the transcode directory. ignoreBy(0) lets Luban compress
        // files of every size, and the GIF filter excludes GIFs.
        val dir = TranscodeDirs.getTranscodeDir(AppManager.getAppContext()) + File.separator
        try {
            Luban.with(context).load(imageUri).ignoreBy(0).setTargetDir(dir).filter {
                isNotGif(it)
            }.setCompressListener(object : OnCompressListener {
                // The compressed file's path is sent as localPath, and the original URI string is
                // used as the content URI. An error hides the loading view and shows a toast.
                override fun onSuccess(file: File?) {
                    LogUtil.logDebug(logTag, "" + file?.absolutePath)
                    val path = file?.path ?: ""
                    sendLocalImage(path, imageUri.toString())
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    LogUtil.logDebug(logTag, "onError :$e")
                    ToastUtil.show2("transcode img failed")
                    dismissDialog()
                }

                override fun onStart() {
                    ToastUtil.showDebug("start transcode")
                }
            }).launch()
        } catch (throwable: Throwable) {
            dismissDialog()
            val tip = "transcode img failed:" + throwable.localizedMessage
            ToastUtil.show2(tip)
            LogUtil.logDebug(logTag, tip)
        }
    }

    /**
     * Builds a self-sent text item that carries the feedback node, hands it to
     * presenter.onMessageClick, and records a CHAT task with pageUrl as page_url.
     */
    private fun sendTextMessage(content: String, feedbackNode: FeedbackNode?) {
        val item = ChatItem()
        item.msgType = "text"
        item.fromId = "-1"
        item.feedbackNode = feedbackNode

        val model = ChatContentModel()
        model.type = "text"
        model.text = content
        val contentJson = CommonConfig.INSTANCE.gson?.toJson(model)

        item.contentModel = model
        item.content = contentJson

        presenter?.onMessageClick(item)

        val params = JSONObject()
        try {
            params.put("author_id_str", girlId)
            params.put("page_url", pageUrl)
            params.put(SensorsKeys.localeKey, girl?.locale)
            EventTracker.getInstance().trackTask(SensorsLogConst.Tasks.CHAT, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据配置判断是否模拟聊天
     */
    private fun sendLimitedMessage(item: ChatItem): Boolean {
        // Only the configured mock girl, while mock chat is not disabled, takes the local path.
        // The item is inserted as the user's own, FeedbackTree's reply follows after 1000 ms, and
        // the method returns true so that the send handler only clears the input.
        return if (girlId == CommonConfig.INSTANCE
                .mockGirlId() && !CommonConfig.INSTANCE.isMockDisabled()
        ) {
            item.dbAuthorId = girlId
            setItemFlag(item, true)
            ThreadUtils.runOnMainThreadDelayed(
                {
                    val currentFragment = this
                    currentFragment.reloadMessage(currentFragment)
                }, 1000
            )
            true
        } else {
            // false tells the send handler to go on with the paid and free rules.
            false
        }
    }

    fun getAuthorIdStr(): String {
        return girlId ?: ""
    }

    fun setRangeStart(start: String) {
        // Sets chatSessionId, the session id used in FeedbackTree reply items, the same as
        // setChatSessionId.
        this.chatSessionId = start
    }

    fun getGirlType(): String {
        // Returns mode. The block flow passes it to moveToBlock.
        return this.mode
    }

    fun setRangeEnd(end: String) {
        // Sets chatGroupId, the group id used in FeedbackTree reply items.
        this.chatGroupId = end
    }

    /**
     * 按待发送的动作（like / hello）发送打招呼消息
     */
    fun sendGreeting() {
        // The model type is "like" for every action. Only "like" and "hello" set msgType "icon", a
        // text and a greeting name. Any other non-empty action is still sent without them. The
        // calls run in order: prepareGreeting, onMessageClick, onGreetingSent.
        if (!pendingAction.isNullOrEmpty()) {
            presenter?.prepareGreeting()
            val item = ChatItem()
            item.fromId = "-1"
            val model = ChatContentModel()
            model.type = "like"
            val action = pendingAction
            if (action == "like") {
                item.msgType = "icon"
                model.text = "Hi," + girlName + "! I liked you! Could u be my girl?"
                model.name = GreetingKeys.like
            } else if (action == "hello") {
                item.msgType = "icon"
                model.text = "Hi," + girlName + "! Nice to meet u!"
                model.name = GreetingKeys.hello
            }
            val content = CommonConfig.INSTANCE.gson?.toJson(model)
            item.contentModel = model
            item.content = content
            presenter?.onMessageClick(item)
            presenter?.onGreetingSent()
        }
    }

    fun getFallbackId(): String? {
        return fallbackId
    }

    fun setArrangePending(arrangePending: Boolean) {
        this.arrangePending = arrangePending
    }

    fun getGirlCountry(): String {
        return girlCountry
    }

    fun getLastMsgId(): String {
        return lastMsgId
    }

    /**
     * 弹出打赏弹窗 打赏成功后回调方法
     *
     * @param gift
     */
    override fun onGiftSent(sentGift: GiftModel?) {
        // A null gift is ignored. The gift reaches the panel through dispatchGiftToPage before any
        // animation starts.
        val gift = sentGift ?: return
        giftDialog?.dispatchGiftToPage(gift)
        // A lucky gift plays its lamp, then LuckyGiftCallback shows what it drew; every other
        // giftType plays its own animation.
        if (gift.giftType == UserTypes.lucky) {
            val activitySafe = activity
            if (activitySafe != null && !activitySafe.isFinishing && !activitySafe.isDestroyed) {
                // The lucky path has no try around showDialog, unlike showGiftAnim.
                val lamp = GiftAnimDialog.newInstance(gift.name ?: "")
                lamp.setListener(LuckyGiftCallback(gift, this))
                lamp.showDialog(activitySafe.supportFragmentManager)
            }
        } else {
            showGiftAnim(gift)
        }
    }

    fun getGiftPanelDialog(): GiftPanDialog2? {
        return giftDialog
    }

    override fun updateGirl(newGirl: Girl?) {
        val girlInfo = newGirl ?: return
        // The server's girl replaces the current one, and mode and blocked are overwritten from
        // it. A later initView call reads the new mode.
        this.girl = girlInfo
        mode = girlInfo.type
        blocked = girlInfo.blocked
        val loveInfo = girlInfo.loveInfo
        if (loveInfo != null) {
            view?.findViewById<TextView>(R.id.level_tv)?.visibility = View.VISIBLE
            // The level label reads "Lv." plus the level, so loveLevel 3 shows "Lv.3". It is
            // hidden when the girl has no loveInfo.
            view?.findViewById<TextView>(R.id.level_tv)?.text = "Lv." + loveInfo.loveLevel
        } else {
            view?.findViewById<TextView>(R.id.level_tv)?.visibility = View.GONE
        }

        if (girlInfo.showSmsNotifyCgIcon && mode != "real") {
            if (girlId != CommonConfig.INSTANCE.mockGirlId() && girlId != CommonConfig.INSTANCE.specialGirlId() && girlId != CommonConfig.INSTANCE.otherGirlId()) {
            }
        }

        loadGirlInfo(girlInfo)

        val roomInfo: ChatGirlRoomInfo? = girlInfo.roomInfo
        // The live preview starts only when the room plays for more than 0 s, and only once per
        // fragment because authorInfo is then set. Tapping it opens the video page for the current
        // girl.
        if (roomInfo != null && roomInfo.playSec > 0 && authorInfo == null) {
            val controller = AuthorLiveController()
            authorInfo = controller
            controller.attach(
                view?.findViewById<TextureView>(R.id.live_textureview),
                view?.findViewById<DragLayout>(R.id.live_draglayout),
                activity,
                roomInfo,
            ) {
                girl?.let {
                    openVideoPlay(it)
                }
            }
            authorInfo?.showPreview()
        }
    }

    fun getGirl(): Girl? {
        return girl
    }

    /**
     * Builds a purchase popup and shows it at the bottom of the list. Type 0 creates the privilege
     * popup in bottomPanel, and any other value creates the VIP-and-coins popup in inputPanel.
     * Each dismiss listener resets its own field and calls restoreWindow.
     */
    fun showBuyDialog(
        buyAvailableType: Int,
        coins: Int,
        btnStr: String,
        notEnoughStr: String,
        notEnoughBtStr: String,
        buyReason: String,
        author_id: String,
        girlIconUrl: String,
        checkBoxStr: String,
        buyLabelStr: String,
        buyType: String,
        clickCallBack: ViewUtils.ClickCallBack,
        buyCallBack: BillingRepository.BuyCallBack,
        author_country: String
    ) {
        // Nothing is built once the activity is finishing.
        if (activity?.isFinishing == true) return
        if (buyAvailableType == 0) {
            val finalDismissListener: ViewUtils.PopDismissListener = object : ViewUtils.PopDismissListener {
                override fun onDismiss() {
                    bottomPanel = null
                    restoreWindow()
                }
            }
            // No popup is built without an activity, and the field becomes null.
            bottomPanel = activity?.let {
                ViewUtils.createPrivilegePopup(
                    VideoChatKeys.videoChat,
                    it,
                    pageUrl,
                    finalDismissListener,
                    buyCallBack,
                    buyReason,
                    author_id,
                    presenter?.getUnreadCount() ?: 0,
                    VideoSwipeEvents.other,
                    "",
                    author_country,
                    VipFeatureKeys.unlimitedMsg
                )
            }
        } else {
            val finalDismissListener: ViewUtils.PopDismissListener = object : ViewUtils.PopDismissListener {
                override fun onDismiss() {
                    inputPanel = null
                    restoreWindow()
                }
            }

            inputPanel = activity?.let {
                ViewUtils.createBuyVipAndCoinsPopup(
                    it,
                    pageUrl,
                    buyAvailableType,
                    coins,
                    buyType,
                    clickCallBack,
                    finalDismissListener,
                    buyCallBack,
                    btnStr,
                    notEnoughStr,
                    notEnoughBtStr,
                    buyReason,
                    author_id,
                    girlIconUrl,
                    checkBoxStr,
                    buyLabelStr,
                    presenter?.getUnreadCount() ?: 0,
                    author_country = author_country
                )
            }
        }
        try {
            val act = activity
            // Both fields are shown here. The one not created by this call is non-null only if its
            // own popup has not been dismissed yet.
            if (act != null && act.supportFragmentManager != null && activity?.isFinishing != true && activity?.isDestroyed != true) {
                activity?.let { it1 ->
                    if (isInitialized || KeyboardUtil.isSoftInputVisible(it1)) {
                        LogUtil.logInfo(logTag, "KeyboardUtils.isSoftInputVisible")
                        KeyboardUtil.hideSoftInput(it1)
                        val currentFragment = this
                        ThreadUtils.runOnMainThreadDelayed(
                            { showPopupsAtBottom(currentFragment) },
                            300
                        )
                    } else {
                        val listView = view?.findViewById<RecyclerView>(R.id.list)
                        if (listView != null) {
                            inputPanel?.showAtLocation(listView, Gravity.BOTTOM, 0, 0)
                            bottomPanel?.showAtLocation(listView, Gravity.BOTTOM, 0, 0)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun getErrorWindow(): PopupWindow? {
        // Returns the gift hint popup, which is null when no hint is up.
        return popupWindow
    }

    fun getBlockDialog(): EasyPopup? {
        return this.blockDialog
    }

    override fun appendMessages(data: MutableList<ChatItem>, isReset: Boolean) {
        // A reset request is only passed on: a debug toast, then presenter.showToast with the
        // current mode. Otherwise the messages are appended on the main thread.
        if (isReset) {
            ToastUtil.showDebug("need arrange again")
            presenter?.showToast(mode)
        } else {
            val currentFragment = this
            ThreadUtils.runOnMainThread { appendLatestMessages(data) }
        }
        LogUtil.logError("11", "insertLatestMsg")
    }

    val TAG: String = ChatFragment::class.java.simpleName

    fun getChatSender(): ChatView? {
        // Returns the presenter, which is null before onCreate.
        return presenter
    }

    fun getChatGroupId(): String? {
        return chatGroupId
    }

    fun getChatSessionId(): String? {
        return chatSessionId
    }

    /**
     * girl页显示礼物的动画弹窗
     */
    fun showGiftPopup() {
        // giftShown is set before the interval check, so the hint gets only one chance per
        // fragment, even when the interval then blocks it. The gift icon must also be visible.
        if (giftShown) return
        val field = view?.findViewById<ImageView>(R.id.gift)
        if (field == null || field.visibility != View.VISIBLE) return
        giftShown = true
        if (popupWindow != null) return

        //popupWindow销毁之后间隔一段时间，才允许再弹出来
        val now = System.currentTimeMillis()
        // With POPUP_INTERVAL at 60000 ms, a call 45000 ms after the last hint returns here. A
        // call at 61000 ms shows the hint and stores the new time.
        if (now - lastPopupTime <= POPUP_INTERVAL) return
        lastPopupTime = now

        var activity = activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        val contentView = TextView(requireActivity())
        val msg = "Send gifts for quickly reply"
        contentView.text = msg
        contentView.setTextColor(Color.parseColor("#201E1E"))
        contentView.setPadding(
            0, 0, 0,
            DensityUtils.dpToPx(
                requireActivity(), 5
            )
        )
        contentView.gravity = Gravity.CENTER
        contentView.layoutParams = ViewGroup.LayoutParams(
            DensityUtils.dpToPx(
                requireActivity(), 264
            ),
            DensityUtils.dpToPx(
                requireActivity(), 68
            )
        )
        contentView.setBackgroundResource(R.drawable.icon_gift_animation_bg)
        popupWindow = PopupWindow(
            DensityUtils.dpToPx(
                requireActivity(), 264
            ),
            DensityUtils.dpToPx(
                requireActivity(), 68
            )
        )
        popupWindow?.let {
            it.contentView = contentView
            it.setOnDismissListener {
                popupWindow = null
            }
        }
        // The activity is checked again after the views are built, and a popup that cannot be
        // shown is dropped.
        activity = this.activity
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            popupWindow = null
            return
        }
        val location = IntArray(2)
        requireView().findViewById<ImageView>(R.id.gift).getLocationOnScreen(location)
        try {
            // The popup sits left of and above the gift icon. At 3x density its 264 dp width is
            // 792 px, so it starts 792 × 5 / 8 = 495 px left of the icon, and its bottom edge
            // meets the icon's top.
            popupWindow?.let { popupWindow ->

                //算出后面横向位置和动画
                popupWindow.showAtLocation(
                    requireView().findViewById<ImageView>(R.id.gift),
                    Gravity.NO_GRAVITY,
                    location[0] - popupWindow.width * 5 / 8,
                    location[1] - popupWindow.height
                )
            }

            val shake = AnimationFactory.shake(contentView, 3, 800)!!
            shake.repeatCount = 5

            // When the shake ends the popup is dismissed, and its dismiss listener clears
            // popupWindow. A failure while showing cancels the animation and clears both
            // references.
            animatorSet = AnimatorSet()
            //播放
            animatorSet?.let {
                it.play(shake)
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        val activity = this@ChatFragment.activity
                        if (activity == null || activity.isFinishing || activity.isDestroyed) {
                            popupWindow = null
                            return
                        }
                        try {
                            popupWindow?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            animatorSet = null
                            popupWindow = null
                        }
                    }
                })
                it.start()
            }
        } catch (ee: Exception) {
            ee.printStackTrace()
            animatorSet?.cancel()
            animatorSet = null
            popupWindow = null
        }
    }

    override fun setMessages(itemList: MutableList<ChatItem>, isRrearrange: Boolean, enableScroll: Boolean) {
        // A rearrange request goes back to the presenter with the current mode, and nothing else
        // in this branch changes the list.
        if (isRrearrange) {
            ToastUtil.showDebug("need arrange again")
            presenter?.rearrangeMessages(mode)
        } else {
            if (itemList.isNotEmpty()) {
                // The gift hint appears when the user's own last text is over 30 s old. The rows
                // are then replaced on the main thread.
                if (hasNewMessages(itemList)) {
                    showGiftPopup()
                }
                val rvSessionList = view?.findViewById<RecyclerView>(R.id.list)
                if (rvSessionList != null) {
                    (rvSessionList.adapter as ChatAdapter?)?.let { adapter ->
                        ThreadUtils.runOnMainThread {
                            setChatItems(adapter, itemList)
                        }
                    }
                }

            }
            // enableScroll adds the assistant or feedback welcome row after the list is set.
            if (enableScroll) {
                showWelcomeMessage()
            }
        }
        LogUtil.logError(TAG, "replaceMsg")
    }

    fun showDialog(msgText: String) {
        // The loading dialog is built once, with the first message, and later calls only change
        // its text. It needs an attached activity.
        if (dialog == null) {
            dialog = ViewUtils.createLoadingDialog(activity!!, msgText, false)
            dialogText = dialog!!.findViewById<TextView>(R.id.text)
        }
        dialogText?.text = msgText
        dialog!!.show()
    }

    fun getSendFailedPopup(): EasyPopup? {
        return sendFailedPopup
    }

    override fun showEmptyView() {
        // The input can no longer take focus. The per-chat coin popup opens in the inputPanel
        // branch with "coinsPerChat" as the buy type.
        view?.findViewById<AppCompatEditText>(R.id.edit_msg)?.setFocusable(false)
        val name = resources.getString(R.string.Buy_Vip_And_Coins_tv52)
        val sessionId = presenter?.getGirlId() ?: ""
        val girlId = this.girlId ?: ""
        val girlPortrait = AvatarImageCache.getInstance().validateUrl(this.girlId ?: "", girl?.avatarList?.get(0)?.url ?: "")
        val myPortrait = ""
        val desc = resources.getString(R.string.Buy_Vip_And_Coins_tv53)
        showBuyDialog(
            1, 0, name, myPortrait,
            "", sessionId, girlId, girlPortrait, "", desc, "coinsPerChat", NoCoinPopuClickCallBack1(), NoCoinPopuBuyCallBack2(),
            girl?.locale ?: ""
        )
    }

    override fun hideEmptyView() {
        // clearMsgs removes every row from the adapter.
        val rv = view?.findViewById<RecyclerView>(R.id.list)
        rv?.let {
            (it.adapter as ChatAdapter?)?.let { it1 -> it1.clearMsgs() }
        }
    }

    /**
     * Set in onCreate. Before that every presenter call in this class is skipped through the safe
     * call.
     */
    private var presenter: ChatView? = null

    private var rewardNumSend = false
    /**
     * The watcher is kept so that a repeated initView, as after a RESULT_OK in onActivityResult,
     * removes the old one before adding a new one. Otherwise each run would add another watcher.
     */
    private var editMsgWatcher: TextWatcher? = null
    /**
     * A single listener instance lets initView remove and add it again without stacking copies on
     * the list.
     */
    private val listLayoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        onListLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }
    private var extraIndex = 0
    fun initView() {

        // Feedback and assistant chats hide the gift, video call and more-menu buttons. Real chats
        // hide photo and video call, and chatGirl and mock chats show both.
        if (girlId == CommonConfig.instance.feedbackUserId || girlId == CommonConfig.instance.assistantUserId) {
            requireView().findViewById<ImageView?>(R.id.gift)?.visibility = View.GONE
            requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                View.GONE
            callState = 66
            requireView().findViewById<ImageView?>(R.id.report)?.visibility = View.GONE
        } else {
            if (mode == "real") {
                requireView().findViewById<ImageView?>(R.id.photo)?.visibility = View.GONE
                requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                    View.GONE
                callState = 66
            } else if (mode == "chatGirl") {
                requireView().findViewById<ImageView?>(R.id.photo)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                    View.VISIBLE
                callState = 0
            } else {
                requireView().findViewById<ImageView?>(R.id.photo)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.visibility =
                    View.VISIBLE
            }
        }
        //feedback定制显示内容
        if (girlId == CommonConfig.instance.feedbackUserId) {
            // The feedback chat shows the root node's children as chips that wrap in rows, and a
            // tap is handled by onFeedbackItemClick. With no root node, the FAQ area keeps its
            // layout state.
            val root: FeedbackNode? =
                FeedbackTree.findRootNode()

            if (root != null) {
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view)?.let {
                    it.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.faq_hide_show)?.visibility =
                        View.VISIBLE
                    it.isNestedScrollingEnabled = false
                    val manager = FlexboxLayoutManager(context)
                    manager.setFlexDirection(FlexDirection.ROW)
                    manager.setJustifyContent(JustifyContent.FLEX_START)
                    it.layoutManager = manager
                    val adapter = FaqAdapter(
                        R.layout.adapter_faq_list, root.subNodeItemList
                    )
                    it.adapter = adapter
                    adapter.setOnItemClickListener { adapter, view, position ->
                        onFeedbackItemClick(root, adapter, view, position)

                    }
                }
            }
        } else {
            // Other chats hide the FAQ list. A non-empty, non-system girlId also asks the
            // presenter for its FAQ.
            if (girlId == CommonConfig.instance.systemUserId) {
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                    View.GONE
            } else if (!girlId.isNullOrEmpty()) {
                presenter?.requestFaq(girlId ?: "")
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                    View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                    View.GONE
            }
        }

        requireView().findViewById<ImageView>(R.id.faq_hide_show)?.let {
            it.singleClick {
                // Toggles the FAQ list and swaps the icon between its show and hide images.
                if (requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility == View.VISIBLE) {
                    requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.faq_hide_show)
                        ?.setImageResource(R.drawable.icon_faq_show)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.faq_tip_recycler_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.faq_hide_show)
                        ?.setImageResource(R.drawable.icon_faq_hide)
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.back)?.singleClick {
            // This does the same as onKeyBack: result 4939 when pageSource is set, then back.
            if (!pageSource.isNullOrEmpty())
                activity?.setResult(4939)
            activity?.onBackPressed()
        }
        // The more menu (like, clear, block, report) is keyed by the girl locale when it is not blank, and falls back to the
        // author id. Both are anchored at the back button.
        requireView().findViewById<ImageView>(R.id.report)?.singleClick {
            if (!girlLocale.isNullOrBlank()) {
                postShowMoreMenu(
                    girlLocale,
                    requireView().findViewById<ImageView>(R.id.back)
                )
            } else
                postShowMoreMenu(getAuthorIdStr(), requireView().findViewById<ImageView>(R.id.back))
        }

        // The system account hides the input area and the gift button.
        if (girlId == CommonConfig.instance.systemUserId) {
            setChatVisibility(View.GONE)
        }

        view?.setOnKeyListener { v, keyCode, event ->
            onKeyBack(v, keyCode, event)
        }

        // The title starts as the name from the arguments. loadGirlInfo later replaces it with the
        // server nickname.
        requireView().findViewById<TextView>(R.id.title_top)?.text = girlName

        requireView().findViewById<TextView>(R.id.title_top)?.singleClick {
            openAuthorDetail()
        }
        val countryNameResolver = CountryNameResolver
        val resolved = countryNameResolver.resolveCountryName(
            girl?.locale,
            girl?.authorId ?: "0"
        )
        // The location label comes from resolveCountryLabel applied to the resolved name. Any
        // throwable is swallowed, and the label then stays as it was.
        try {
            val location = countryNameResolver.resolveCountryLabel(
                resolved, girl?.authorId ?: "0"
            )
            val textView =
                requireView().findViewById<AppCompatTextView>(R.id.location)
            textView?.text = location
        } catch (e: Throwable) {
        }

        // The header icon follows the same choice as loadAvatar, using a BorderTransform ring,
        // except that the assistant icon keeps CircleCrop. Here the assistant match is
        // assistantUserId.
        if (!girl?.avatarList.isNullOrEmpty()) {
            if ("real" == mode) {
                if (avatarUrl.isNullOrBlank()) {
                    AppManager.let {
                        GlideUtil.with(it.appContext).load(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(BorderTransform(it.appContext))
                            .into(requireView().findViewById<ImageView>(R.id.icon))
                    }
                } else {
                    AppManager.let {
                        GlideUtil.with(it.appContext).load(CacheKeyGlideUrl(avatarUrl))
                            .error(R.drawable.default_icon).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(BorderTransform(it.appContext))
                            .into(requireView().findViewById<ImageView>(R.id.icon))
                    }
                }
            } else {
                if (!girl?.avatarList.isNullOrEmpty() && !girl?.avatarList?.get(0)?.url.isNullOrEmpty()) {
                    AvatarImageCache.getInstance().loadAvatar(
                        girl?.avatarList?.get(0)?.url ?: avatarUrl,
                        girlId,
                        girl?.avatarList,
                        requireView().findViewById(R.id.icon),
                        RequestOptions().error(R.drawable.error)
                            .skipMemoryCache(false)
                            .transform(BorderTransform(AppManager.appContext))
                            .diskCacheStrategy(DiskCacheStrategy.ALL),
                        DrawableTransitionOptions.withCrossFade()
                    )
                } else {
                    if (!avatarUrl.isNullOrBlank())
                        AppManager.let {
                            GlideUtil.with(it.appContext)
                                .load(CacheKeyGlideUrl(avatarUrl))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(false)
                                .transform(BorderTransform(it.appContext))
                                .into(requireView().findViewById<ImageView>(R.id.icon))
                        }
                    else
                        if (girlId == CommonConfig.instance.assistantUserId) {
                            GlideUtil.with(AppManager.appContext)
                                .load(R.drawable.icon_assistant_circle)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .transform(CircleCrop())
                                .error(R.drawable.icon_assistant_circle)
                                .into(requireView().findViewById<ImageView>(R.id.icon))
                        } else {
                            AppManager.let {
                                GlideUtil.with(it.appContext).load(R.drawable.default_icon)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transform(BorderTransform(it.appContext))
                                    .into(requireView().findViewById<ImageView>(R.id.icon))
                            }
                        }
                }
            }
        } else {
            AppManager.let {
                GlideUtil.with(it.appContext).load(R.drawable.default_icon)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(BorderTransform(it.appContext))
                    .error(R.drawable.default_icon)
                    .into(requireView().findViewById<ImageView>(R.id.icon))
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.info_layout)?.singleClick {
            openAuthorDetail()
        }

        requireView().findViewById<RecyclerView?>(R.id.list)?.let {
            it.layoutManager = LinearLayoutManager(it.context)

            // A new adapter is built on each initView call from the argument-derived fields, and
            // its listener sends item events back to this fragment.
            val chatAdapter = ChatAdapter(
                girlId ?: "",
                avatarUrl,
                girlName,
                index,
                girlCountry,
                draft,
                this.girl,
                object : ChatAdapter.ChatAdapterListener {
                    override fun onGiftWithdrawClick(item: ChatItem, gift: GiftModel?): Boolean {
                        replyText = ""
                        // Clears the quoted reply. Returns true only when there is a gift and the
                        // sender reports that sending it succeeded.
                        return gift != null && getChatSender()?.sendGift(item, gift) == true
                    }

                    override fun onWhatsappClick(msg: ChatItem) {
                        var contentModel = ChatContentModel()
                        try {
                            // If the content does not parse, the error is logged and reported, and
                            // the empty default model is used.
                            contentModel = CommonConfig.instance.gson!!.fromJson<ChatContentModel>(
                                msg.content,
                                ChatContentModel::class.java
                            )
                        } catch (e: Exception) {
                            LogUtil.error("msg_error", msg.content, e)
                            CrashReport.postCatchedException(Throwable("chat msg:${msg.content}"))
                        }
                        // Users with no coinsPerWhatsapp price, userPayState 0, and "whatsapp"
                        // among the unlock types get the activity's buy tip. Everyone else gets
                        // the coin popup priced from the message's own coins.
                        if (!CommonConfig.instance.containsCoinsKey("coinsPerWhatsapp") && CommonConfig.instance.userPayState == 0 && CommonConfig.instance.unlockTypeList
                                ?.contains(
                                    "whatsapp"
                                ) == true
                        ) {
                            (activity as? BasePayActivity)?.apply {
                                showBuyTip(
                                    type2,
                                    requireView().findViewById<AppCompatEditText?>(R.id.edit_msg),
                                    2,
                                    WhatsAppPopBtnClick(this@ChatFragment),
                                    2,
                                    false,
                                    null
                                )
                            }
                        } else {
                            showBuyDialog(
                                1,
                                0,
                                String.format(it.resources.getString(R.string.Buy_Vip_And_Coins_tv15),"${contentModel.coins}"),
                                it.resources.getString(R.string.Buy_Vip_And_Coins_tv16),
                                String.format(it.resources.getString(R.string.Buy_Vip_And_Coins_tv15),"${contentModel.coins}"),
                                "unlock_msg_whatsapp",
                                getAuthorIdStr() ?: "",
                                AvatarImageCache.getInstance().validateUrl(
                                    getAuthorIdStr(),
                                    getGirl()?.avatarList?.get(0)?.url ?: ""
                                ),
                                "",
                                it.resources.getString(R.string.Buy_Vip_And_Coins_tv17),
                                "coinsPerWhatsapp",
                                OnClickWhatsAppCallback(this@ChatFragment, msg),
                                OnClickWhatsAppBuyCallback(),
                                getGirl()?.locale ?: "",
                            )
                        }
                    }

                    override fun onFeedbackNodeSelected(feedbackNode: FeedbackNode) {
                        handleFeedbackNodeItem(feedbackNode)
                    }

                    override fun onLockedImageClick(msg: ChatItem) {
                        var contentModel = ChatContentModel()
                        try {
                            contentModel = CommonConfig.instance.gson!!.fromJson<ChatContentModel>(
                                msg.content,
                                ChatContentModel::class.java
                            )
                        } catch (e: Exception) {
                            LogUtil.error("msg_error", msg.content, e)
                            CrashReport.postCatchedException(Throwable("chat msg:${msg.content}"))
                        }
                        // The message price is stored in CommonConfig.unlockImageCoins, or 40 when
                        // coins is null, before the confirm popup opens. The parsed model is
                        // passed to UnlockImagePopAction in a holder.
                        CommonConfig.instance.unlockImageCoins = contentModel?.coins ?: 40
                        PopupDialogs.showConfirmPop(
                            it.context,
                            "Wanna See It?",
                            "This video will cast ${contentModel?.coins} coins,after payment you will be able to view this picture permanently in the app!",
                            "Yes!",
                            "Later",
                            UnlockImagePopAction(
                                msg,
                                this@ChatFragment,
                                it,
                                kotlin.jvm.internal.Ref.ObjectRef<ChatContentModel>().apply { element = contentModel }
                            ),
                            true,
                        )
                            .show(requireView().findViewById<RecyclerView>(R.id.list))
                    }

                    override fun onVideoClick(msg: ChatItem) {
                        // The girl's locale is copied onto the item before it is opened, so the
                        // image page receives it with the item.
                        msg.locale = getGirl()?.locale ?: ""
                        openChatImage(msg)
                    }

                    override fun onAlertClick(item: ChatItem) {
                        if (getChatSender()?.isPayingWithCoins() == false && !CommonConfig.instance.isVipUser) {
                        }
                    }

                    override fun onImageClick(msg: ChatItem) {
                        msg.locale = getGirl()?.locale ?: ""
                        openChatImage(msg)
                    }

                    override fun onLockedVideoClick(item: ChatItem) {

                        val mJson = JSONObject()
                        try {
                            // Tracks the unlock tap as a CARD event with the author id and locale,
                            // then opens the item in ChatImageActivity the same way as a normal
                            // video.
                            mJson.put(SensorsKeys.position, "CARD")
                            mJson.put(
                                SensorsKeys.trackEvent,
                                "unlock_video"
                            )
                            mJson.put(SensorsKeys.buttonText, "UNLOCK")
                            mJson.put("page_url", "Dialogue")
                            mJson.put(
                                "page_url_parameter",
                                "author_id=${getAuthorIdStr()}"
                            )
                            mJson.put(
                                SensorsKeys.authorId,
                                getAuthorIdStr()
                            )
                            mJson.put(
                                SensorsKeys.girlLocale,
                                getGirl()?.locale ?: ""
                            )
                            EventTracker.instance.trackClick(mJson)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        item.locale = getGirl()?.locale ?: ""
                        openChatImage(item)
                    }

                    override fun onAvatarClick(msg: ChatItem) {
                        openAuthorDetail()
                    }

                    override fun onLinkClick(title: String?, url: String?) {

                        LogUtil.print(logTag, "title-->${title},url-->${url}")
                        LinkClickUtils.handleLinkClick(title, url)

                    }

                    override fun onMsgLongClick(view: View, msg: ChatItem) {
                    }

                    override fun onProfileClick() {
                        openAuthorDetail()
                    }

                    override fun onReplyClick(msg: String) {
                        onMessageTextClick(msg)
                    }

                    override fun onVideoCallClick(msg: ChatItem) {
                        // Does nothing when no girl is set.
                        openVideoPlay(getGirl() ?: return)
                    }
                },
                presenter?.hasHistory() ?: false,
                authorType = mode,
                authorGender = gender
            )

            chatAdapter.setHasStableIds(chatAdapter.hasStableIds())

            it.adapter = chatAdapter
            it.setOnTouchListener { v, event ->
                onListTouch(v, event)
            }
            // Removing first keeps a repeated initView from adding the listener twice.
            it.removeOnLayoutChangeListener(listLayoutChangeListener)
            it.addOnLayoutChangeListener(listLayoutChangeListener)

        }

        requireView().findViewById<ImageView>(R.id.gift)?.singleClick {
            // The purchase popup is closed before the gift panel opens.
            inputPanel?.dismiss()
            showGiftPanel()
        }

        requireView().findViewById<ImageView>(R.id.whatapp_need_coin)?.singleClick {
            // This uses the same rule as onWhatsappClick, but the coin price comes from the
            // config's coinsPerWhatsapp instead of a message.
            if (!CommonConfig.instance.containsCoinsKey("coinsPerWhatsapp") && CommonConfig.instance.userPayState == 0 && CommonConfig.instance.unlockTypeList
                    ?.contains(
                        "whatsapp"
                    ) == true
            ) {
                (activity as? BasePayActivity)?.apply {
                    showBuyTip(
                        type2,
                        requireView().findViewById<AppCompatEditText?>(R.id.edit_msg),
                        2,
                        WhatsAppPopBtnClick(this@ChatFragment),
                        2,
                        false,
                        null
                    )
                }
            } else {
                showBuyDialog(
                    1,
                    0,
                    String.format(
                        resources.getString(R.string.Buy_Vip_And_Coins_tv15),
                        "${CommonConfig.instance.coinsPerWhatsapp}"
                    ),
                    resources.getString(R.string.Buy_Vip_And_Coins_tv16),
                    String.format(
                        resources.getString(R.string.Buy_Vip_And_Coins_tv15),
                        "${CommonConfig.instance.coinsPerWhatsapp}"
                    ),
                    "unlock_whatsapp",
                    getAuthorIdStr() ?: "",
                    AvatarImageCache.getInstance()
                        .validateUrl(getAuthorIdStr(), getGirl()?.avatarList?.get(0)?.url ?: ""),
                    "",
                    resources.getString(R.string.Buy_Vip_And_Coins_tv17),
                    "coinsPerWhatsapp",
                    WhatsAppClickCallback(this@ChatFragment),
                    OnClickWhatsAppBuyCallback(),
                    getGirl()?.locale ?: "",
                )
            }
        }

        requireView().findViewById<ImageView?>(R.id.video_call_suspend_iv)?.singleClick {
            startVideoCallFlow()
        }

        requireView().findViewById<ImageView>(R.id.photo)?.singleClick {
            // Users with the VIP send-photo privilege pick a photo through the presenter. Others
            // see the VIP upsell, and OpenVipFromFragment handles it.
            if (PayUtils.hasVipPrivilege(VipFeatureKeys.sendPhotoInMsg)) {//vip用户
                getChatSender()?.choosePhoto()
            } else {//非vip用户
                context?.let {
                    PopupDialogs.showConfirmPop(
                        it, "Want to send some naughty photos?",
                        "Regular guys can’t do that,but VIPs can.You’re not regular guys,right?",
                        "Yes!",
                        "Later",
                        OpenVipFromFragment(this),
                        true
                    ).show(requireView().findViewById<ImageView>(R.id.photo))

                }

            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.edit_msg)?.setOnTouchListener { v, event ->
            onEditTouch(v, event)
        }

        requireView().findViewById<ImageView?>(R.id.send)?.singleClick {
            // An empty input shows a toast. Text that fails Validator.isClean, checked in
            // lowercase, returns silently and stays in the field.
            if (requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).text
                    .isNullOrEmpty()
            ) {
                ToastUtil.show("empty msg")
                return@singleClick
            }
            if (!Validator.isClean(
                    requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).text.toString()
                        .lowercase(Locale.getDefault())
                )
            ) {
                return@singleClick
            }
            val item: ChatItem = ChatItem().apply {
                msgType = "text"
                fromId = "-1"
                val contentModel = ChatContentModel().apply {
                    type = "text"
                    text = requireView().findViewById<AppCompatEditText>(R.id.edit_msg)?.text?.toString()
                }
                val content: String? = CommonConfig.instance.gson?.toJson(contentModel)
                setContentModel(contentModel)
                // The quoted reply id and text set by onMessageTextClick travel with the message.
                setReplyMsgId(replyId)
                setReplyMsgStr(replyText)
                this.content = content
            }
            // The mock chat answers locally, and the input and reply state are cleared.
            val sendSuccess = sendLimitedMessage(item)
            if (sendSuccess) {
                requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).setText("")
                requireView().findViewById<ImageView>(R.id.send)
                    ?.setBackgroundResource(R.drawable.chat_send_no_bg)
                hideReplyView()
                replyId = ""
                replyText = ""
                return@singleClick
            }

            var hasAcceptVideo = getChatSender()?.hasAcceptedVideo() ?: false

            if ("real" == mode) {
            } else if ("chatGirl" == mode) {
            }

            // Sends at once when any of these hold: the video was accepted and the user does not
            // pay with coins; the user pays with coins and the rich popup was already shown or was
            // shown within 3 × 60 × 1000 = 180000 ms; or the user is VIP.
            if (hasAcceptVideo && getChatSender()?.isPayingWithCoins() == false ||
                getChatSender()?.isPayingWithCoins() == true && (isRichPopDisabled() || System.currentTimeMillis() - CommonConfig.instance
                    .richPopTime < 3 * 60 * 1000) || CommonConfig.instance.isVipUser
            ) {
                getChatSender()?.sendMessage(item)
            } else if (getChatSender()?.isPayingWithCoins() == true) {
                // The first coin-paid send shows the rich popup and records its time. After that
                // richPopShown is true, so every later coin-paid send in this fragment goes
                // straight through. The input text is kept.
                setRichPopShown(true)
                CommonConfig.instance.richPopTime = System.currentTimeMillis()
                context?.let {
                    PopupDialogs.showConfirmPop(
                        it,
                        "You’re Toooo Rich!",
                        "Each message costs 10 coins! But VIP members can send messages for free! How would you like to show off your wealth in a different way by become VIP?",
                        "Yes!",
                        "Later",
                        OpenVipFromSend(this),
                        true,
                        SendMessageAction(this, item, kotlin.jvm.internal.Ref.BooleanRef().apply { element = hasAcceptVideo }),
                    ).show(requireView().findViewById<ImageView>(R.id.send))
                }
                return@singleClick
            } else {
                // A user who is not paying with coins has the message held by the presenter. The
                // out-of-free popup opens, the reply state is cleared, and the input text is kept.
                getChatSender()?.keepPendingMessage(item)
                context?.let {
                    PopupDialogs.showConfirmPop(
                        it,
                        "Out of Free Message",
                        "The maximum number of free messages has been reached,you will be charged 10 coins per one after.But VIP users have NO limit on sending messages! Want to know more?",
                        "Yes!",
                        "Later",
                        OpenVipFromSend(this),
                        true,
                    ).show(requireView().findViewById<ImageView>(R.id.send))
                }
                replyId = ""
                replyText = ""
                return@singleClick
            }

            val mJson = JSONObject()
            try {
                mJson.put(
                    "author_id_str",
                    getAuthorIdStr()
                )
                mJson.put(
                    "page_url",
                    pageTag
                )
                mJson.put(
                    SensorsKeys.girlLocale,
                    getGirl()?.locale
                )
                EventTracker.instance
                    .trackTask(SensorsLogConst.Tasks.CHAT, mJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // After a direct send the input and reply bar are cleared, and one analytics event is
            // logged in this order of priority: accepted video, then VIP, then coins with the
            // per-message price.
            requireView().findViewById<AppCompatEditText?>(R.id.edit_msg).setText("")
            requireView().findViewById<ImageView>(R.id.send)
                ?.setBackgroundResource(R.drawable.chat_send_no_bg)
            hideReplyView()
            when {
                hasAcceptVideo -> {
                    FirebaseAnalyticsUtil.logCoinsEvent(
                        AnalyticsEvents.chatVideoAccepted
                    )
                }

                CommonConfig.instance.isVipUser -> {
                    FirebaseAnalyticsUtil.logCoinsEvent(
                        AnalyticsEvents.chatVip
                    )
                }

                getChatSender()?.isPayingWithCoins() == true -> {
                    FirebaseAnalyticsUtil.logCoinsEvent(
                        AnalyticsEvents.chatCoins, CommonConfig.instance.coinsPerMessage.toString()
                    )
                }
            }
            replyId = ""
            replyText = ""
        }

        requireView().findViewById<AppCompatEditText>(R.id.edit_msg)
            ?.setOnFocusChangeListener { v, hasFocus ->
                handleInputFocusChange(hasFocus)
            }
        // The watcher from an earlier initView call is removed before the new one is added.
        editMsgWatcher?.let { requireView().findViewById<AppCompatEditText>(R.id.edit_msg)?.removeTextChangedListener(it) }
        editMsgWatcher = object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    LogUtil.log("edit_msg", "beforeTextChanged:${s?.toString()}")
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    LogUtil.log("edit_msg", "onTextChanged:${s?.toString()}")
                    s?.let {
                        val sOut = s.toString()
                        // The send icon turns active only for non-empty text that passes
                        // Validator.isClean in lowercase.
                        if (Validator.isClean(sOut.lowercase(Locale.getDefault()))) {
                            if (sOut.isNotEmpty()) {
                                requireView().findViewById<ImageView>(R.id.send)
                                    ?.setBackgroundResource(R.drawable.chat_send_ok_bg)
                            } else {
                                requireView().findViewById<ImageView>(R.id.send)
                                    ?.setBackgroundResource(R.drawable.chat_send_no_bg)
                            }
                        } else {
                            requireView().findViewById<ImageView>(R.id.send)
                                ?.setBackgroundResource(R.drawable.chat_send_no_bg)
                        }
                    }

                }

            }
        requireView().findViewById<AppCompatEditText>(R.id.edit_msg)?.addTextChangedListener(editMsgWatcher)

        // The feedback chat uses its own input hint.
        if (girlId == CommonConfig.instance.feedbackUserId) {

            requireView().findViewById<AppCompatEditText?>(R.id.edit_msg)?.let {
                it.hint = getString(R.string.item_msg_feedback_edit_hint)
            }
        }

        //转盘
        if (CommonConfig.instance.luckyGiftEnabled) {
            // The lucky-gift button follows the luckyGiftEnabled config, both here and on every
            // repeated initView.
            requireView().findViewById<ImageView>(R.id.iv_gift_lucky)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_gift_lucky)?.visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.iv_gift_lucky)?.singleClick {
            ShowLuckyGiftPop(it)
        }
    }

    override val disposables: CompositeDisposable?
        get() = disposables8

    fun appendHistory(
        historyClassName: String?,
        itemIndex: Int,
        chatData: HistoryListModel
    ) {
        // A null class name is passed on as an empty string.
        presenter?.showHistory(historyClassName ?: "", itemIndex, chatData)
    }

    override fun onItemChanged(msg: ChatItem) {
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null && list.adapter != null) {
            val chatAdapter = list.adapter as ChatAdapter
            // Updates the last row, then smooth-scrolls to the end of the list.
            chatAdapter.updateLastMsg(msg)
            val list2 = view?.findViewById<RecyclerView>(R.id.list)
            list2?.smoothScrollToPosition(chatAdapter.getData().size - 1)
        }
    }

    override fun onItemRemoved(msg: ChatItem) {
        // Removal is posted to the main thread, and the loading view is hidden first.
        ThreadUtils.runOnMainThread { removeChatItem(msg) }
    }

    override fun onItemAdded(msg: ChatItem) {
        // The message goes to presenter.removeMessage first, then its row is updated through
        // ChatAdapter.updateMsg and the video strip is redrawn.
        presenter?.removeMessage(msg)
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null && list.adapter != null) {
            (list.adapter as ChatAdapter).updateMsg(msg)
            showVideos(currentGirl, videoList ?: arrayListOf())
        }
    }
    private var draftToSend: String? = null
    private var chatId: String? = null
    private var tagName: String? = null
    fun isHasSend(): Boolean {
        // Returns hasSent.
        return hasSent
    }

    private var hasSent = false
    private val requestCode = 0

    fun hasSendMsg(): Boolean {
        // Returns arrangePending, which showMessages sets when the history holds this device's
        // text.
        return arrangePending
    }
    private var lastPosition = 0

    override fun showVideos(girl: Girl?, videoList: ArrayList<Video>) {
        // The list and girl are stored even when nothing is drawn, so later list changes can
        // redraw the strip with the last data.
        this.videoList = videoList
        currentGirl = girl
        if (videoList != null && !videoList.isEmpty() && girl != null) {
            val list = view?.findViewById<RecyclerView>(R.id.list)
            if (list != null && list.adapter != null) {
                val cnt = (list.adapter as? ChatAdapter)?.itemCount ?: 0
                // The strip is hidden once the chat has 10 or more rows.
                if (cnt >= 10) {
                    val listView =
                        view?.findViewById<ConstraintLayout>(R.id.list_image_layout)
                    listView?.setVisibility(View.GONE)
                } else {
                    var vs = view?.findViewById<ViewStub>(R.id.moments_list_vs)
                    // A ViewStub has a parent only until it is inflated, so the strip's layout is
                    // inflated on the first call only.
                    if (vs?.parent != null) {
                        vs = view?.findViewById(R.id.moments_list_vs)
                        vs?.inflate()
                    }
                    val listView = view?.findViewById<ConstraintLayout>(R.id.list_image_layout)
                    listView?.setVisibility(View.VISIBLE)
                    val listImageLayout = view?.findViewById<ConstraintLayout>(R.id.list_image_layout)
                    listImageLayout?.singleClick{ openAuthorDetail() }
                    when (val size = videoList.size) {
                        // Three or four videos are padded to five with the third one, so [a, b, c]
                        // becomes [a, b, c, c, c] and [a, b, c, d] becomes [a, b, c, d, c]. The
                        // padding changes the passed list, which is also the stored videoList.
                        3, 4 -> {
                            val lastVideo = videoList[2] // We know the third video exists
                            for (i in videoList.size until 5) {
                                videoList.add(lastVideo)
                            }
                        }
                    }
                    val momentsList = view?.findViewById<RecyclerView>(R.id.moments_list)
                    if (momentsList != null) {
                        momentsList.setLayoutManager(LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false))
                        momentsList.setNestedScrollingEnabled(false)
                        momentsList.setFocusable(false)
                        // A new horizontal VideoAdapter is set on each call, and every tap on a
                        // video, picture or contact opens the author profile.
                        momentsList.setAdapter(VideoAdapter(videoList, girl, object: VideoAdapter.AdapterCallback {
                            override fun onVideoClick(video: Video, index: Int) {
                                openAuthorDetail()
                            }

                            override fun onPictureClick(video: Video, index: Int) {
                                openAuthorDetail()
                            }

                            override fun onContactAuthor(authorId: String) {
                                openAuthorDetail()
                            }
                        }, ChatKeys.chat))
                    }
                }
            }
        }
    }

    fun refreshIfVisible(remove: Boolean) {
        // Refreshes the keyboard watcher only when remove is true and the watcher exists.
        if (remove) {
            if (chatSocket != null) {
                chatSocket!!.refresh()
            }
        }
    }

    fun clearLikeState(): Boolean {
        // Resets the like state to -1 and always returns false.
        CommonConfig.getInstance().setLikeState(-1)
        return false
    }

    override fun setItemFlag(msg: ChatItem, flag: Boolean) {
        // This is the presenter's insert hook. The item is inserted on the main thread, with flag
        // as bySelf.
        ThreadUtils.runOnMainThread { insertMessage(msg, flag) }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("LIKE_GIRL")])
    fun likeSuccess(expireTime: String) {
        // Marks the girl as liked, so the next more-menu build hides the like entry.
        girl?.liked = true
        ToastUtil.instance.show2("Like her success")
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("LOAD_LATEST_MSG")])
    fun loadMsg(content: String) {
        // Asks the presenter to show its loading state.
        presenter?.showLoading()
    }

    override fun showMessages(chatList: ArrayList<ChatItem>) {
        // When the user's own last text is over 30 s old, the input is focused one second later.
        // The task is kept in pendingRunnable so that onDestroy can cancel it.
        if (hasNewMessages(chatList)) {
            pendingRunnable = Runnable { runPendingInputFocus() }
            ThreadUtils.runOnMainThreadDelayed(pendingRunnable, 1000)
        }
        LogUtil.logError("11", "insertList")
        for (item in chatList) {
            // Any text from this device in the history sets arrangePending, which hasSendMsg
            // reports.
            if (item.fromId == DeviceId.instance.deviceId && item.msgType == "text") {
                // This message came from the user
                arrangePending = true
            }
        }
        val list = view?.findViewById<RecyclerView>(R.id.list)
        if (list != null && list.adapter != null) {
            val cAdapter = list.adapter as ChatAdapter
            ThreadUtils.runOnMainThread {
                showHistoryMessages(cAdapter, chatList)
            }
        }
    }

    /**
     * Holds the tap times for trackRapidTaps. A zero in slot 0 means no sequence is running.
     */
    private var pendingIds = LongArray(10)

    fun sendImageMessage(uri: String, path: String, message: ChatItem) {
        // Shows the send-failed popup for this message on the main thread, offering to resend path
        // and uri or to delete the message.
        ThreadUtils.runOnMainThread {
            showSendFailedPopup(message, path, uri)
        }
    }

    private var pendingCount = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ChatImageActivity returns the changed item under "result". It is passed to the
        // presenter, its row is updated and the strip is redrawn. A result without the item is
        // ignored.
        if (requestCode == CHAT_CONFIG && data != null) {
            val chatItem = data.getSerializableExtra("result") as ChatItem? ?: return

            presenter?.removeMessage(chatItem)
            val list = view?.findViewById<RecyclerView>(R.id.list)
            if (list != null && list.adapter != null) {
                (list.adapter as ChatAdapter).updateMsg(chatItem)
                showVideos(currentGirl, videoList ?: arrayListOf())
            }
        } else if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            presenter?.let {
                initView()
                it.setTyping(true)
                it.clearInput()
                it.showToast(mode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(logTag, "onCreate")
        CommonConfig.getInstance().onEnterChat()
        // The picker handles one URI. Types starting with "image/" or "images/" are sent, and
        // videos are ignored.
        pickImageLauncher = SystemUtil.registerFragmentPicker(this, 1) { uris ->
            val uri = uris[0]
            val imageType =
                activity?.contentResolver?.getType(uri)?.startsWith("image/") ?: false
            if (imageType || activity?.contentResolver?.getType(uri)?.startsWith("images/") == true) {
                // System and service accounts, and users with the VIP photo privilege, compress
                // the image first behind the loading dialog.
                if (authorIdStr == CommonConfig.getInstance().getSystemAccountId() || authorIdStr == CommonConfig.getInstance().getServiceAccountId() ||
                    PayUtils.hasVipPrivilege(VipFeatureKeys.sendPhotoInMsg)
                ) {
                    showDialog("")
                    transcodeImage(uri)
                } else {
                    // Otherwise the image is copied to a temp file on the network thread and sent
                    // as-is through the presenter. A failed copy returns without sending, and with
                    // no context the item is sent without an image URL.
                    ThreadUtils.runOnNetworkThread {
                        val item = ChatItem()
                        item.msgType = "image"
                        item.fromId = "-1"
                        val model = ChatContentModel()
                        val currentContext = context
                        if (currentContext != null) {
                            val imagePath = FileUtil.copyUriToTempFile(currentContext, uri) ?: return@runOnNetworkThread
                            model.setImageUrl(imagePath)
                        }
                        model.setType("image")
                        val gson: Gson? = CommonConfig.getInstance().getGson()
                        val content = gson?.toJson(model)
                        item.setContentModel(model)
                        item.content = content
                        presenter?.prepareSend()
                        if ("real" != girlType) {
                            "chatGirl" == girlType
                        }
                        presenter?.sendMessage(item)
                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put("author_id_str", authorIdStr)
                            jsonObject.put("page_url", pageTag)
                            jsonObject.put(SensorsKeys.instance.localeKey, getGirl()?.locale)
                            EventTracker.getInstance().trackEvent(com.example.config.log.umeng.log.SensorsLogSender.Events.TASK, jsonObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else if (activity?.contentResolver?.getType(uri)?.startsWith("video/") == true) {
                // videos are not sent from here
            }
        }
        // The tracker's three page levels are saved now, so that openAuthorDetail, openVideoPlay
        // and onDestroyView can restore them.
        chatId = SensorsLogTracker.getTertiaryPage()
        secondaryPage = SensorsLogTracker.getSecondaryPage()
        tagName = SensorsLogTracker.getPrimaryPage()
        val arguments = this.arguments
        girlId = arguments?.getString(ARG_ID) ?: "0"
        authorIdStr = girlId ?: ""
        // A missing id shows "wrong id" and closes the chat, unless setInputMode already set the
        // live-room mode before onCreate.
        if ("0" == girlId) {
            ToastUtil.instance.show2("wrong id")
            if (inputMode != LiveRoomPages.instance.roomLive) {
                closeChat()
                return
            }
        }
        // Each value is read only when its key is present, so the field defaults stay otherwise.
        // The mode falls back to "mock".
        if (arguments?.containsKey(ARG_GIRL) == true) {
            girl = arguments?.getSerializable(ARG_GIRL) as Girl?
        }
        if (arguments?.containsKey(ARG_POSITION) == true) {
            index = arguments?.getInt(ARG_POSITION, 0) ?: 0
        }
        if (arguments?.containsKey(ARG_COUNTRY) == true) {
            girlCountry = arguments?.getString(ARG_COUNTRY) ?: ""
        }
        if (arguments?.containsKey(ARG_DRAFT) == true) {
            draft = arguments?.getString(ARG_DRAFT) ?: ""
        }
        if (arguments?.containsKey(ARG_NAME) == true) {
            girlName = arguments?.getString(ARG_NAME) ?: ""
        }
        if (arguments?.containsKey(ARG_AVATAR) == true) {
            avatarUrl = arguments?.getString(ARG_AVATAR) ?: ""
        }
        if (arguments?.containsKey(ARG_UNREAD_COUNT) == true) {
            unreadCount = arguments?.getInt(ARG_UNREAD_COUNT, 0) ?: 0
        }
        if (arguments?.containsKey(ARG_SOURCE) == true) {
            mode = arguments?.getString(ARG_SOURCE) ?: "mock"
        }
        if (arguments?.containsKey(ARG_GENDER) == true) {
            gender = arguments?.getString(ARG_GENDER) ?: ""
        }
        if (arguments?.containsKey(ARG_AD_GIRL_ID) == true) {
            fallbackId = arguments?.getString(ARG_AD_GIRL_ID) ?: ""
        }
        if (arguments?.containsKey(ARG_FLAG) == true) {
            listLoaded = arguments?.getBoolean(ARG_FLAG) ?: false
        }
        // The presenter gets girlId, name, avatar and unread count, and is then shared as
        // chatSender.
        presenter =
            ChatDetailPresenter(
                PrefStore.instance,
                this, girlId.toString(), girlName, avatarUrl, unreadCount
            )
        chatSender = presenter
        // Conversations are saved on stop by default. A REPORT_AUTHOR event for this girl turns
        // the save off.
        saveConversationOnStop = true
        if (arguments?.containsKey(ARG_DEFAULT_LABEL) == true) {
            // A key that is present but null gives the pageSource "default".
            pageSource = arguments?.getString(ARG_DEFAULT_LABEL) ?: "default"
        }
        if (arguments?.containsKey(ARG_PENDING_ACTION) == true) {
            val action = arguments?.getString(ARG_PENDING_ACTION)
            if (!action.isNullOrBlank()) {
                pendingAction = arguments?.getString(ARG_PENDING_ACTION) ?: ""
            }
        }
        // Without a Girl in the arguments, one is built from the single values so that later code
        // always has a girl, with gender and type copied in.
        if (girl == null) {
            girl = Girl(girlId ?: "0", avatarUrl, girlName, index, girlCountry, draft)
            girl!!.gender = gender
            girl?.type = mode
        }
    }
    private var sessionId: String? = null

    /**
     * Maps view ids to views found by findViewCached. onDestroyView clears it.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var pickImageLauncher: ActivityResultLauncher<out Any>? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated only once, and the same root view is returned after
        // onDestroyView.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, container, false)
        }
        return this.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the keyboard watcher, cancels any pending focus task and stops uploads.
        chatSocket?.close()
        pendingRunnable?.let {
            ThreadUtils.cancelMainCallback(it)
            pendingRunnable = null
        }
        UploadService.getInstance().stop()
    }

    override fun onDestroyView() {
        // Hand the tracked page levels back before leaving the chat
        val tracker = SensorsLogTracker
        // The page levels saved in onCreate are restored, then shifted up one step. Saved levels
        // (primary P, secondary S, tertiary T) end as (S, T, "").
        tracker.setTertiaryPage(this.chatId)
        tracker.setSecondaryPage(this.secondaryPage)
        tracker.setPrimaryPage(this.tagName)
        val userSession = UserSession
        tracker.setCountryCache(userSession.getCountry())
        tracker.setUdidCache(userSession.getUdid())
        tracker.setPrimaryPage(tracker.getSecondaryPage())
        tracker.setSecondaryPage(tracker.getTertiaryPage())
        tracker.setTertiaryPage("")
        super.onDestroyView()
        // The view cache is cleared after super, so a later view is not served stale views.
        this.clearFindViewByIdCache()
    }

    override fun onPause() {
        // The live preview is detached before super. The keyboard watcher stays alive, but its
        // observer is removed until onResume sets it again.
        authorInfo?.detach()
        super.onPause()
        LogUtil.logInfo(logTag, "onPause")
        this.chatSocket?.setObserver(null)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard watcher is created and started only once, and every resume observes it
        // again.
        if (chatSocket == null) {
            chatSocket = KeyboardHeightWatcher(activity)
            chatSocket?.start()
        }
        chatSocket?.setObserver(this)
        LogUtil.logInfo(logTag, "onResume")

        presenter?.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current girl is saved under ARG_GIRL.
        outState.putSerializable(ARG_GIRL, girl)
        LogUtil.logInfo(logTag, "onSaveInstanceState-1")
    }

    override fun onStop() {
        // Saves only while saveConversationOnStop is set. The save runs before presenter.stop.
        if (saveConversationOnStop) {
            presenter?.saveConversation()
        }
        presenter?.stop()
        super.onStop()
        LogUtil.logInfo(logTag, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first, so the list and its adapter exist before the presenter sends rows.
        initView()
        // The stored history is shown once the list exists.
        girl?.let { presenter?.bindGirl(it) }
        presenter?.showToast(mode)
        presenter?.openProfile(mode)
        // Resets the stored chat count to 0 and builds the gift panel. A non-blank system message
        // argument is then added through showSysMsg.
        SpUtils.getInstances().putInt(CacheKeys.getChatCountKey(), 0)
        CommonConfig.getInstance().onChatOpened()
        initChatState()

        val arg = arguments
        if (arg != null && arg.containsKey(KEY_SYS_MSG)) {
            val msg = arguments?.getString(KEY_SYS_MSG)
            if (!msg.isNullOrBlank()) {
                arguments?.getString(KEY_SYS_MSG)?.let { showSysMsg(it) }
            }
        }
    }

    override fun showNewMessages(msgList: List<ChatItem>, scrollToLast: Boolean) {
        // With scrollToLast set, only the presenter is told through showToast. Otherwise the new
        // messages go in one per second.
        if (scrollToLast) {
            ToastUtil.showDebug("need arrange again")
            presenter?.showToast(mode)
        } else if (msgList.size > 0) {
            if (hasNewMessages(msgList)) {
                showGiftPopup()
            }
            val recyclerView = this.findViewCached(R.id.list) as RecyclerView?
            if (recyclerView != null) {
                val list = recyclerView.adapter
                if (list != null) {
                    val chatAdapter = list as ChatAdapter
                    ThreadUtils.runOnMainThread(Runnable {
                        insertMessagesWithDelay(msgList, list)
                    })
                }
            }
        }
        LogUtil.logError("11", "insertLatestMsg")
    }

    override fun getConsumeLog(): ConsumeLogModel {
        // The log carries girlId as the udid, along with the girl's locale and cgLibrary, each
        // empty when missing.
        val consumeLogModel = ConsumeLogModel()
        consumeLogModel.girlUdid = girlId ?: ""
        var locale = ""
        locale = girl?.locale ?: ""
        consumeLogModel.girlCountry = locale
        consumeLogModel.cgLibrary = girl?.cgLibrary ?: ""
        return consumeLogModel
    }

    override fun onItemUpdated(msg: ChatItem) {
        val recyclerView = this.findViewCached(R.id.list) as RecyclerView?
        if (recyclerView != null) {
            val list = recyclerView.adapter
            if (list != null) {
                (list as ChatAdapter).removeMsg(msg)
                showVideos(currentGirl, videoList ?: arrayListOf())
            }
        }
    }

    @Subscribe(tags = [Tag("REPORT_AUTHOR")], thread = EventThread.MAIN_THREAD)
    fun reportAuthor(id: String?) {
        if (id == null) {
            return
        }
        // A report of this girl, matched by id or fallbackId, stops onStop from saving the
        // conversation.
        if (id == this.girlId || id == this.fallbackId) {
            saveConversationOnStop = false
        }
    }

    override fun onDataEnd() {
        // The feedback chat without image support answers with FeedbackTree's reply instead of
        // opening the image picker.
        if (this.girlId == CommonConfig.getInstance().getFeedbackId() &&
            !CommonConfig.getInstance().isFeedbackImageEnabled()
        ) {
            val replyItem = FeedbackTree.buildReplyItem(null, this.chatSessionId ?: "", this.chatGroupId ?: "")
            this.setItemFlag(replyItem, false)
            return
        }
        val launcher = this.pickImageLauncher
        if (launcher != null) {
            SystemUtil.launchPicker(launcher, "PICK_IMAGE")
        }
    }

    /**
     * Finds the newest text message. It returns true only when that text came from this device and
     * was sent more than 30000 ms ago. With sendTime 100000, it is true at 131000 and false at
     * 129000. An empty list, no text or the other side's text gives false.
     */
    fun hasNewMessages(msgList: List<ChatItem>): Boolean {
        if (msgList.isEmpty()) {
            return false
        }
        var lastTextMsg: ChatItem? = null
        for (i in msgList.indices.reversed()) {
            if (msgList.get(i).msgType == "text") {
                lastTextMsg = msgList.get(i)
                break
            }
        }
        if (lastTextMsg != null && lastTextMsg.fromId == DeviceId.getDeviceId()) {
            return (lastTextMsg.sendTime + 30000 < System.currentTimeMillis())
        }
        return false
    }

    @Subscribe(tags = [Tag("SHOW_BUY_POP")], thread = EventThread.MAIN_THREAD)
    fun showBuyView(msg: String) {
        // This event opens the same per-chat coin popup as showEmptyView.
        showEmptyView()
    }

    @Subscribe(tags = [Tag("SHOW_GIFT_HINT_CHAT_DETAIL")], thread = EventThread.MAIN_THREAD)
    fun showGiftEvent(arg: String) {
        // The hint still obeys the once-per-fragment flag and the 60 s interval.
        showGiftPopup()
    }

    @Subscribe(tags = [Tag("NEW_MESSAGE_AUTHOR_ID")], thread = EventThread.MAIN_THREAD)
    fun update(content: String) {
        // The payload must be exactly "authorId_id". "123_abc" calls showError("abc") when girlId
        // is "123", while "1_2_3" or a blank author is ignored. Any throwable is swallowed.
        try {
            var data = content
            if (data.trim().length <= 0) {
                return
            }
            val dataParts = data.split("_")
            if (dataParts.size <= 0 || dataParts.size != 2) {
                return
            }
            data = dataParts[0]
            val id = dataParts[1]
            if (data.isBlank()) {
                return
            }
            if (data == girlId) {
                presenter?.showError(id)
            }
        } catch (e: Throwable) {
        }
    }

    @Subscribe(tags = [Tag("UPDATE_BLOCKED_STATE")], thread = EventThread.MAIN_THREAD)
    fun updateBlockedState(state: String) {
        // Any state other than the unblock action (ApiManager.blockAuthor's action) counts as blocked.
        blocked = state != BlockActions.unblock
    }

    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoin(i: String) {
        refreshCoinBalance()
    }

    @Subscribe(tags = [Tag("REMAIN_MSG_TIME")], thread = EventThread.MAIN_THREAD)
    fun updateMsgTimes(data: String) {
        // A count higher than the stored one is ignored while a count is held. With 5 stored, 7 is
        // ignored and 3 is kept. A value of 0 or below resets to -1, so the next value is
        // accepted.
        val time = data.toInt()
        if (time > remainingMsgTimes && remainingMsgTimes != -1) {
            return
        }

        if(data.toInt() > 0){
            // Both branches set the same hint, and feedback and system chats keep theirs.
            if (!(girlId == CommonConfig.getInstance().getFeedbackId() || girlId == CommonConfig.getInstance().getSystemAuthorId())){
                    (findViewCached(R.id.edit_msg) as AppCompatEditText?)?.hint = "Say someting…"
            }
            remainingMsgTimes = data.toInt()
        }else if (data.toInt() <= 0) {
            if (!(girlId == CommonConfig.getInstance().getFeedbackId() || girlId == CommonConfig.getInstance().getSystemAuthorId())) {
                    (findViewCached(R.id.edit_msg) as AppCompatEditText?)?.hint = "Say someting…"
            }
            remainingMsgTimes = -1
        }
    }

    fun showSysMsg(sysMsg: String) {
        // A non-empty text is added through the presenter as the user's own text message.
        if (!sysMsg.isEmpty()) {
            val chatItem = ChatItem()
            chatItem.fromId = "-1"
            val model = ChatContentModel()
            chatItem.msgType = "text"
            model.setType("text")
            model.setText(sysMsg)
            val content =
                CommonConfig.getInstance().getGson()?.toJson(model)
            chatItem.contentModel = model
            chatItem.content = content
            presenter?.addMessage(chatItem)
        }
    }

    fun setChatSessionId(str: String?) {
        this.chatSessionId = str
    }

    fun setSecondaryPage(secondaryPage: String?) {
        this.secondaryPage = secondaryPage
    }

    fun setTagName(tagName: String?) {
        this.tagName = tagName
    }

    fun setAnimatorSet(set: AnimatorSet?) {
        // Replaces the stored animation without cancelling the previous one.
        this.animatorSet = set
    }

    fun setBlocked(z: Boolean) {
        // Sets the local blocked flag, which decides the entries of the next more menu.
        this.blocked = z
    }

    // Set once the rich-pay popup has been shown to a coin payer; it is not offered again here.
    private var richPopShown = false
    /**
     * The flag is never reset in this class, so after the first rich popup the 180000 ms check no
     * longer decides anything.
     */
    private fun isRichPopDisabled() = richPopShown
    private fun setRichPopShown(shown: Boolean) {
        richPopShown = shown
    }

    fun setInputMode(str: String?) {
        // Live-room mode changes how onCreate handles a missing id and how keyboard height moves
        // the chat.
        inputMode = str
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        LogUtil.logInfo(logTag, "onKeyboardHeightChanged height:$height")
        // Any keyboard change closes the gift hint popup while the activity is alive.
        if (this.activity != null && !requireActivity().isFinishing && this.activity != null && !requireActivity().isDestroyed && popupWindow != null) {
            popupWindow!!.dismiss()
        }
        if (inputMode == LiveRoomPages.roomLive) {
            // In live-room mode a positive height lifts chat_layout by that height plus the stored
            // keyboardHeight. With a stored 40 and a keyboard of 800, it moves by -840. A
            // non-positive height stores its magnitude and resets the lift.
            if (height > 0) {
                isInitialized = true
                (findViewCached(R.id.chat_layout) as ConstraintLayout).animate()
                    .translationY((-(height + keyboardHeight)).toFloat()).setDuration(0)
                    .start()
                return
            }
            isInitialized = false
            keyboardHeight = abs(height)
            LogUtil.logInfo(logTag, "xHeight:$keyboardHeight")
            (findViewCached(R.id.chat_layout) as ConstraintLayout).animate()
                .translationY(0f).setDuration(0)
                .start()
        }
    }

    fun forwardCommand(str: String?, num: Int?) {
        // Passes the command and number to the presenter.
        presenter?.sendCommand(str, num)
    }

    fun setChatVisibility(i: Int) {
        // Every value except View.VISIBLE (0) is applied. VISIBLE is refused only for the no-chat
        // author, whose input and gift button stay hidden.
        if (i != 0 || girlId != CommonConfig.getInstance().getNoChatAuthorId()) {
            val mainView = findViewCached(R.id.chat_layout) as ConstraintLayout?
            mainView?.setVisibility(i)
            val gift = this.findViewCached(R.id.gift) as ImageView?
            gift?.setVisibility(i)
            return
        }
    }

    fun closeChat() {
        // Resets the chat index to -1 before the activity closes.
        CommonConfig.getInstance().setChatIndex(-1)
        activity?.finish()
    }

    fun setPopupWindow(popupWindow: PopupWindow?) {
        // Replaces the gift hint popup reference. showGiftPopup builds no new hint while it is
        // non-null.
        this.popupWindow = popupWindow
    }

    private fun refreshCoinBalance() {
    }

    override fun scrollList() {
    }

    override fun setRefreshing(isRefreshing: Boolean) {
    }
    override fun showWhatsapp(data: WhatsAppResponse) {

    }
    @Subscribe(tags = [Tag("HIDE_POPUP")], thread = EventThread.MAIN_THREAD)
    fun hidePop(content: String) {
    }

    override fun updateItemState(msg: ChatItem, status: Boolean?) {
    }

    override fun setLoadingState(isLoading: Boolean?) {
    }

    override fun showWishGift(bean: WishGiftBean?) {
    }

    // Looks up a view by id, caching the result
    fun findViewCached(viewId: Int): View? {
        // Only views that were found are cached, so a missing id is looked up again on the next
        // call.
        val view = viewCache.get(viewId)
        if (view != null) {
            return view
        }
        val rootView = this.view
        if (rootView != null) {
            val foundView = rootView.findViewById<View?>(viewId)
            if (foundView != null) {
                viewCache.put(viewId, foundView)
                return foundView
            }
        }
        return null
    }

    override fun clearFindViewByIdCache() {
        // Runs from onDestroyView, so the next view starts with an empty cache.
        viewCache.clear()
    }
}
