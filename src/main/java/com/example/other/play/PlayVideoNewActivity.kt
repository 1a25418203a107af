package com.example.other.play

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.EventNames
import app.constants.RewardKeys
import app.constants.UserTypes
import app.gift.GiftAnimDialog
import app.gift.LuckyGiftPayDialog
import app.lottery.LotteryOverlay
import app.navigation.Navigator
import app.network.ApiManager
import app.popup.PopupDialogs
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.LoadingDialogUtils
import com.example.config.ThreadUtils
import com.example.config.TimeFormatter
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.ZegoEngineManager
import com.example.config.base.BasePayActivity
import com.example.config.takeTextItem
import com.example.config.model.ChatItem
import com.example.config.model.CommandModel
import com.example.config.model.CommonResponseT
import com.example.config.model.ConsumeLogModel
import com.example.config.model.GameOptionEntity
import com.example.config.model.Girl
import com.example.config.model.RateAfterRecommend
import com.example.config.model.VideoCallBean
import com.example.config.model.WhatsAppResponse
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.CannotInputEditText
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoVideoStreamType
import im.zego.zegoexpress.entity.ZegoUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import popup.PopupHelper

/**
 * The 1:1 video-call screen: plays the host's stream (or her recorded video for a "mock" call)
 * with a chat overlay fed by [ChatDetailPresenter]. A connect timer ends the call when it does not
 * connect in time; when the call ends the spent seconds are settled with the server. The top bar
 * names the host and runs the call's time; gifts, the lucky lamp, WhatsApp and follow go through
 * the presenter; a paid call offers recharge when the coins held run out; a host's game command
 * opens the 9-grid lottery with her prizes.
 */
class PlayVideoNewActivity : BasePayActivity(), ChatPresenter {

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
    /** When the call connected (0: not running); the top bar's time counts from it. */
    private var clockStartMs = 0L
    /** Runs out with the minutes the coins held pay for, then offers recharge. */
    private var coinsTimer: CountdownFinishTimer? = null
    private val callClock = object : Runnable {
        override fun run() {
            showCallTime()
            ThreadUtils.runOnMainThreadDelayed(this, 1000L)
        }
    }
    private val giftList = ArrayList<GiftModel>()
    /** The 9-grid game a host opens during the call. */
    var lottery: LotteryOverlay? = null
        private set
    /** The game the board shows now, and the call it came in. */
    private var shownGameId = ""
    private var shownGameCallId = ""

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

        override fun onIMRecvCustomCommand(roomID: String?, fromUser: ZegoUser?, command: String?) {
            CommonConfig.getInstance().getRoomEventListener()?.onIMRecvCustomCommand(roomID, fromUser, command)
            if (roomID == roomKey) onHostCommand(command)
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
        bindHost()
        findViewById<View>(R.id.follow)?.singleClick { follow(it) }
        findViewById<View>(R.id.whatsapp)?.singleClick { unlockWhatsapp() }
        findViewById<View>(R.id.gift)?.singleClick { toggleGiftList() }
        findViewById<View>(R.id.hd_sd_layout)?.singleClick { switchStreamQuality() }
        findViewById<CannotInputEditText>(R.id.edit_fake)?.singleClick(block = CannotInputTapHandler(this))
        findViewById<View>(R.id.send)?.setOnClickListener { submitInput() }
        findViewById<EditText>(R.id.et_input)?.setOnEditorActionListener { _, _, _ -> submitInput(); true }
        ChatDetailPresenter(GirlCacheHolder.getInstance(), this)
        // The presenter sends, charges and loads for the host of this call.
        chatView?.showTip(authorId)
        // Its load counts her free messages left, so typed lines past them are the ones logged (as a played video's onPrepared loads it).
        chatView?.loadHistory(chatType)
        startCallFromActivity(roomKey, true)
    }

    /** The top bar names the host: her nickname and her first avatar. */
    private fun bindHost() {
        findViewById<TextView>(R.id.name_tv)?.let { TextViewSetter(it).invoke(girl?.nickname ?: videoCallBean?.nickname ?: "") }
        val avatar = findViewById<ImageView>(R.id.avatar_iv) ?: return
        if (userAvatarUrl.isNotEmpty()) {
            GlideUtil.getRequestManager(this).load(CacheKeyGlideUrl(userAvatarUrl)).placeholder(R.drawable.avatar_placeholder).into(avatar)
        }
    }

    /** The call's running time since it connected, as mm:ss. */
    private fun showCallTime() {
        val seconds = (SystemClock.elapsedRealtime() - clockStartMs) / 1000
        findViewById<TextView>(R.id.time_tv)?.text = TimeFormatter.formatDuration(seconds.toInt())
    }

