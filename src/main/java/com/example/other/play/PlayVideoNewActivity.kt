package com.example.other.play

import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.RewardKeys
import app.network.ApiManager
import app.popup.PopupDialogs
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.CommonConfig
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.ZegoEngineManager
import com.example.config.base.BaseActivity
import com.example.config.model.ChatItem
import com.example.config.model.CommonResponseT
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.VideoCallBean
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import com.example.config.view.BuyEasyCoinPopup
import com.example.other.R
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoVideoStreamType
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The 1:1 video-call screen: plays the host's stream (or her recorded video for a "mock" call)
 * with a chat overlay fed by [ChatDetailPresenter]. A connect timer ends the call when it does not
 * connect in time; when the call ends the spent seconds are settled with the server.
 */
class PlayVideoNewActivity : BaseActivity(), ChatPresenter {

    var girl: Girl? = null
    var videoCallBean: VideoCallBean? = null
    var chatView: ChatView? = null
    /** "freeVideo", "payVideo" or the call library the host streams with. */
    var callMode: String? = null
    var chatType: String = ""
    var callSource: String = ""
    var coverUrl: String = ""
    var otherStreamId: String = ""
    var userAvatarUrl: String = ""
    var roomKey: String = ""
    var isConnected = false
    var videoStreamType: ZegoVideoStreamType = ZegoVideoStreamType.BIG
    var activityDisposables: CompositeDisposable? = CompositeDisposable()
    var buyPopup: BuyEasyCoinPopup? = null
    var statusDialog: Dialog? = null
    private var loadingDialog: Dialog? = null
    private var blurEndAction: (() -> Unit)? = null
    val hideTipRunnable = Runnable { blurEndAction?.invoke() }
    private var status = 0
    private var callStartMs = 0L
    private var connectTimer: CallConnectTimer? = null
    private var inputEnabled = false
    private val pendingGifts = ArrayList<GiftModel>()
    private val consumeLog = ConsumeLogModel()
    private var chatAdapter: ChatAdapter? = null
    /** The call card the call is made with (-1: none). */
    var cardId = -1
    /** The room this call has joined in the engine, until it leaves it. */
    private var engineRoom: VideoCallBean.RoomInfo? = null

    /** The engine's events for this call: the host's first frame connects it, a dropped room ends it. */
    private val engineEvents = object : IZegoEventHandler() {
        override fun onPlayerRenderVideoFirstFrame(streamID: String?) {
            if (streamID != otherStreamId) return
            findViewById<View>(R.id.play_layout)?.visibility = View.VISIBLE
            CommonConfig.instance.setPlaying(true)
            CommonConfig.instance.setCallActive(true)
            hideBlurFromActivity()
        }

        override fun onRoomStateUpdate(roomID: String?, state: ZegoRoomState?, errorCode: Int, extendedData: JSONObject?) {
            CommonConfig.getInstance().getRoomEventListener()?.onRoomStateUpdate(roomID, state, errorCode, extendedData)
            if (roomID == roomKey && state == ZegoRoomState.DISCONNECTED && isConnected) hangUp()
        }

        override fun onDebugError(errorCode: Int, funcName: String?, info: String?) {
            CommonConfig.getInstance().getRoomEventListener()?.onDebugError(errorCode, funcName, info)
        }
    }

