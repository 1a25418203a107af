package com.brasabex.video.live.live

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.UserTypes
import app.gift.GiftAnimDialog
import app.dialog.ReportHelper
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.base.BasePayActivity
import app.analytics.EventTracker
import app.network.ApiManager
import app.popup.PopupDialogs
import com.example.config.log.umeng.log.SensorsLogConst
import com.brasabex.video.live.MatchConnectingView
import com.brasabex.video.live.MatchSearchingView
import com.brasabex.video.live.R
import com.brasabex.video.live.filter.FilterActivity
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.BusAction
import com.example.config.CommonConfig
import com.example.config.takeTextItem
import com.hwangjr.rxbus.RxBus
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.TimeFormatter
import com.example.config.TranslateUtils
import com.example.config.ViewUtils
import com.example.config.ToastUtil
import com.example.config.ZegoEngineManager
import com.example.config.dialog.gift.GiftAdapter
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.model.CommonResponse
import com.example.config.model.ChatItem
import com.example.config.model.ChatContentModel
import com.example.config.model.ConsumeLogModel
import com.example.config.model.VideoCallBean
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.tencent.bugly.crashreport.CrashReport
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoRoomState
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The video-call screen of a random match: the presenter matches a host, the call connects to her
 * room (or plays her recorded video when there is no room), the timer counts the call, gifts and
 * chat go through the presenter. A call that does not connect in time ends and matching restarts.
 */
open class LiveActivity : BasePayActivity(), PresenterHost<LivePresenter> {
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
    private var searchingView: MatchSearchingView? = null
    private var connectingView: MatchConnectingView? = null
    private var giftPanel: GiftPanDialog2? = null
    /** Ends the free time of a free match, or the minutes a paid match's coins buy. */
    private var chargeTimer: CountDownTimer? = null

    /** Shows how long the connected call has run, once a second. */
    private val callClock = object : Runnable {
        override fun run() {
            if (callStart <= 0) return
            val seconds = (SystemClock.elapsedRealtime() - callStart) / 1000
            findViewById<TextView>(R.id.live_time)?.text = TimeFormatter.formatDuration(seconds.toInt())
            ThreadUtils.runOnMainThreadDelayed(this, 1000L)
        }
    }