    /** Once connected the time runs; a paid call offers recharge when the minutes its coins pay for are over. */
    private fun onCallConnected() {
        clockStartMs = SystemClock.elapsedRealtime()
        callClock.run()
        val price = girl?.coinsPerMin ?: CommonConfig.instance.coinsFor("coinsPerVideoCall")
        if (isFreeCall(this) || price <= 0) return
        coinsTimer = CountdownFinishTimer(CommonConfig.instance.getCoins() / price * 60_000L, ShowCoinPayAction(this)).also { it.start() }
    }

    private fun stopCallClock() {
        ThreadUtils.cancelMainCallback(callClock)
        coinsTimer?.cancel()
        coinsTimer = null
        clockStartMs = 0L
    }

    /** Follow, as in the chat: the presenter tells the server. */
    private fun follow(button: View) {
        girl?.authorId?.let { chatView?.followUser(it) }
        (button as? TextView)?.setText(R.string.paid_call_following)
    }

    /**
     * WhatsApp, as the chat offers it: the buy tip while WhatsApp has no coin price for this
     * payer, otherwise the coin offer whose pay button unlocks her number (WhatsappClickCallback).
     */
    private fun unlockWhatsapp() {
        val config = CommonConfig.instance
        if (!config.containsCoinsKey("coinsPerWhatsapp") && config.userPayState == 0 && config.unlockTypeList?.contains("whatsapp") == true) {
            showBuyTip(type2, findViewById(R.id.whatsapp), 2, ChatStartCallback(this), 2, false, null)
            return
        }
        val price = String.format(getString(R.string.Buy_Vip_And_Coins_tv15), "${config.coinsPerWhatsapp}")
        showBuyPopup(ViewUtils.createBuyVipAndCoinsPopup(this, authorInfoSource, 1, 0, "coinsPerWhatsapp", WhatsappClickCallback(this),
            restoreOnDismiss(), BuyResultCallback(), price, getString(R.string.Buy_Vip_And_Coins_tv16), price, "unlock_whatsapp",
            girl?.authorId ?: "", userAvatarUrl, "", getString(R.string.Buy_Vip_And_Coins_tv17), 0, author_country = girl?.locale ?: ""))
    }

    private fun restoreOnDismiss(then: () -> Unit = {}) = object : ViewUtils.PopDismissListener {
        override fun onDismiss() {
            LoadingDialogUtils.restoreWindow(this@PlayVideoNewActivity)
            then()
        }
    }

    private fun showBuyPopup(popup: BuyEasyCoinPopup?) {
        if (popup == null || isFinishing || isDestroyed) return
        buyPopup = popup
        LoadingDialogUtils.dimWindow(this)
        popup.showAsDropDown(window.decorView, 4, 0)
    }