    companion object {
        const val TAG = "PlayVideoNewActivity"
        const val authorInfoSource = "video_call"
        const val authorIdKey = "author_id"
        const val udidKey = "udid"
        const val typeKey = "type"
        const val authorTypeKey = "author_type"
        const val positionKey = "position"
        const val girlKey = "girl"
        const val genderKey = "gender"
        const val sourceKey = "source"
        const val fromKey = "from"
        const val pageKey = "page"
        const val sourcePageKey = "source_page"
        const val fromPageKey = "from_page"
        const val fromChatKey = "from_chat"
        const val fromMatchKey = "from_match"
        const val playModeKey = "play_mode"
        const val playTypeKey = "play_type"
        const val indexKey = "index"
        const val idKey = "card_id"
        const val flagKey = "flag"
        const val enabledKey = "enabled"
        const val singleKey = "single"
        const val directCallKey = "direct_call"
        const val videoCallKey = "video_call"
        const val unreadCountKey = "unread_count"
        private const val CONNECT_TIMEOUT_MS = 30_000L

        fun isFreeCall(activity: PlayVideoNewActivity) = activity.callMode == "freeVideo" || activity.videoCallBean?.freeMatch == true

        fun applyStatus(activity: PlayVideoNewActivity, status: Int) = activity.applyStatus(status)

        fun isCallActiveFromActivity(activity: PlayVideoNewActivity) = activity.isCallActiveFromActivity()

        fun resetState(activity: PlayVideoNewActivity) {
            activity.isConnected = false
            activity.connectTimer?.cancel()
            CommonConfig.instance.setPlaying(false)
            CommonConfig.instance.setCallActive(false)
        }

        /** Moves the call on to the live-more item [id]: the room key follows it and the call restarts. */
        fun setTimeTick(activity: PlayVideoNewActivity, id: Long) {
            closeLiveMore(activity)
            activity.startCallFromActivity(id.toString(), false)
        }

        fun closeLiveMore(activity: PlayVideoNewActivity) {
            activity.findViewById<View>(R.id.live_more_layout)?.visibility = View.GONE
        }

        fun resetCall(activity: PlayVideoNewActivity) {
            resetState(activity)
            activity.resetCallViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_video_new)
        girl = intent.getSerializableExtra(girlKey) as? Girl
        videoCallBean = intent.getSerializableExtra(videoCallKey) as? VideoCallBean
        val authorId = intent.getStringExtra(authorIdKey) ?: girl?.authorId ?: ""
        callMode = intent.getStringExtra(typeKey) ?: "mock"
        chatType = girl?.type ?: callMode ?: ""
        callSource = intent.getStringExtra(sourceKey) ?: ""
        // A call card comes as card_id, or as the "position" that the card's host list passes
        // (RecommendGirlFragment -> Navigator.openVideoPlayer, source "FreeCalls_page").
        cardId = intent.getIntExtra(idKey, intent.getIntExtra(positionKey, -1))
        if (cardId != -1 && callSource.startsWith(RewardKeys.freeCalls)) callMode = "freeVideo"
        roomKey = intent.getStringExtra(udidKey) ?: girl?.udid ?: authorId
        userAvatarUrl = girl?.avatarList?.getOrNull(0)?.url ?: ""
        coverUrl = videoCallBean?.roomInfo?.streamId ?: ""
        otherStreamId = videoCallBean?.roomInfo?.hisStreamId ?: ""
        chatAdapter = ChatAdapter(intent.getStringExtra(genderKey) ?: "female", chatType, authorId, girl?.nickname ?: "", ChatMessageListener(this))
        findViewById<RecyclerView>(R.id.chat_list)?.apply {
            layoutManager = LinearLayoutManager(this@PlayVideoNewActivity)
            adapter = chatAdapter
        }
        findViewById<View>(R.id.close)?.setOnClickListener { hangUp() }
        ChatDetailPresenter(GirlCacheHolder.getInstance(), this)
        startCallFromActivity(roomKey, true)
    }

    override fun onDestroy() {
        connectTimer?.cancel()
        stopEngineCall()
        CommonConfig.instance.setEventHandler(null)
        ThreadUtils.cancelMainCallback(hideTipRunnable)
        chatView?.dismiss()
        activityDisposables?.dispose()
        super.onDestroy()
    }