    /** What a chat row asks of the screen: translate its text, report the host, take a gift back. */
    private val chatActions = object : LiveChatAdapter.ChatActionListener {
        override fun onTranslate(view: TextView, msg: ChatItem) {
            if (view.text.isNotEmpty()) TranslateUtils.translateMsgMainLaunch(msg, SetTextAction(view))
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
            callStart = SystemClock.elapsedRealtime()
            onCallConnected()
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
        findViewById<EditText>(R.id.et_input)?.setOnEditorActionListener { v, _, _ -> EditTextSubmitAction(this).invoke(v as EditText); true }
        findViewById<View>(R.id.gift)?.setOnClickListener { showGiftPanel() }
        findViewById<View>(R.id.lucky_gift)?.setOnClickListener { sendLuckyGift() }
        findViewById<View>(R.id.whatsapp)?.setOnClickListener { showWhatsappOffer() }
        findViewById<View>(R.id.iv_follow)?.setOnClickListener { follow() }
        findViewById<ViewGroup>(R.id.match_state)?.let {
            searchingView = MatchSearchingView(it, this)
            connectingView = MatchConnectingView(it, this)
        }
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
        callSeconds = 0
        findViewById<View>(R.id.match_state)?.visibility = View.VISIBLE
        searchingView?.show()
        // A match result (or the connect timeout) left the presenter stopped: matching starts again.
        presenter?.stopMatching()
        presenter?.startMatching()
    }

    override fun showMatching() { findViewById<View>(R.id.live_layout)?.visibility = View.GONE }
    override fun showRemainingTimes(times: Int) { LogUtil.logInfo(TAG, "free matches left $times") }
    /** The day's free matches are used up: the match start page offers sharing, and here coins or VIP (MatchPopBtnClick). */
    override fun showNoRemainingTimes() {
        RxBus.get().post(BusAction.SHOW_FREE_TIMES_FINISH, "")
        showBuyTip(type1, findViewById(R.id.send) ?: window.decorView, 4, MatchPopBtnClick(this), 0, true, null)
    }
    override fun showNoGirls() { ThreadUtils.runOnMainThreadDelayed(Runnable { if (!isFinishing) initLoading() }, 3000L) }
    override fun showMatchedGirl(bean: VideoCallBean) {
        videoCallBean = bean; presenter?.setAuthorId(bean.girlId); chatAdapter?.setAuthorId(bean.girlId); chatAdapter?.clearMessages()
        findViewById<TextView>(R.id.live_name)?.let { TextUpdateAction(it).invoke(bean.nickname ?: "") }
    }
    override fun showMatchInfo(bean: VideoCallBean) { playType = if (bean.freeMatch) "freeVideo" else "payVideo" }

    /** Connects the call: her room when she has one, otherwise her video; the timer ends an unanswered call. */
    override fun showCallStart(bean: VideoCallBean) {
        videoCallBean = bean
        timeoutTimer?.cancel()
        // Her room connects on her first frame (the connect timeout restarts matching); her recorded video on playing.
        val url = bean.video?.playUrlList?.firstOrNull()
        val video = findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)
        val room = bean.roomInfo
        searchingView?.stopAnimation()
        connectingView?.show()
        connectingView?.bindUser(bean)
        connectingView?.setHangUpVisible(true, object : MatchConnectingView.OnHangUpListener {
            override fun onHangUp() = MatchRetryAction(this@LiveActivity).invoke()
        })
        connectingView?.startProgress()
        if (room != null && !room.roomId.isNullOrEmpty()) {
            timeoutTimer = ConnectTimeoutTimer(CONNECT_TIMEOUT, this).start()
            ZegoEngineManager.joinCall(application, engineEvents, room, findViewById<View>(R.id.live_layout))
        } else if (url != null && video != null) {
            timeoutTimer = MatchTimeoutTimer(CONNECT_TIMEOUT, this).start()
            video.setVideoAllCallBack(PlayerCallback(this))
            video.setUp(url, true, "")
            video.startPlayLogic()
            setVideoPlaying(true)
            callStart = SystemClock.elapsedRealtime()
            onCallConnected()
        }
        presenter?.loadHistoryByType("video", true)
    }

    /** The call shows: her name, the running time and Follow; a free match's free time or a paid match's coins start to run out. */
    private fun onCallConnected() {
        findViewById<View>(R.id.match_state)?.visibility = View.GONE
        findViewById<View>(R.id.iv_follow)?.visibility = View.VISIBLE
        findViewById<View>(R.id.follow_label)?.visibility = View.VISIBLE
        ThreadUtils.cancelMainCallback(callClock)
        callClock.run()
        chargeTimer?.cancel()
        val bean = videoCallBean ?: return
        val price = CommonConfig.getInstance().getMatchPrice()
        chargeTimer = if (bean.freeMatch) {
            // A free match is free for its blurSec seconds; then the call pauses and coins are offered.
            if (bean.blurSec > 0) CallCountdownTimer(bean.blurSec * 1000L, PauseAndChargeAction(this)).start() else null
        } else if (price > 0) {
            // A paid match runs as many minutes as the coins pay for; then the coin store is offered.
            ActionCountdownTimer(CommonConfig.getInstance().getCoins() / price * 60_000L, ShowCoinPurchaseAction(this)).start()
        } else null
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
        if (callStart > 0) callSeconds = ((SystemClock.elapsedRealtime() - callStart) / 1000).toInt()
        callStart = 0
    }