    /** The gift strip: the call's gifts, the lucky lamp among them; a tap sends one. */
    private fun toggleGiftList() {
        val list = findViewById<RecyclerView>(R.id.gift_list) ?: return
        if (list.adapter == null) {
            giftList.clear()
            CommonConfig.instance.getLiveGiftList()?.let { giftList.addAll(it) }
            list.layoutManager = GridLayoutManager(this, 4)
            list.adapter = GiftAdapter(giftList, object : GiftAdapter.GiftClickListener {
                override fun onGiftClick(gift: GiftModel) {
                    list.visibility = View.GONE
                    if (gift.giftType == UserTypes.lucky) confirmLuckyGift(gift) else sendGift(gift)
                }
            })
        }
        list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** The lucky lamp asks to confirm its price first; the confirmed lamp is sent (LuckyGiftAction). */
    private fun confirmLuckyGift(gift: GiftModel) {
        val giftRef = Ref.ObjectRef<GiftModel?>()
        val send = LuckyGiftAction(giftRef, this)
        LuckyGiftPayDialog.newInstance(gift.coins, object : LuckyGiftPayDialog.PayListener {
            override fun onConfirm(hide: Boolean) = send.invoke()
            override fun onCancel(hide: Boolean) {}
        }).showDialog(supportFragmentManager)
        giftRef.element = gift
    }

    /** HD/SD: the host's stream switches between its big and small video; the icon follows once its fade ends. */
    private fun switchStreamQuality() {
        videoStreamType = if (videoStreamType == ZegoVideoStreamType.BIG) ZegoVideoStreamType.SMALL else ZegoVideoStreamType.BIG
        if (otherStreamId.isNotEmpty()) ZegoEngineManager.engineToStart?.setPlayStreamVideoType(otherStreamId, videoStreamType)
        val icon = findViewById<ImageView>(R.id.iv_hd_sd) ?: return
        icon.startAnimation(AlphaAnimation(1f, 0.2f).apply {
            duration = 300L
            setAnimationListener(HdSdIconAnimationListener(this@PlayVideoNewActivity))
        })
    }

    /** A host's command in the call's room: her game opens the 9-grid lottery with the prizes it carries. */
    fun onHostCommand(command: String?) {
        val model = runCatching { CommonConfig.instance.gson?.fromJson(command, CommandModel::class.java) }.getOrNull() ?: return
        val data = model.data ?: return
        if (model.type != EventNames.enterGame || data.callId != roomKey) return
        showGame(data.optionList, data.gameId.toString(), data.callId)
    }

    private fun showGame(prizes: ArrayList<GameOptionEntity>?, gameId: String, callId: String) {
        val layout = findViewById<ViewGroup>(R.id.game_layout) ?: return
        layout.visibility = View.VISIBLE
        shownGameId = gameId
        shownGameCallId = callId
        val overlay = lottery
        if (overlay != null) {
            overlay.setPrizes(prizes, gameId, callId)
            overlay.resetStartFlags()
            return
        }
        lottery = LotteryOverlay(this).also {
            it.disposables = getDisposables()
            it.show(layout, prizes, gameId, callId, { entity, result -> onGameResult(entity, result, shownGameId, shownGameCallId) }, {})
        }
    }

    /**
     * The prize drawn: "skip" only closes the board (the overlay told the server); "accept" sends
     * the prize gift through the presenter, which then confirms the choice (verifyPayment). A prize
     * with no gift of the list is accepted as it is.
     */
    private fun onGameResult(entity: GameOptionEntity, result: String, gameId: String, callId: String) {
        findViewById<View>(R.id.game_layout)?.visibility = View.GONE
        if (result != "accept") return
        val gift = GiftRepository.findGiftById(entity.giftId.toLong())
        val to = girl?.authorId ?: return
        if (gift == null || entity.num <= 0) {
            chatView?.verifyPayment(gameId.toLongOrNull() ?: 0L, callId, {}, entity.giftId.toString(), entity.title)
        } else {
            chatView?.sendGift(to, girl?.type ?: "", gift, entity.num, gameId.toLongOrNull() ?: 0L, true, callId, null, entity.title)
        }
    }

    override fun onDestroy() {
        connectTimer?.cancel()
        stopCallClock()
        lottery?.dismiss()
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
     * plays the host's. A refusal offers the coin store when the coins held do not pay her minute;
     * any other refusal (she is offline...) shows the server's words and closes the call.
     */
    fun onCallAnswer(answer: CommonResponseT<VideoCallBean.RoomInfo>) {
        val room = answer.data
        if (answer.code != 0 || room == null) {
            connectTimer?.cancel()
            callStartMs = 0L
            val price = girl?.coinsPerMin ?: CommonConfig.instance.coinsFor("coinsPerVideoCall")
            if (!isFreeCall(this) && CommonConfig.instance.getCoins() < price) {
                startBuy("coinsPerVideoCall", 1, true, false)
            } else {
                ToastUtil.show2(answer.msg ?: "")
                finish()
            }
            return
        }
        stopEngineCall()
        roomKey = room.roomId
        coverUrl = room.streamId
        otherStreamId = room.hisStreamId
        videoCallBean = (videoCallBean ?: VideoCallBean()).apply { roomInfo = room; girlId = girl?.authorId; nickname = girl?.nickname }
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
        if (clockStartMs == 0L) onCallConnected()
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
        // The fake box gives way to the real input, whose lines go out through submitInput.
        findViewById<View>(R.id.edit_fake)?.isVisible = !enabled
        findViewById<View>(R.id.input_bar)?.isVisible = enabled
    }

    /** A typed line goes to the host as on the match screen (an empty one is not sent); the presenter shows it and counts the free messages. */
    fun submitInput() {
        findViewById<EditText>(R.id.et_input)?.takeTextItem()?.let { chatView?.removeChatItem(it) }
    }

    fun resetCallViews() {
        showBlur()
        findViewById<View>(R.id.play_layout)?.visibility = View.GONE
        chatAdapter?.clear()
    }

    fun callShowRateWindowOrFinish(rated: Boolean) {
        if (rated || girl == null) finish() else showRateWindow()
    }

    /** The rating popup after the call; the screen closes with it, after a low rating once the recommended hosts are seen. */
    private fun showRateWindow() {
        val girlId = girl?.authorId ?: roomKey
        PopupDialogs.showCallRating(this, girlId, roomKey, callSource, callMode ?: "") { rate ->
            // The bad face rates 0, the good one 5; closing the popup rates nothing (-1).
            if (rate in 0..3) showRecommendations(RateAfterRecommend(rate.toFloat(), girlId, authorInfoSource)) else finish()
        }
    }

    /** Other hosts to call after a low rating, from videoCallRec: call one, message one, or close. */
    private fun showRecommendations(rated: RateAfterRecommend) {
        ApiManager.api.videoCallRecList(rated.uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val popup = PopupHelper.showRecommendPopup(rated.uid, rated.rating, list.itemList, getDisposables(),
                    { g -> Navigator.openVideoPlayer(this, g, rated.function, -1) }, { g -> openChat(g) })
                if (popup == null) finish() else popup.setOnDismissListener { finish() }
            }, { finish() }, {}, { getDisposables().add(it) })
    }

    private fun openChat(g: Girl) {
        startActivity(Intent(this, ChatDetailActivity::class.java).putExtras(Bundle().apply {
            putString(ChatDetailActivity.param1Key, g.authorId.ifBlank { g.udid })
            putString(ChatDetailActivity.param2Key, g.nickname)
            putString(ChatDetailActivity.typeKey, g.type)
            putString(ChatDetailActivity.genderKey, "female")
        }))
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
        stopCallClock()
        resetState(this)
        stopEngineCall()
        findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)?.onVideoPause()
        consumeLog.cgLibrary = reason
    }