    /** Starts (or restarts) the call in room [key]: the connect timer runs until the stream plays. */
    fun startCallFromActivity(key: String, first: Boolean) {
        roomKey = key
        isConnected = false
        callStartMs = SystemClock.elapsedRealtime()
        connectTimer?.cancel()
        connectTimer = CallConnectTimer(CONNECT_TIMEOUT_MS, this).also { it.start() }
        // call/start's extra names the call card the call is made with, so the server spends it; a restart sends none.
        girl?.authorId?.let { ApiManager.playStart(it, callMode ?: "mock", cardId.takeIf { first && it != -1 }) { answer -> onCallAnswer(answer) } }
        val url = videoCallBean?.video?.playUrlList?.getOrNull(0)
        val player = findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)
        if (url != null && player != null) {
            val adapterRef = Ref.ObjectRef<PlayerEventAdapter>().apply { element = PlayerEventAdapter(this@PlayVideoNewActivity) }
            player.setVideoAllCallBack(adapterRef.element)
            player.setUp(url, true, "")
            player.startPlayLogic()
            ThreadUtils.runOnMainThreadDelayed({ BlurTimeoutAction(this, adapterRef).invoke() }, CONNECT_TIMEOUT_MS)
        }
    }

    /**
     * The server's answer to call/start: the call joins the room it names, publishes my stream and
     * plays the host's; a refusal (too few coins) offers the coin store instead.
     */
    fun onCallAnswer(answer: CommonResponseT<VideoCallBean.RoomInfo>) {
        val room = answer.data
        if (answer.code != 0 || room == null) {
            connectTimer?.cancel()
            callStartMs = 0L
            startBuy("coinsPerVideoCall", 1, true, false)
            return
        }
        roomKey = room.roomId
        coverUrl = room.streamId
        otherStreamId = room.hisStreamId
        videoCallBean = (videoCallBean ?: VideoCallBean()).apply { roomInfo = room; girlId = girl?.authorId }
        engineRoom = room
        ZegoEngineManager.joinCall(application, engineEvents, room, findViewById<View>(R.id.play_layout))
    }

    /** Leaves the call's room and stops its streams. */
    private fun stopEngineCall() {
        val room = engineRoom ?: return
        engineRoom = null
        ZegoEngineManager.stopPulling(room.hisStreamId)
        ZegoEngineManager.stopPublishing()
        ZegoEngineManager.engineToStart?.logoutRoom(room.roomId)
    }

    /** Hang-up: the minutes are settled with the server, then a call that connected asks for a rating. */
    fun hangUp() {
        val connected = isConnected && callStartMs != 0L
        settleCallDuration()
        endCall("hang_up")
        if (connected) callShowRateWindowOrFinish(false) else finish()
    }

    fun isCallConnected() = isConnected

    /** The call counts as connected once it is prepared and no longer in the initial status. */
    fun isCallActiveFromActivity(): Boolean {
        isConnected = status != 0 || CommonConfig.instance.playing
        if (isConnected) connectTimer?.cancel()
        return isConnected
    }

    fun applyStatus(status: Int) {
        this.status = status
    }

    fun showBlur() {
        findViewById<ImageView>(R.id.live_blur)?.visibility = View.VISIBLE
    }

    fun hideBlurFromActivity() {
        findViewById<ImageView>(R.id.live_blur)?.visibility = View.GONE
        isConnected = true
        connectTimer?.cancel()
    }

    fun setBlurEndAction(action: (() -> Unit)?) {
        blurEndAction = action
    }

    fun inputEnabled() {
        updateInputState(true)
    }

    fun updateInputState(enabled: Boolean) {
        inputEnabled = enabled
        findViewById<View>(R.id.edit_fake)?.isEnabled = enabled
    }

    fun resetCallViews() {
        showBlur()
        findViewById<View>(R.id.play_layout)?.visibility = View.GONE
        chatAdapter?.clear()
    }

    fun callShowRateWindowOrFinish(rated: Boolean) {
        if (rated || girl == null) finish() else showRateWindow()
    }

    /** The rating popup after the call; the screen closes with it. */
    private fun showRateWindow() {
        PopupDialogs.showCallRating(this, girl?.authorId ?: roomKey, roomKey, callSource, callMode ?: "") { finish() }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Shows the remaining call seconds; 0 ends a free call. */
    fun dispatchTimeRemain(seconds: Int) {
        findViewById<TextView>(R.id.time_tv)?.text = seconds.toString()
        if (seconds <= 0 && isFreeCall(this)) startBuy("coinsPerVideoCall", 1, true, false)
    }

    /** Reports the seconds this call lasted to the server, once per connect. */
    fun settleCallDuration() {
        if (callStartMs == 0L) return
        val seconds = ((SystemClock.elapsedRealtime() - callStartMs) / 1000).toInt()
        callStartMs = 0L
        ApiManager.stopVideoCall(girl?.authorId ?: roomKey, roomKey, callMode ?: "mock", callSource, seconds)
    }

    fun endCall(reason: String) {
        resetState(this)
        stopEngineCall()
        findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)?.onVideoPause()
        consumeLog.cgLibrary = reason
    }

    fun roomRefresh() = startCallFromActivity(roomKey, false)

    fun openBuyDialog(authorId: String, avatar: String, type: Int, locale: String) {
        ViewUtils.showBuyVipAndCoins(type, 0, "", "", "", "coinsPerVideoCall", authorId, avatar, "", "", 0,
            author_country = locale, activity = this, PAGE = authorInfoSource)
    }

    fun startBuy(reason: String, type: Int, finishOnBuy: Boolean, pause: Boolean) {
        if (pause) findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)?.onVideoPause()
        ViewUtils.showBuyVipAndCoins(type, 0, "", "", "", reason, girl?.authorId ?: "", userAvatarUrl, "", "", 0,
            author_country = girl?.locale ?: "", activity = this, PAGE = authorInfoSource,
            moreOk = { if (finishOnBuy) finish() })
    }

    fun isGiftPending(gift: GiftModel) = pendingGifts.contains(gift)

    fun sendGiftFromActivity(gift: GiftModel) = sendGift(gift)

    fun sendGift(gift: GiftModel) {
        val to = girl?.authorId ?: return
        pendingGifts.add(gift)
        chatView?.sendGiftToUser(chatView?.userId ?: "", to, gift)
    }

    fun showImageMessage(item: ChatItem) {
        val url = item.contentModel?.imageUrl ?: return
        findViewById<ImageView>(R.id.image_preview)?.let {
            it.visibility = View.VISIBLE
            com.bumptech.glide.Glide.with(it).load(url).into(it)
            it.setOnClickListener { v -> v.visibility = View.GONE }
        }
    }

    // ChatPresenter: what the chat presenter hands back to this screen.
    override fun onResult(value: ChatView) {
        chatView = value
    }

    override fun onChatItemAdded(chatItem: ChatItem) {
        chatAdapter?.insertMessage(chatItem, true)
    }

    override fun onChatItemUpdated(chatItem: ChatItem, isFrist: Boolean?) {
        chatAdapter?.updateItemStatus(chatItem)
    }

    override fun refreshChatItem(chatItem: ChatItem) {
        chatAdapter?.updateItemStatus(chatItem)
    }

    override fun onChatItemRead(chatItem: ChatItem, isSelf: Boolean) {
        chatAdapter?.insertMessage(chatItem, isSelf)
    }

    override fun onLoadFinished(b: Boolean?) {
        dismissLoadingDialog()
    }

    override fun showChatItems(list: ArrayList<ChatItem>) {
        chatAdapter?.setHistory(list)
    }

    override fun appendChatItems(list: List<ChatItem>, status: Boolean) {
        chatAdapter?.updateItems(list)
    }

    override fun getConsumeLog(): ConsumeLogModel = consumeLog.apply {
        girlUdid = girl?.authorId ?: ""
        girlCountry = girl?.locale ?: ""
    }

    override fun getDisposables(): CompositeDisposable = activityDisposables ?: CompositeDisposable().also { activityDisposables = it }

    override fun showHistoryItems(items: List<ChatItem>, hasMore: Boolean) {
        chatAdapter?.updateItems(items)
    }

    override fun showWhatsapp(response: WhatsAppResponse) {}

    override fun onGiftSent(gift: GiftModel) {
        pendingGifts.remove(gift)
    }

    override fun showLiveState(roomId: String, liveRoomStatus: Int, isInChatList: Boolean, isFollowing: Boolean, showAddCoinView: Boolean) {
        if (showAddCoinView) startBuy(roomId, liveRoomStatus, false, false)
    }

    override fun onBackPressed() {
        settleCallDuration()
        endCall("exit")
        super.onBackPressed()
    }
}
