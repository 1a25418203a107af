package com.example.other.chat.detail

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAdapter
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.Video
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.WishGiftBean
import com.example.other.R
import com.example.other.author.AuthorLiveController
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.constants.CacheKeys
import app.constants.EmptyCancelKeys
import app.constants.LiveRoomPages
import app.feedback.FeedbackTree
import keyboard.ChatCallback
import keyboard.ChatPresenter
import kotlin.math.abs
import app.upload.UploadService

class ChatFragment : BaseViewPagerFragment(), ChatDataView, ChatCallback {
    private val logTag: String = ChatFragment::class.java.simpleName
    private var isInitialized: Boolean = false

    var girl: Girl? = null

    var girlId: String = "0"

    var draft: String = ""
    private var chatId: String? = null
    private var sessionId: String? = null
    private var chatSessionId: String? = null
    private var chatGroupId: String? = null
    private var fallbackId: String = ""

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    var mode: String = "mock"
    private var blocked: Boolean = false

    private var popupWindow: PopupWindow? = null

    var keyboardHeight: Int = 0

    private var animatorSet: AnimatorSet? = null

    var authorInfo: AuthorLiveController? = null

    private var inputMode: String? = null
    private var pickImageLauncher: ActivityResultLauncher<out Any>? = null
    private var videoList: java.util.ArrayList<Video>? = null
    var currentGirl: Girl? = null
    var remainingMsgTimes: Int = -1
    private var isInitialized2: Boolean = false
    private var trackParam2: String? = null
    private var tagName: String? = null
    private var chatSocket: ChatPresenter? = null
    private var pendingRunnable: Runnable? = null
    private var presenter: ChatDetailPresenter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept and reused when the view is created again.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, container, false)
        }
        return this.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        chatSocket?.close()
        // Cancelled so the queued callback can't run on a destroyed fragment.
        pendingRunnable?.let {
            ThreadUtils.cancelMainCallback(it)
            pendingRunnable = null
        }
        UploadService.getInstance().stop()
    }

    override fun onDestroyView() {
        // Hand the tracked page levels back before leaving the chat
        val tracker = SensorsLogTracker
        // These first put back the page values this fragment was given, so the shift below starts
        // from them.
        tracker.setTertiaryPage(this.chatId)
        tracker.setSecondaryPage(this.trackParam2)
        tracker.setPrimaryPage(this.tagName)
        val userSession = UserSession
        tracker.setCountryCache(userSession.getDefaultValue())
        tracker.setUdidCache(userSession.getDefaultValue())
        // Shifts each page level up one. Primary takes secondary, then secondary takes tertiary,
        // then tertiary is cleared. Each level is read before it is overwritten, so this order
        // must hold.
        tracker.setPrimaryPage(tracker.getSecondaryPage())
        tracker.setSecondaryPage(tracker.getTertiaryPage())
        tracker.setTertiaryPage(userSession.getDefaultValue())
        super.onDestroyView()
        // Cached views belong to the old view tree. Clearing them keeps findViewCached from
        // returning them after the view is recreated.
        this.clearFindViewByIdCache()
    }

    override fun onPause() {
        authorInfo?.pause()
        super.onPause()
        LogUtil.logInfo(logTag, "onPause")
        // The socket is detached while paused so its callbacks reach only a resumed fragment. It
        // is created once, on the first resume, and closed only in onDestroy.
        this.chatSocket?.setObserver(null)
    }

    override fun onResume() {
        super.onResume()
        if (chatSocket == null) {
            chatSocket = ChatPresenter(activity)
            chatSocket?.start()
        }
        chatSocket?.setObserver(this)
        LogUtil.logInfo(logTag, "onResume")

        presenter?.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The girl must be Serializable to be stored here.
        outState.putSerializable(ARG_GIRL, girl)
        LogUtil.logInfo(logTag, "onSaveInstanceState-1")
    }

    override fun onStop() {
        // Saves only while isInitialized2 is set. The save runs before presenter.stop.
        if (isInitialized2) {
            presenter?.saveConversation()
        }
        presenter?.stop()
        super.onStop()
        LogUtil.logInfo(logTag, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        presenter?.showToast(mode)
        presenter?.openProfile(mode)
        // Opening the chat resets the stored chat count to 0.
        SpUtils.getInstances().putInt(CacheKeys.getChatCountKey(), 0)
        CommonConfig.getInstance().onChatOpened()
        initChatState()

        val arg = arguments
        // A system message passed in the arguments is shown only if it is non-blank.
        if (arg != null && arg.containsKey(KEY_SYS_MSG)) {
            val msg = arguments?.getString(KEY_SYS_MSG)
            if (!msg.isNullOrBlank()) {
                arguments?.getString(KEY_SYS_MSG)?.let { showSysMsg(it) }
            }
        }
    }

    override fun showNewMessages(msgList: List<ChatItem>, scrollToLast: Boolean) {
        // When scrollToLast is set, msgList is not inserted here.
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
                    // Throws ClassCastException if the list adapter is not a ChatAdapter.
                    val chatAdapter = list as ChatAdapter
                    ThreadUtils.runOnMainThread(Runnable {
                        animateMessagesSequentially(msgList, list, this)
                    })
                }
            }
        }
        LogUtil.logError("11", "insertLatestMsg")
    }

    override fun getConsumeLog(): ConsumeLogModel {
        val consumeLogModel = ConsumeLogModel()
        consumeLogModel.setGirlUdid(girlId)
        var locale = ""
        // With no girl, the locale and library are sent as empty strings.
        locale = girl?.getLocale() ?: ""
        consumeLogModel.setGirlCountry(locale)
        consumeLogModel.setCgLibrary(girl?.getCgLibrary() ?: "")
        return consumeLogModel
    }

    override fun onItemUpdated(msg: ChatItem) {
        val recyclerView = this.findViewCached(R.id.list) as RecyclerView?
        if (recyclerView != null) {
            val list = recyclerView.adapter
            if (list != null) {
                (list as ChatAdapter).removeMessage(msg)
                showVideos(currentGirl, videoList)
            }
        }
    }

    @Subscribe(tags = [Tag("REPORT_AUTHOR")], thread = EventThread.MAIN_THREAD)
    fun reportAuthor(id: String?) {
        if (id == null) {
            return
        }
        // A report of either id stops onStop from saving the conversation.
        if (id == this.girlId || id == this.fallbackId) {
            isInitialized2 = false
        }
    }

    override fun onDataEnd() {
        // For the feedback author with images disabled, a reply item is added instead of opening
        // the picker.
        if (this.girlId == CommonConfig.getInstance().getFeedbackId() &&
            !CommonConfig.getInstance().isFeedbackImageEnabled()
        ) {
            val replyItem = FeedbackTree.buildReplyItem(null, this.chatSessionId, this.chatGroupId)
            this.setItemFlag(replyItem, false)
            return
        }
        val launcher = this.pickImageLauncher
        if (launcher != null) {
            SystemUtil.launchPicker(launcher, "PICK_IMAGE")
        }
    }

    fun hasNewMessages(msgList: List<ChatItem>): Boolean {
        if (msgList.isEmpty()) {
            return false
        }
        var lastTextMsg: ChatItem? = null
        // Scans from the end, so only the last item of type "text" decides. Other message types
        // are skipped, and a list with no text item gives false.
        for (i in msgList.indices.reversed()) {
            if (msgList.get(i).msgType == "text") {
                lastTextMsg = msgList.get(i)
                break
            }
        }
        if (lastTextMsg != null && lastTextMsg.fromId == DeviceId.getDeviceId()) {
            // True only when the newest text message came from this device and is over 30 s old:
            // sent at 1,000,000 ms and checked at 1,031,000 ms gives true, while checked at
            // 1,020,000 ms gives false.
            return (lastTextMsg.sendTime + 30000 < System.currentTimeMillis())
        }
        return false
    }

    @Subscribe(tags = [Tag("SHOW_BUY_POP")], thread = EventThread.MAIN_THREAD)
    fun showBuyView(msg: String) {
        showEmptyView()
    }

    @Subscribe(tags = [Tag("SHOW_GIFT_HINT_CHAT_DETAIL")], thread = EventThread.MAIN_THREAD)
    fun showGiftEvent(arg: String) {
        showGiftPopup()
    }

    @Subscribe(tags = [Tag("NEW_MESSAGE_AUTHOR_ID")], thread = EventThread.MAIN_THREAD)
    fun update(content: String) {
        try {
            var data = content
            if (data.trim().length <= 0) {
                return
            }
            // Expects exactly "<authorId>_<id>". Any other number of parts, such as an id that
            // itself contains "_", is ignored. Any exception is swallowed.
            val tmpA = data.split("_")
            if (tmpA.size <= 0 || tmpA.size != 2) {
                return
            }
            data = tmpA[0]
            val id = tmpA[1]
            if (data.isBlank()) {
                return
            }
            // Acts only on the author of this chat.
            if (data == girlId) {
                presenter?.showError(id)
            }
        } catch (e: Throwable) {
        }
    }

    @Subscribe(tags = [Tag("UPDATE_BLOCKED_STATE")], thread = EventThread.MAIN_THREAD)
    fun updateBlockedState(state: String) {
        // Any state other than the cancel key counts as blocked.
        blocked = state != EmptyCancelKeys.getCancel()
    }

    @Subscribe(tags = [Tag("UPDATE_TASK")], thread = EventThread.MAIN_THREAD)
    fun updateCoin(i: String) {
        refreshCoinBalance()
    }


    @Subscribe(tags = [Tag("REMAIN_MSG_TIME")], thread = EventThread.MAIN_THREAD)
    fun updateMsgTimes(data: String) {
        // toInt throws NumberFormatException on a non-numeric payload, and nothing here catches
        // it.
        val time = data.toInt()
        // -1 means no count is held yet. Otherwise a higher count is ignored: holding 5, an
        // incoming 8 is dropped and an incoming 3 is kept.
        if (time > remainingMsgTimes && remainingMsgTimes != -1) {
            return
        }

        if(data.toInt() > 0){
            if (!(girlId == CommonConfig.getInstance().getFeedbackId() || girlId == CommonConfig.getInstance().getSystemAuthorId())){
                    (findViewCached(R.id.edit_msg) as AppCompatEditText?)?.hint = "Say someting…"
            }
            remainingMsgTimes = data.toInt()
        }else if (data.toInt() <= 0) {
            if (!(girlId == CommonConfig.getInstance().getFeedbackId() || girlId == CommonConfig.getInstance().getSystemAuthorId())) {
                    (findViewCached(R.id.edit_msg) as AppCompatEditText?)?.hint = "Say someting…"
            }
            // A count of zero or less resets to -1, so the next positive count is accepted
            // whatever its size.
            remainingMsgTimes = -1
        }
    }


    fun showSysMsg(sysMsg: String) {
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

    fun setChatId2(str: String?) {
        this.chatSessionId = str
    }



    fun setTrackParam2(trackParam: String?) {
        this.trackParam2 = trackParam
    }

    fun setTagName(tagName: String?) {
        this.tagName = tagName
    }



    fun setAnimatorSet(set: AnimatorSet?) {
        this.animatorSet = set
    }

    fun setBlocked(z: Boolean) {
        this.blocked = z
    }

    fun setInputMode(str: String?) {
        inputMode = str
    }

    override fun onKeyboardHeightChanged(i: Int, i2: Int) {
        LogUtil.logInfo(logTag, "onKeyboardHeightChanged height:$i")
        // Checks activity for null before requireActivity, because requireActivity throws when the
        // fragment is detached.
        if (this.activity != null && !requireActivity().isFinishing && this.activity != null && !requireActivity().isDestroyed && popupWindow != null) {
            popupWindow!!.dismiss()
        }
        // Only the live-room input mode moves the chat layout. With a duration of 0 the move is
        // immediate.
        if (inputMode == LiveRoomPages.getRoomLive()) {
            if (i > 0) {
                isInitialized = true
                (findViewCached(R.id.chat_layout) as ConstraintLayout).animate()
                    .translationY((-(i + keyboardHeight)).toFloat()).setDuration(0)
                    .start()
                return
            }
            isInitialized = false
            // A non-positive height is stored as an extra offset. With a stored 48, a later height
            // of 600 lifts the layout by 648.
            keyboardHeight = abs(i)
            LogUtil.logInfo(logTag, "xHeight:$keyboardHeight")
            (findViewCached(R.id.chat_layout) as ConstraintLayout).animate()
                .translationY(0f).setDuration(0)
                .start()
        }
    }

    fun forwardCommand(str: String?, num: Int?) {
        presenter?.sendCommand(str, num)
    }

    fun setChatVisibility(i: Int) {
        // Only making the chat visible (0, View.VISIBLE) is skipped for the no-chat author. Hiding
        // always applies.
        if (i != 0 || girlId != CommonConfig.getInstance().getNoChatAuthorId()) {
            val mainView = findViewCached(R.id.chat_layout) as ConstraintLayout?
            mainView?.setVisibility(i)
            val gift = this.findViewCached(R.id.gift) as ImageView?
            gift?.setVisibility(i)
            return
        }
    }

    fun closeChat() {
        // The chat index is reset to -1 before the activity closes.
        CommonConfig.getInstance().setChatIndex(-1)
        activity?.finish()
    }

    fun setPopupWindow(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    private fun focusInput() {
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
        // Only found views are cached. A miss is looked up again on each call, and before the view
        // exists the result is null.
        val view = viewCache.get(viewId)
        if (view != null) {
            return view
        }
        val rootView = this.view
        if (rootView != null) {
            val view2 = rootView.findViewById<View?>(viewId)
            if (view2 != null) {
                viewCache.put(viewId, view2)
                return view2
            }
        }
        return null
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    companion object {
        private const val ARG_GIRL = "CHAT_ARG_1"
        private const val KEY_SYS_MSG = "SYS_MSG"
        private const val REQUEST_CODE = 100

        fun newInstance(bundle: Bundle?, sessionId: String?): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = bundle
            // sessionId is held only in the field, not in the arguments bundle.
            fragment.sessionId = sessionId // Assign the sessionId directly
            return fragment
        }
    }
}
