package com.brasabex.video.live.live

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ReportHelper
import com.example.config.view.BuyEasyCoinPopup
import androidx.appcompat.app.AppCompatActivity
import app.analytics.EventTracker
import app.network.ApiManager
import app.popup.PopupDialogs
import com.example.config.log.umeng.log.SensorsLogConst
import com.brasabex.video.live.R
import com.brasabex.video.live.filter.FilterActivity
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.BusAction
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.hwangjr.rxbus.RxBus
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.TranslateUtils
import com.example.config.ViewUtils
import com.example.config.ZegoEngineManager
import com.example.config.model.ChatItem
import com.example.config.model.ChatContentModel
import com.example.config.model.ConsumeLogModel
import com.example.config.model.VideoCallBean
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoRoomState
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The video-call screen of a random match: the presenter matches a host, the call connects to her
 * room (or plays her recorded video when there is no room), the timer counts the call, gifts and
 * chat go through the presenter. A call that does not connect in time ends and matching restarts.
 */
open class LiveActivity : AppCompatActivity(), PresenterHost<LivePresenter> {
    var videoCallBean: VideoCallBean? = null
    var pendingTask: Runnable? = null
    var zegoHelper: Dialog? = null
    var timeoutTimer: CountDownTimer? = null
    var playType: String = "freeVideo"
    private var presenter: LivePresenter? = null
    private var noCoinPopup: BuyEasyCoinPopup? = null
    private var callStart = 0L
    private var callSeconds = 0
    private var videoPlaying = false
    private val disposables = CompositeDisposable()
    private val chatItems = ArrayList<ChatItem>()
    private var chatAdapter: LiveChatAdapter? = null

    /** What a chat row asks of the screen: translate its text, report the host, take a gift back. */
    private val chatActions = object : LiveChatAdapter.ChatActionListener {
        override fun onTranslate(view: TextView, msg: ChatItem) {
            if (view.text.isNotEmpty()) TranslateUtils.translateMsgMainLaunch(msg, { if (it.isNotEmpty()) view.text = it })
        }

        // A row holds text or a gift only: a tap on it opens nothing here.
        override fun onItemClick(data: ChatItem?) {}

        override fun onReport(data: ChatItem) {
            val girlId = videoCallBean?.girlId ?: return
            ReportHelper.showReportDialog(this@LiveActivity, listOf(girlId), "0", window.decorView, "match", object : ReportHelper.ReportCallback {
                override fun onReported() = MatchEndCallAction(this@LiveActivity).invoke()
            })
        }

        override fun tryCancelGift(msg: ChatItem, giftModel: GiftModel): Boolean = presenter?.cancelGift(msg, giftModel) == true
    }