    fun getCallSeconds(): Int = callSeconds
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
        chargeTimer?.cancel()
        ThreadUtils.cancelMainCallback(callClock)
        stopMockCall()
        findViewById<View>(R.id.live_layout)?.visibility = View.GONE
        findViewById<ImageView>(R.id.live_blur)?.alpha = 1f
        findViewById<View>(R.id.iv_follow)?.visibility = View.GONE
        findViewById<View>(R.id.follow_label)?.visibility = View.GONE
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
            BuyCoinsDismissListener(continueCall, this), if (continueCall) MatchBuyCallback(true, this) else BlueTipBuyCallBack(this), "", "", "", reason,
            videoCallBean?.girlId ?: "", videoCallBean?.avatar ?: "", "", "", 0)
        noCoinPopup?.showAsDropDown(window.decorView, 0, 0)
    }

    fun dismissDialog() {
        noCoinPopup?.dismiss()
        noCoinPopup = null
    }

    fun submitInput() {
        // A text row is read back as a ChatContentModel (LiveChatAdapter), from this device.
        findViewById<EditText>(R.id.et_input)?.takeTextItem()?.let { presenter?.sendTextMessage(it) }
    }

    fun sendGift(gift: GiftModel) {
        presenter?.sendGift(gift, 1, 0L, gift.realLuckyGiftIds != null, videoCallBean?.roomInfo?.roomId ?: "", CallResultHandler(this), null)
    }

    /** The gift panel: a picked gift is sent to the matched host (and paid) through the presenter. */
    private fun showGiftPanel() {
        if (giftPanel == null) {
            giftPanel = GiftPanDialog2.newInstance()
            giftPanel?.giftSelectListener = object : GiftAdapter.OnGiftClickListener {
                override fun onGiftClick(gift: GiftModel) {
                    giftPanel?.dismiss()
                    val selected = Ref.ObjectRef<GiftModel?>()
                    selected.element = gift
                    GiftSelectAction(selected, this@LiveActivity).invoke()
                }
            }
        }
        giftPanel?.updateCoins("")
        giftPanel?.showDialog(supportFragmentManager)
    }

    /** The lucky gift (the lamp of the gift list) is sent to her and paid; its lamp then shows what it drew. */
    private fun sendLuckyGift() {
        val lamp = Ref.ObjectRef<GiftModel>()
        lamp.element = CommonConfig.getInstance().allGiftList?.firstOrNull { it.giftType == UserTypes.lucky } ?: return
        SendGiftAction(lamp, this).invoke()
    }

    /** Her WhatsApp costs coinsPerWhatsapp: with enough coins the popup's pay button asks the server for it, otherwise it sells coins. */
    private fun showWhatsappOffer() {
        val bean = videoCallBean ?: return
        dismissDialog()
        noCoinPopup = ViewUtils.createBuyVipAndCoinsPopup(this, "video_chat", 1, 0, "coinsPerWhatsapp", WhatsappClickCallBack(this),
            object : ViewUtils.PopDismissListener { override fun onDismiss() {} }, BuyCoinsBuyCallback(),
            String.format(getString(R.string.Buy_Vip_And_Coins_tv15), CommonConfig.getInstance().coinsPerWhatsapp.toString()),
            getString(R.string.Buy_Vip_And_Coins_tv16), getString(R.string.Buy_Vip_And_Coins_tv17), "unlock_whatsapp",
            bean.girlId, bean.avatar ?: "", "", "", 0)
        noCoinPopup?.showAsDropDown(window.decorView, 0, 0)
    }

    /** Follows the matched host on the server; the follow animation then plays over the Follow button. */
    private fun follow() {
        val girlId = videoCallBean?.girlId ?: return
        ApiManager.likeGirl(girlId, object : Observer<CommonResponse> {
            override fun onSubscribe(d: Disposable) { disposables.add(d) }
            override fun onNext(t: CommonResponse) {
                if (t.code != 0) return
                val svga = findViewById<SVGAImageView>(R.id.follow_svga) ?: return
                findViewById<View>(R.id.iv_follow)?.visibility = View.INVISIBLE
                svga.callback = SvgaFollowListener(svga, this@LiveActivity)
                SVGAParser(this@LiveActivity).decodeFromAssets("author_like.svga", SvgaVideoItemCallback(svga, this@LiveActivity))
            }
            override fun onError(e: Throwable) { e.printStackTrace() }
            override fun onComplete() {}
        })
    }

    /** True when the gift's animation is already showing. */
    fun checkGift(gift: GiftModel): Boolean = findViewById<View>(android.R.id.content)?.findViewWithTag<View>("gift_${gift.id}") != null
    fun sendGiftAnim(gift: GiftModel) = showGiftSent(gift)

    fun showLotteryGame() { presenter?.loadHistoryByType("lottery", false) }

    fun hangUp() {
        val running = callStart > 0
        reportCallEnd()
        // The server charges the minutes of a call that ran (a free match costs nothing); a match that connected before its new balance came is timed again from it.
        val bean = videoCallBean
        if (running && bean != null && callSeconds > 0) ApiManager.stopVideoCall(bean.girlId, bean.roomInfo?.roomId ?: "", playType, "match", callSeconds) { if (isTimerRunning()) onCallConnected() }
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
        PopupDialogs.showCallRating(this, bean?.girlId ?: "", bean?.roomInfo?.roomId ?: "", "match", getVideoCallType()) { OnHangUpFinishAction(this).invoke() }
    }

    fun onHangUpFinish() {
        presenter?.stopMatching()
        finish()
    }

    fun cancelMatchAndExit() {
        presenter?.setMatchStopped()
        onHangUpFinish()
    }

    /** Back ends a running call as its hang-up does (settled, then rated); while matching it asks before leaving. */
    override fun onBackPressed() {
        if (isTimerRunning()) MatchEndCallAction(this).invoke()
        else PopupDialogs.showConfirmPopup(this, getString(R.string.match_exit_tip), {}, MatchCloseAction(this)).show(window.decorView)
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
    /** Too few coins for a gift in the call: coins or VIP are offered (VideoCallPopBtnClick). */
    override fun showNoCoins() = showBuyTip(type2, findViewById(R.id.send) ?: window.decorView, 4, VideoCallPopBtnClick(this), 0, true, null)
    override fun createConsumeLog(): ConsumeLogModel = ConsumeLogModel()
    /** A sent gift plays its animation; a lucky gift's lamp then shows the gifts it drew. */
    override fun showGiftSent(gift: GiftModel) {
        if (isFinishing || isDestroyed) return
        val anim = GiftAnimDialog.newInstance(gift.name ?: "")
        if (gift.giftType == UserTypes.lucky) anim.setListener(LuckyGiftCompleteCallback(gift, this))
        try {
            anim.showDialog(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }
    /** An empty history: when the server offers it, the greeting opens the chat. */
    override fun showSayHello(show: Boolean?) {
        if (show != true) return
        val item = ChatItem()
        item.content = presenter?.getSendText()
        item.contentModel = ChatContentModel()
        chatItems.add(item)
        chatAdapter?.insertMessage(item, true)
    }
    /** The server's answer to a paid WhatsApp request: her number, or why not; her first unlock is paid there and the balance follows (as in the chat). */
    override fun showWhatsapp(response: WhatsAppResponse) {
        val number = response.data
        if (response.code == 0 && !number.isNullOrEmpty()) {
            val girlId = videoCallBean?.girlId ?: ""
            val girl = presenter?.getGirls()?.firstOrNull { it.authorId == girlId }
            CommonConfig.getInstance().whatsappUnlocked(girl, girlId, createConsumeLog().also { it.girlUdid = girlId }, number)
            ToastUtil.show2(getString(R.string.match_whatsapp_number, number))
        } else if (!response.msg.isNullOrEmpty()) ToastUtil.show2(response.msg)
    }
    override fun getDisposables(): CompositeDisposable? = disposables

    companion object {
        const val TAG = "LiveActivity"
        private const val CONNECT_TIMEOUT = 15000L
        private const val FILTER_REQUEST = 10001
    }
}
