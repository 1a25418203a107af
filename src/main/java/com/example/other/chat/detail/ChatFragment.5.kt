package com.example.other.chat.detail

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.CoinGiftKeys
import app.constants.GiftMenuKeys
import app.constants.GreetingKeys
import app.constants.UserTypes
import app.constants.VideoChatKeys
import app.constants.VideoSwipeEvents
import app.constants.VipFeatureKeys
import com.example.other.R
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.FeedbackNode
import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.ChatGirlRoomInfo
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.BuyEasyVipPopup
import com.example.config.view.DragLayout
import com.example.config.KeyboardUtil
import com.example.other.author.AuthorLiveController
import app.analytics.EventTracker
import app.analytics.GiftNames
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import java.io.File
import java.util.Locale
import org.json.JSONObject
import app.upload.TranscodeDirs
import app.feedback.FeedbackTree
import vh.ChatSupport
import vh.VideoTranscoder
import w4.ChatCallback
import we.PopupBuilder

class ChatFragment : BaseViewPagerFragment(), ChatDataView, ChatCallback {

    private var girlId: String = "0"
    private var girlName: String = ""
    private var draft: String = ""
    private var mode: String = "mock"
    private var gender: String = "female"
    private var fallbackId: String? = ""
    private var girlCountry: String = ""
    private var pendingAction: String? = ""
    private var lastMsgId: String = ""
    private var diamondCount: Int = 0
    private var hasLoadedLocalDraft: Boolean = false
    private var presenter: ChatPresenter? = null

    val logTag: String = ChatFragment::class.java.simpleName

    /**
     * 女孩信息
     */
    private var girl: Girl? = null
    private var blocked: Boolean = false
    private var arrangePending: Boolean = false
    private var authorInfo: AuthorLiveController? = null
    private var inputPanel: BuyEasyCoinPopup? = null
    private var bottomPanel: BuyEasyVipPopup? = null
    private var popupWindow: PopupWindow? = null
    private var blockDialog: PopupBuilder? = null
    private var giftDialog: GiftPanDialog2? = null
    private val pageUrl3: String = ""

    private var isInitialized: Boolean = false

    // 传入
    private var chatSessionId: String? = null
    private var chatGroupId: String? = null

    private fun reloadMessage(fragment: ChatFragment) {
        fragment.setItemFlag(
            FeedbackTree.buildReplyItem(
                null,
                fragment.chatSessionId,
                fragment.chatGroupId
            ), false
        )
    }