    /** The engine's events for the matched call: her first frame connects it, a dropped room ends it. */
    private val engineEvents = object : IZegoEventHandler() {
        override fun onPlayerRenderVideoFirstFrame(streamID: String?) {
            if (streamID != videoCallBean?.roomInfo?.hisStreamId) return
            findViewById<View>(R.id.live_layout)?.visibility = View.VISIBLE
            setLoadingState(0)
            setVideoPlaying(true)
            callStart = System.currentTimeMillis()
        }

        override fun onRoomStateUpdate(roomID: String?, state: ZegoRoomState?, errorCode: Int, extendedData: JSONObject?) {
            CommonConfig.getInstance().getRoomEventListener()?.onRoomStateUpdate(roomID, state, errorCode, extendedData)
            if (state == ZegoRoomState.DISCONNECTED && roomID == videoCallBean?.roomInfo?.roomId && isTimerRunning()) MatchEndCallAction(this@LiveActivity).invoke()
        }

        override fun onDebugError(errorCode: Int, funcName: String?, info: String?) {
            CommonConfig.getInstance().getRoomEventListener()?.onDebugError(errorCode, funcName, info)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        findViewById<View>(R.id.close)?.setOnClickListener { MatchEndCallAction(this).invoke() }
        findViewById<View>(R.id.send)?.setOnClickListener { submitInput() }
        findViewById<View>(R.id.filter)?.setOnClickListener { startActivityForResult(Intent(this, FilterActivity::class.java), FILTER_REQUEST) }
        chatAdapter = LiveChatAdapter("female", "", "", chatActions)
        findViewById<RecyclerView>(R.id.chat_list)?.apply {
            layoutManager = LinearLayoutManager(this@LiveActivity)
            adapter = chatAdapter
        }
        ChatDetailPresenter(this)
        presenter?.setGenderFilter(intent.getStringExtra("data"))
        presenter?.setArea(CommonConfig.getInstance().areaSelection ?: "")
        initLoading()
    }

    override fun attach(presenter: LivePresenter) { this.presenter = presenter }
    fun getPresenter(): LivePresenter? = presenter

    /** Starts (or restarts) matching a host. */
    fun initLoading() {
        resetLiveState()
        videoCallBean = null
        // A match result (or the connect timeout) left the presenter stopped: matching starts again.
        presenter?.stopMatching()
        presenter?.startMatching()
    }

    override fun showMatching() { findViewById<View>(R.id.live_layout)?.visibility = View.GONE }
    override fun showRemainingTimes(times: Int) { LogUtil.logInfo(TAG, "free matches left $times") }
    /** The day's free matches are used up: the match start page offers sharing, and paying goes on here. */
    override fun showNoRemainingTimes() {
        RxBus.get().post(BusAction.SHOW_FREE_TIMES_FINISH, "")
        showNoCoinPopup(videoCallBean?.girlId ?: "0", videoCallBean?.avatar, 0)
    }
    override fun showNoGirls() { ThreadUtils.runOnMainThreadDelayed(Runnable { if (!isFinishing) initLoading() }, 3000L) }
    override fun showMatchedGirl(bean: VideoCallBean) { videoCallBean = bean; presenter?.setAuthorId(bean.girlId); chatAdapter?.setAuthorId(bean.girlId); chatAdapter?.clearMessages() }
    override fun showMatchInfo(bean: VideoCallBean) { playType = if (bean.freeMatch) "freeVideo" else "payVideo" }

    /** Connects the call: her room when she has one, otherwise her video; the timer ends an unanswered call. */
    override fun showCallStart(bean: VideoCallBean) {
        videoCallBean = bean
        timeoutTimer?.cancel()
        timeoutTimer = ConnectTimeoutTimer(CONNECT_TIMEOUT, this).start()
        val url = bean.video?.playUrlList?.firstOrNull()
        val video = findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)
        val room = bean.roomInfo
        if (room != null && !room.roomId.isNullOrEmpty()) {
            ZegoEngineManager.joinCall(application, engineEvents, room, findViewById<View>(R.id.live_layout))
        } else if (url != null && video != null) {
            video.setVideoAllCallBack(PlayerCallback(this))
            video.setUp(url, true, "")
            video.startPlayLogic()
            setVideoPlaying(true)
        }
        callStart = System.currentTimeMillis()
        presenter?.loadHistoryByType("video", true)
    }

    fun isTimerRunning(): Boolean = findViewById<View>(R.id.live_layout)?.visibility == View.VISIBLE
    fun isFreeMatch(): Boolean = videoCallBean?.freeMatch == true
    fun getVideoCallType(): String = if (videoCallBean?.roomInfo?.roomId.isNullOrEmpty()) "mock" else "zego"

    fun setLoadingState(code: Int) { findViewById<View>(R.id.live_blur)?.visibility = if (code == 0) View.GONE else View.VISIBLE }
    fun setVideoPlaying(playing: Boolean) { videoPlaying = playing }
    fun setFreeVideoPlaying(playing: Boolean) { if (playType == "freeVideo") videoPlaying = playing }
    fun refreshChat() { presenter?.loadHistoryByType("video", false) }

    /** Ends the counted call and records how long it ran. */
    fun finishCallSession() {
        if (callStart > 0) callSeconds = ((System.currentTimeMillis() - callStart) / 1000).toInt()
        callStart = 0
    }

    fun getCallSecondsA(): Int = callSeconds
    fun updateCallTimer(seconds: Long) { callSeconds += seconds.toInt() }