    fun roomRefresh() = startCallFromActivity(roomKey, false)

    /** The buy tip's choice (ChatStartCallback): type 1 buys coins (NoCoinPopCallback), 0 VIP (VipBuyPopCallback). */
    fun openBuyDialog(authorId: String, avatar: String, type: Int, locale: String) {
        showBuyPopup(ViewUtils.createBuyVipAndCoinsPopup(this, authorInfoSource, type, 0, "", object : ViewUtils.ClickCallBack {
            override fun enoughClick(value: Int) {}
        }, restoreOnDismiss(), if (type == 0) VipBuyPopCallback() else NoCoinPopCallback(), "", "", "", "coinsPerVideoCall",
            authorId, avatar, "", "", 0, author_country = locale))
    }

    /** The coin store; with [finishOnBuy] the call closes once coins are bought (ShowBuyPopCallback) or paid with, or the store is closed. */
    fun startBuy(reason: String, type: Int, finishOnBuy: Boolean, pause: Boolean) {
        if (pause) findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)?.onVideoPause()
        showBuyPopup(ViewUtils.createBuyVipAndCoinsPopup(this, authorInfoSource, type, 0, "", object : ViewUtils.ClickCallBack {
            override fun enoughClick(value: Int) {
                if (value == 0) FinishIfFlagCallback(finishOnBuy, this@PlayVideoNewActivity).invoke(true)
            }
        }, restoreOnDismiss {
            // The paused call ends (its room and camera too) and is rated.
            if (finishOnBuy) hangUp()
        }, ShowBuyPopCallback(finishOnBuy, this), "", "", "", reason, girl?.authorId ?: "", userAvatarUrl, "", "", 0,
            author_country = girl?.locale ?: ""))
    }

    fun isGiftPending(gift: GiftModel) = pendingGifts.contains(gift)

    /** A lamp's biggest prize: the lamp paid for it, so its animation plays and nothing is sent (as the match's sendGiftAnim). */
    fun sendGiftFromActivity(gift: GiftModel) {
        if (!isFinishing && !isDestroyed) GiftAnimDialog.newInstance(gift.name ?: "").showDialog(supportFragmentManager)
    }

    fun sendGift(gift: GiftModel) {
        val to = girl?.authorId ?: return
        pendingGifts.add(gift)
        // The presenter sends to its first argument: the host, then her type.
        chatView?.sendGiftToUser(to, girl?.type ?: "", gift)
    }

    fun showImageMessage(item: ChatItem) {
        val url = item.contentModel?.imageUrl ?: return
        findViewById<ImageView>(R.id.image_preview)?.let {
            it.visibility = View.VISIBLE
            com.bumptech.glide.Glide.with(it).load(url).listener(ImageLoadListener(url, it, item, this)).into(it)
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

    /** Her number, once the server unlocked it; the first unlock is paid there and the balance follows (as in the chat). */
    override fun showWhatsapp(response: WhatsAppResponse) {
        val number = response.data
        if (response.code != 0 || number.isNullOrEmpty()) {
            response.msg?.let { ToastUtil.show2(it) }
            return
        }
        CommonConfig.instance.whatsappUnlocked(girl, girl?.authorId ?: "", getConsumeLog(), number)
        findViewById<TextView>(R.id.whatsapp)?.text = number
    }

    /** A lucky lamp plays its clip, then LuckyGiftCallback shows what it drew; with no clip the draw shows at once. */
    override fun onGiftSent(gift: GiftModel) {
        pendingGifts.remove(gift)
        if (gift.giftType != UserTypes.lucky || isFinishing || isDestroyed) return
        val callback = LuckyGiftCallback(gift, this)
        val lamp = gift.name ?: ""
        if (assets.list("")?.contains(GiftAnimDialog.clipFileName(lamp)) == true) {
            GiftAnimDialog.newInstance(lamp).apply { setListener(callback) }.showDialog(supportFragmentManager)
        } else {
            callback.onComplete()
        }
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