    private fun purchaseGift(model: GiftModel): Boolean {
        var result = "sucess"
        // Free gifts skip the balance check. Other gifts need a balance of at least model.coins:
        // with 50 coins, a 50-coin gift passes and a 51-coin gift fails.
        if (CommonConfig.INSTANCE.config().coins() >= model.coins || model.costType == CoinGiftKeys.freeGift) {
            presenter?.showGiftSent(model)
            FirebaseAnalyticsUtil.logGiftCost(model)
        } else {
            result = "fail"
            // The old country cache is copied into the udid cache before it is overwritten.
            // Swapping these two lines would store the session country in both.
            SensorsLogTracker.setUdidCache(SensorsLogTracker.getCountryCache())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            showNoCoinBuyGift()
        }
        val params = JSONObject()
        try {
            params.put(SensorsKeys.nameKey, model.name)
            params.put(SensorsKeys.typeKey, "CARD")
            params.put(SensorsKeys.statusKey, "OPEN")
            params.put(SensorsKeys.localeKey, girl?.locale ?: "")
            params.put("author_id_str", girl?.authorId)
            params.put("page_url", "Dialogue")
            params.put("library", result)
            params.put("page_url_parameter", girlId)//author_id_str
            params.put("project_type", model.id) //项目id
            // Only coin-cost gifts count as charged (1). Free and other cost types report 0.
            params.put("if_charge", if (model.costType == CoinGiftKeys.coins) 1 else 0)
            params.put(
                SensorsKeys.giftSourceKey,
                if (model.giftSource == GiftMenuKeys.giftMenu) GiftNames.skillGift else GiftNames.commonGift
            )
            EventTracker.getInstance().trackClick(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true only when the balance check passed or the gift is free. The click event
        // below is sent either way, with "library" recording the outcome.
        return result == "sucess"
    }



    private fun transcodeImage(imageUri: Uri) {
        val dir = TranscodeDirs.getTranscodeDir(AppManager.getAppContext()) + File.separator
        try {
            // The filter returns false for GIF or empty paths.
            VideoTranscoder.with(context).load(imageUri).quality(0).output(dir).filter {
                isNotGif(it)
            }.listener(object : ChatSupport {
                override fun onSuccess(file: File?) {
                    LogUtil.logDebug(logTag, "" + file?.absolutePath)
                    // A null result file gives an empty path, which is passed on together with the
                    // original uri string.
                    val path = file?.path ?: ""
                    val path1 = imageUri.toString()
                    resendPendingMessage(path, path1)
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
            }).start()
        } catch (throwable: Throwable) {
            dismissDialog()
            val tip = "transcode img failed:" + throwable.localizedMessage
            ToastUtil.show2(tip)
            LogUtil.logDebug(logTag, tip)
        }
    }

    private fun sendTextMessage(content: String, feedbackNode: FeedbackNode?) {
        val item = ChatItem()
        item.msgType = "text"
        item.fromId = "-1"
        item.feedbackNode = feedbackNode


        val model = ChatContentModel()
        model.type = "text"
        model.text = content
        // gson() may be null, in which case content is left null while contentModel is still set.
        val inextStr = CommonConfig.INSTANCE.config().gson()?.toJson(model)

        item.contentModel = model
        item.content = inextStr

        presenter?.onMessageClick(item)

        val params = JSONObject()
        try {
            params.put("author_id_str", girlId)
            params.put("page_url", pageUrl3)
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
        // The message is mocked only for the configured mock girl id while mocking is enabled. A
        // true result means the item was stored locally here.
        return if (girlId == CommonConfig.INSTANCE.config()
                .mockGirlId() && !CommonConfig.INSTANCE.config().isMockDisabled()
        ) {
            item.dbAuthorId = girlId
            setItemFlag(item, true)
            // After 1000 ms a reply item is built from chatSessionId and chatGroupId.
            // setRangeStart and setRangeEnd must therefore run before this for the reply to carry
            // them.
            ThreadUtils.runOnMainThreadDelayed(
                {
                    val currentFragment = this
                    currentFragment.reloadMessage(currentFragment)
                }, 1000
            )
            true
        } else {
            false
        }
    }


    fun getAuthorIdStr(): String {
        return girlId
    }

    fun setRangeStart(start: String) {
        this.chatSessionId = start
    }

    fun getGirlType(): String {
        return this.mode
    }

    fun setRangeEnd(end: String) {
        this.chatGroupId = end
    }

    /**
     * 按待发送的动作（like / hello）发送打招呼消息
     */
    override fun sendGreeting() {
        // A null or empty pendingAction sends nothing. Any other non-empty value still sends an
        // item of type "like", but without msgType, text or icon name.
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
                model.name = GreetingKeys.likeIcon
            } else if (action == "hello") {
                item.msgType = "icon"
                model.text = "Hi," + girlName + "! Nice to meet u!"
                model.name = GreetingKeys.helloIcon
            }
            val content = CommonConfig.INSTANCE.config().gson()?.toJson(model)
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
    override fun onGiftSent(gift: GiftModel) {
        // The dialog is told about every sent gift before it is routed. This is a no-op when no
        // dialog is open.
        giftDialog?.dispatchGiftToPage(gift)
        // Lucky gifts go through sendLuckyGift, and every other giftType through sendNormalGift.
        if (gift.giftType == UserTypes.lucky) {
            sendLuckyGift(gift)
        } else {
            sendNormalGift(gift)
        }
    }

    fun getGiftPanelDialog(): GiftPanDialog2? {
        return giftDialog
    }

    override fun updateGirl(girlInfo: Girl) {
        this.girl = girlInfo
        mode = girlInfo.type
        blocked = girlInfo.blocked
        val loveInfo = girlInfo.loveInfo
        if (loveInfo != null) {
            view?.findViewById<TextView>(R.id.level_tv)?.visibility = View.VISIBLE
            // A loveLevel of 3 shows "Lv.3". Without loveInfo the label is hidden.
            view?.findViewById<TextView>(R.id.level_tv)?.text = "Lv." + loveInfo.loveLevel
        } else {
            view?.findViewById<TextView>(R.id.level_tv)?.visibility = View.GONE
        }

        if (girlInfo.showSmsNotifyCgIcon && mode != "real") {
            if (girlId != CommonConfig.INSTANCE.config().mockGirlId() && girlId != CommonConfig.INSTANCE.config().specialGirlId() && girlId != CommonConfig.INSTANCE.config().otherGirlId()) {
            }
        }

        loadGirlInfo(girlInfo)

        val roomInfo: ChatGirlRoomInfo? = girlInfo.roomInfo
        // The live preview is attached at most once per fragment. A later updateGirl call finds
        // authorInfo set and skips it, and a playSec of 0 never attaches it.
        if (roomInfo != null && roomInfo.playSec > 0 && authorInfo == null) {
            val controller = AuthorLiveController()
            authorInfo = controller
            controller.attach(
                view?.findViewById<TextureView>(R.id.live_textureview),
                view?.findViewById<DragLayout>(R.id.live_draglayout),
                activity,
                roomInfo,
            ) {
                // This reads the girl field at click time, so it uses the latest info rather than
                // the girlInfo captured here.
                girl?.let {
                    openVideoCall(it)
                }
            }
            authorInfo?.showPreview()
        }
    }

    fun getGirl(): Girl? {
        return girl
    }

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
        // No popup is created while the activity is finishing.
        if (activity?.isFinishing == true) return
        // Type 0 builds the privilege popup into bottomPanel. Any other type builds the
        // VIP-and-coins popup into inputPanel. Each dismiss listener clears only its own field.
        if (buyAvailableType == 0) {
            val finalDismissListener: ViewUtils.PopDismissListener = object : ViewUtils.PopDismissListener {
                override fun onDismiss() {
                    bottomPanel = null
                    restoreWindow()
                }
            }
            bottomPanel = activity?.let {
                ViewUtils.createPrivilegePopup(
                    VideoChatKeys.videoChat,
                    it,
                    pageUrl3,
                    finalDismissListener,
                    buyCallBack,
                    buyReason,
                    author_id,
                    presenter?.getUnreadCount() ?: 0,
                    VideoSwipeEvents.other,
                    "",
                    author_country,
                    VipFeatureKeys.chatPopup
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
                    pageUrl3,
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
            if (act != null && act.supportFragmentManager != null && activity?.isFinishing != true && activity?.isDestroyed != true) {
                activity?.let { it1 ->
                    if (isInitialized || KeyboardUtil.isSoftInputVisible(it1)) {
                        LogUtil.logInfo(logTag, "KeyboardUtils.isSoftInputVisible")
                        KeyboardUtil.hideSoftInput(it1)
                        val currentFragment = this
                        ThreadUtils.runOnMainThreadDelayed(
                            { currentFragment.onKeyboardHidden(currentFragment) },
                            300
                        )
                    } else {
                        val listView = view?.findViewById<RecyclerView>(R.id.list)
                        // Both popups are anchored to the bottom of the message list. Nothing is
                        // shown if the list view is absent.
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
        return popupWindow
    }


    fun getBlockDialog(): PopupBuilder? {
        return this.blockDialog
    }

    override fun appendMessages(data: List<ChatItem>, isReset: Boolean) {
        // On reset the incoming data is not added to the list, and only a toast keyed by mode is
        // shown.
        if (isReset) {
            ToastUtil.showDebug("need arrange again")
            presenter?.showToast(mode)
        } else {
            val currentFragment = this
            // List updates are posted to the main thread because this callback may arrive from
            // another thread.
            ThreadUtils.runOnMainThread { loadMessagesIntoList(data, currentFragment) }
        }
        LogUtil.logError("11", "insertLatestMsg")
    }

    companion object {

        private fun isNotGif(path: String?): Boolean {
            // The extension check ignores case under the default locale, so "A.GIF" counts as a
            // GIF. A null or empty path returns false.
            return !TextUtils.isEmpty(path) && !path.toString().lowercase(Locale.getDefault()).endsWith(".gif")
        }
        fun newInstance(
            bundle: Bundle?,
            fallbackId: String?,
        ): ChatFragment {
            return ChatFragment().also { chatFragment ->
                chatFragment.arguments = bundle
                // fallbackId is kept only in the field, not in the arguments bundle.
                chatFragment.fallbackId = fallbackId
            }
        }
    }

}