    fun reportCallEnd() {
        finishCallSession()
        sendTaskLog(callSeconds, if (callSeconds > 0) SensorsLogConst.Tasks.VIDEO_CHAT_CALL_END else SensorsLogConst.Tasks.VIDEO_MATCHX_CALL_END)
    }

    fun sendTaskLog(code: Int?, task: SensorsLogConst.Tasks) {
        try {
            val json = JSONObject()
            json.put("task_result", code ?: 0)
            json.put("roomid", videoCallBean?.roomInfo?.roomId ?: "")
            json.put("author_id_str", videoCallBean?.girlId)
            json.put("library", getVideoCallType())
            EventTracker.instance.trackTask(task, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopMockCall() {
        findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)?.onVideoPause()
        videoPlaying = false
    }

    /** Stops the video and timers and hides the call: the screen is back to "not connected". */
    fun resetLiveState() {
        pendingTask?.let { ThreadUtils.cancelMainCallback(it) }
        pendingTask = null
        timeoutTimer?.cancel()
        stopMockCall()
        findViewById<View>(R.id.live_layout)?.visibility = View.GONE
        findViewById<ImageView>(R.id.live_blur)?.alpha = 1f
    }

    fun logOutRoom(roomId: String?) {
        videoCallBean?.roomInfo?.let { ZegoEngineManager.stopPulling(it.hisStreamId); ZegoEngineManager.stopPublishing() }
        if (!roomId.isNullOrEmpty()) ZegoExpressEngine.getEngine()?.logoutRoom(roomId)
    }

    fun removeTip(tag: String) {
        val root = findViewById<ViewGroup>(android.R.id.content) ?: return
        root.findViewWithTag<View>(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun showNoCoinPopup(girlId: String, avatar: String?, type: Int) {
        stopMockCall()
        showCoinPurchase(if (type == 1) "coinsPerVideoCall" else "vip", type, false)
        LogUtil.logInfo(TAG, "no coins for $girlId $avatar")
    }

    /** Opens the coin store for the call; the call goes on once coins were bought. */
    fun showCoinPurchase(reason: String, type: Int, continueCall: Boolean) {
        dismissDialog()
        noCoinPopup = ViewUtils.createBuyVipAndCoinsPopup(this, "video_chat", type, 0, reason, BlueTipClickCallBack(this),
            BuyCoinsDismissListener(continueCall, this), MatchBuyCallback(continueCall, this), "", "", "", reason,
            videoCallBean?.girlId ?: "", videoCallBean?.avatar ?: "", "", "", 0)
        noCoinPopup?.showAsDropDown(window.decorView, 0, 0)
    }

    fun dismissDialog() {
        noCoinPopup?.dismiss()
        noCoinPopup = null
    }

    fun submitInput() {
        val input = findViewById<EditText>(R.id.et_input) ?: return
        val text = input.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        val item = ChatItem()
        // A text row is read back as a ChatContentModel (LiveChatAdapter), from this device.
        val content = ChatContentModel()
        content.type = "text"
        content.text = text
        item.contentModel = content
        item.content = CommonConfig.getInstance().gson?.toJson(content) ?: text
        item.fromId = DeviceId.getDeviceId()
        item.msgType = "text"
        item.sendTime = System.currentTimeMillis()
        presenter?.sendTextMessage(item)
        input.setText("")
    }

    fun sendGift(gift: GiftModel) {
        presenter?.sendGift(gift, 1, 0L, gift.realLuckyGiftIds != null, videoCallBean?.roomInfo?.roomId ?: "", null, null)
    }

    /** True when the gift's animation is already showing. */
    fun checkGift(gift: GiftModel): Boolean = findViewById<View>(android.R.id.content)?.findViewWithTag<View>("gift_${gift.id}") != null
    fun sendGiftAnim(gift: GiftModel) = showGiftSent(gift)

    fun dispatchV3() = stopMockCall()
    fun showLotteryGame() { presenter?.loadHistoryByType("lottery", false) }

    fun hangUp() {
        val running = callStart > 0
        reportCallEnd()
        // The server charges the minutes of a call that ran (a free match costs nothing).
        val bean = videoCallBean
        if (running && bean != null && callSeconds > 0) ApiManager.stopVideoCall(bean.girlId, bean.roomInfo?.roomId ?: "", playType, "match", callSeconds)
        logOutRoom(videoCallBean?.roomInfo?.roomId)
        resetLiveState()
    }

    fun closeLive(rate: Boolean) {
        hangUp()
        tryShowRateWindow(rate)
    }

    fun onVideoFinished() { videoPlaying = false }

    /** After a call that ran, the user may rate it; otherwise the screen closes. */
    fun tryShowRateWindow(show: Boolean) {
        if (show && callSeconds > 0) showRating() else onHangUpFinish()
    }

    /** The rating after a match call; the screen closes with it. */
    private fun showRating() {
        val bean = videoCallBean
        PopupDialogs.showCallRating(this, bean?.girlId ?: "", bean?.roomInfo?.roomId ?: "", "match", getVideoCallType()) { onHangUpFinish() }
    }

    fun onHangUpFinish() {
        presenter?.stopMatching()
        finish()
    }

    fun cancelMatchAndExit() {
        presenter?.setMatchStopped()
        onHangUpFinish()
    }

    /** A confirmed filter (FilterActivity answers 10002): the stored gender and area apply to a new match. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != FILTER_REQUEST || resultCode != 10002) return
        val sex = CommonConfig.getInstance().sexFilter
        presenter?.setGenderFilter(if (sex == "both") "unlimited" else sex)
        presenter?.setArea(CommonConfig.getInstance().areaSelection ?: "")
        hangUp()
        initLoading()
    }

    override fun onDestroy() {
        resetLiveState()
        logOutRoom(videoCallBean?.roomInfo?.roomId)
        CommonConfig.getInstance().setEventHandler(null)
        presenter?.release()
        disposables.clear()
        super.onDestroy()
    }

    override fun appendMessages(items: ArrayList<ChatItem>, hasNewer: Boolean) { chatItems.addAll(items); items.forEach { chatAdapter?.insertMessage(it, false) } }
    override fun prependMessages(items: ArrayList<ChatItem>, hasNewer: Boolean) { chatItems.addAll(0, items); items.forEach { chatAdapter?.insertMessage(it, false) } }
    override fun showMessages(items: ArrayList<ChatItem>) { chatItems.clear(); chatItems.addAll(items); chatAdapter?.replaceWithHistory(items) }
    override fun showEmpty() { chatItems.clear(); chatAdapter?.clearMessages() }
    override fun addItem(item: ChatItem, scroll: Boolean) { chatItems.add(item); chatAdapter?.insertMessage(item, true) }
    override fun updateItem(item: ChatItem, hasNext: Boolean?) { refreshItem(item) }
    override fun refreshItem(item: ChatItem) { val i = chatItems.indexOf(item); if (i >= 0) chatItems[i] = item; chatAdapter?.updateSendStatus(item) }
    override fun showNoCoins() = showNoCoinPopup(videoCallBean?.girlId ?: "0", videoCallBean?.avatar, 1)
    override fun createConsumeLog(): ConsumeLogModel = ConsumeLogModel()
    override fun showGiftSent(gift: GiftModel) { LogUtil.logInfo(TAG, "gift sent ${gift.id}") }
    /** An empty history: when the server offers it, the greeting opens the chat. */
    override fun showSayHello(show: Boolean?) {
        if (show != true) return
        val item = ChatItem()
        item.content = presenter?.getSendText()
        item.contentModel = ChatContentModel()
        chatItems.add(item)
        chatAdapter?.insertMessage(item, true)
    }
    override fun showWhatsapp(response: WhatsAppResponse) { LogUtil.logInfo(TAG, "whatsapp ${response.code}") }
    override fun getDisposables(): CompositeDisposable? = disposables

    companion object {
        const val TAG = "LiveActivity"
        private const val CONNECT_TIMEOUT = 15000L
        private const val FILTER_REQUEST = 10001
    }
}
