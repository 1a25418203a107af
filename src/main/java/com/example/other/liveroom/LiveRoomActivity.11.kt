package com.example.other.liveroom

import app.analytics.EventTracker
import analytics.SensorsKeys
import android.os.Bundle
import android.os.CountDownTimer
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import chat.ChatCallback
import chat.ChatPresenter
import com.example.config.AppHolder
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.StatusBarUtil
import com.example.config.ToastUtil
import com.example.config.TimeUtils
import com.example.config.ZegoEngineManager
import com.example.config.base.BasePayActivity
import com.example.config.follow.FollowModule
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.CommandModel
import com.example.config.model.ConsumeLogModel
import com.example.config.model.Girl
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.UserInfo
import com.example.config.queue.EffectQueue
import com.example.config.view.LiveClockView
import com.example.other.R
import com.example.other.chat.detail.ChatFragment
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.constants.ConnectStateKeys
import app.constants.EventNames
import app.constants.VideoSwipeEvents
import app.follow.FollowModel
import app.gift2.GiftPanel
import org.json.JSONObject
import app.popup.PopupDialogs

@Suppress("INCOMPATIBLE_TYPES_IN_WHEN")
class LiveRoomActivity : BasePayActivity(), ChatCallback {
    companion object {
        val enterTag = "LiveRoomActivity"

        val channelKey = "channel"

        val enterCode = 1

        val enterLiveType = 1
    }

    private var enterLive: EnterLive? = null
    private var girl: Girl? = null
    private val logTag = ""
    private var defaultGender: String? = null
    private var roomController: ChatPresenter? = null
    private var overlayView: View? = null
    private var chatFragment: ChatFragment? = null
    private var pendingTask: Runnable? = null
    private var followModule: FollowModule? = null
    private var followed = false
    private var streamId: String? = null
    private var coinsPerConnMin = 0
    private var callerRole: String? = null
    private var retryCount = 0

    private var connectTimer: CountDownTimer? = null

    private var elapsedSeconds = 0
    private var audioVideoHelper: GiftPanel? = null

    private var liveId = 0
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonConfig.instance.init()
        setContentView(R.layout.activity_live_room)

        StatusBarUtil.setup(this,findViewById<ConstraintLayout>(R.id.info_layout))
        // The screen stays on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        roomController = ChatPresenter(this)
        parseIntent()
        bindClickListeners()
        bindAuthorClick()
        initZegoEngine()
    }


    override fun onDestroy() {
        LogUtil.e(logTag, "onDestroy")
        // Both countdowns are cancelled before super.onDestroy so no further ticks touch the
        // views.
        countDownTimer?.cancel()
        findViewById<LiveClockView>(R.id.paid_clock_view)?.cancelCountDown()
        super.onDestroy()
        followModule?.release()
        audioVideoHelper?.dismiss()
        EffectQueue.reset()
    }

    override fun onPause() {
        // Callbacks are detached while paused and reattached in onResume, so chat events are not
        // delivered to a paused screen.
        roomController?.setCallback(null)
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        roomController?.setCallback(this)
        forceScroll(true)
    }

    override fun onStop() {
        super.onStop()
    }

    @Subscribe(tags = [Tag("COIN_OUT_POP")], thread = EventThread.MAIN_THREAD)
    fun openCoinFinishPop(action: String) {
        // The popup is only shown again when it is already up. The action string is not read.
        if (isPayShowing()) {
            showPayPopup()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            roomController?.onFocusGained()
        }
    }

    fun clearCoinPopState() {
        ZegoEngineManager.setCoinPopState(false)
    }

    fun getElapsedSeconds(): Int = elapsedSeconds

    fun buildConsumeLog(): ConsumeLogModel {
        val log = ConsumeLogModel()
        // Missing streamer or girl data becomes empty strings rather than nulls.
        log.girlUdid = enterLive?.streamerInfo?.udid ?: ""
        log.girlCountry = enterLive?.streamerInfo?.country ?: ""
        log.function = VideoSwipeEvents.other
        log.cgLibrary = girl?.cgLibrary ?: ""
        return log
    }

    fun showJoinCountdown(
        coins: Int?,
        bottomCountdownTv: TextView?,
        timeEndAction: () -> Unit,
        showReverseCountdown: Boolean = false,
        countdownTotalSeconds: Int = 0,
        hideCoinColumn: Boolean = false
    ) {
        // The old timer is cancelled and the counters reset first, so a repeated call never leaves
        // two tickers updating the same label.
        connectTimer?.cancel()
        retryCount = 0
        elapsedSeconds = 0
        // Int.MAX_VALUE milliseconds (about 24.8 days) with a 1000 ms interval makes this an
        // open-ended one-second ticker, so onFinish has nothing to do.
        connectTimer = object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can still arrive while the activity is going away, so they must not touch
                // views or run end actions then.
                if (isFinishing || isDestroyed) return
                setRemainingSeconds(getElapsedSeconds() + 1)

                if (showReverseCountdown) {
                    // Counts down from the total and runs the end action once zero is reached
                    var remaining = countdownTotalSeconds - getElapsedSeconds()
                    if (remaining <= 0) {
                        remaining = 0
                        timeEndAction()
                    }
                    val text = if (hideCoinColumn) {
                        formatFreeLabel(TimeUtils.formatDuration(remaining))
                    } else {
                        TimeUtils.formatDuration(remaining)
                    }
                    bottomCountdownTv?.text = text
                } else {
                    // Counts up
                    val text = TimeUtils.formatDuration(getElapsedSeconds())
                    bottomCountdownTv?.text = text
                }

                // With hideCoinColumn set, the whole balance check is skipped and the tick only
                // updates the label.
                if (!hideCoinColumn) {
                    // The value is kept in 0..59: it wraps to 0 when it reaches 60, so the balance
                    // check below passes its gate once every 60 ticks.
                    setGiftPrice(getGiftPrice() + 1)
                    if (getGiftPrice() == 60) {
                        setGiftPrice(0)
                    }
                    if (getGiftPrice() != getRoomLevel()) return
                    val coinCount = CommonConfig.instance.coins
                    // A null coins argument counts as 0. When the balance is below it, the
                    // counters and label reset, the end action runs and the tick stops here.
                    if (coinCount < (coins ?: 0)) {
                        setGiftPrice(0)
                        setRemainingSeconds(0)
                        val text = TimeUtils.formatDuration(getElapsedSeconds())
                        bottomCountdownTv?.text = text
                        timeEndAction()
                        startPrivateCall()
                        return
                    }
                    forwardMessageText("auto")
                }
            }

            override fun onFinish() {
            }
        }.start()
    }

    fun handleCommand(message: String?) {

        try {
            // Malformed JSON, or any other failure in a branch, is caught by the outer Throwable
            // handler and printed, so the command is dropped.
            val commandModel = AppHolder.gson?.fromJson(message, CommandModel::class.java)

            commandModel?.let { commandModel ->
                when (commandModel.type) {
                    EventNames.stopLiveConn -> {
                        // Each branch returns from handleCommand when the id is empty or names a
                        // streamer other than the one in this room.
                        if (commandModel.data?.anotherId.isNullOrEmpty()) {
                            return
                        }

                        if (commandModel.data?.anotherId != enterLive?.streamerInfo?.udid) {
                            return
                        }

                        PopupDialogs.showConfirmDialog(
                            this,
                            "Live connection with host ended.",
                            onCancel = {},
                            onPositive = {},
                            showPositive = false
                        ).apply {
                            // A failure to anchor the dialog is printed and swallowed, and a
                            // missing anchor view means showAt is not called.
                            try {
                                    this@LiveRoomActivity.findViewById<ImageView>(R.id.mike_iv)?.let {showAt(it)  }
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                }
                        }

                        // This runs whether or not the anchored dialog could be shown.
                        joinLiveRoom(true)
                    }

                    EventNames.acceptLiveConn -> {
                        if (commandModel.data?.girlId.isNullOrEmpty()) {
                            return
                        }

                        if (commandModel.data?.girlId != enterLive?.streamerInfo?.udid) {
                            return
                        }
                        // This is set before the views change, so a later invite fails the none
                        // check in inviteLiveConn.
                        callerRole = ConnectStateKeys.connectSuccess

                        findViewById<TextureView>(R.id.live_user_camera)?.visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.connect_status_tv)?.visibility =
                            View.GONE
                        // Current playback is stopped before playStream restarts it, falling back
                        // to the default room id when the room info has none.
                        stopPlayback()
                        playStream(streamId, null, false, enterLive?.roomInfo?.roomId ?: CommonConfig.instance.defaultRoomId)

                        // The billing countdown starts only for a positive per-minute price.
                        // Running out of coins stops the live room.
                        if (coinsPerConnMin > 0) {
                            findViewById<AppCompatTextView>(R.id.connect_time)?.visibility =
                                View.VISIBLE
                            showJoinCountdown(
                                coinsPerConnMin,
                                bottomCountdownTv = findViewById<AppCompatTextView>(R.id.connect_time),
                                timeEndAction = { stopLiveRoom(true) }
                            )
                        }
                    }

                    EventNames.inviteLiveConn -> {

                        if (commandModel.data?.girlId.isNullOrEmpty()) {
                            return
                        }

                        if (commandModel.data?.girlId != enterLive?.streamerInfo?.udid) {
                            return
                        }

                        // Invites that arrive while a connection is pending or active are ignored.
                        if (callerRole != ConnectStateKeys.none) {
                            return
                        }

                        // The state is marked before the dialog opens, so a duplicate invite
                        // during the dialog is dropped.
                        callerRole = ConnectStateKeys.connecting

                        PopupDialogs.showConfirmDialog(
                            this,
                            "The host invites you to join the livestream, confirm to join",
                            onCancel = { setRoomType(ConnectStateKeys.none) },
                            onPositive = { requestPermissions() },
                            showPositive = true,
                            overrideCancelText = "No",
                            overridePositiveText = "Yes",
                            onDismiss = { setRoomType(ConnectStateKeys.none) }
                        ).apply {
                            try {
                                this@LiveRoomActivity.findViewById<ImageView>(R.id.mike_iv)?.let {showAt(it)  }
                            } catch (e: Exception) {
                                e.printStackTrace()

                            }
                        }
                    }

                    EventNames.kickoutParty, EventNames.kickoutLive -> {
                        // The dialog appears only when a message is present, and its dismissal
                        // finishes the activity.
                        commandModel.data?.msg?.let { msg ->
                            PopupDialogs.showConfirmDialog(
                                this,
                                msg,
                                onCancel = {},
                                onPositive = {},
                                showPositive = false,
                                overridePositiveText = "Ok",
                                onDismiss = { finish() }
                            ).apply {
                                try {
                                    this@LiveRoomActivity.findViewById<ConstraintLayout>(R.id.container_play_new)?.let {showAt(it)  }
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                }
                            }
                        }

                        // Playback stops and the room is exited even when no message came with the
                        // command.
                        stopPlayback()
                        exitRoom("exit")
                    }

                    EventNames.newcomerTaskFinish -> {
                        val resultInfo = commandModel.data ?: return
                        val paramList = JSONObject()
                        // Null fields are sent as empty strings. A tracking failure is only
                        // printed, so the claim flag below is still set.
                        try {
                            paramList.put(
                                SensorsKeys.effectDayKey,
                                resultInfo.effectDay ?: ""
                            )
                            paramList.put(
                                SensorsKeys.taskTypeKey,
                                resultInfo.taskType ?: ""
                            )
                            paramList.put(
                                SensorsKeys.rewardTypeKey,
                                resultInfo.rewardType ?: ""
                            )

                            EventTracker.instance.trackEvent(
                                SensorsLogSender.Events.seven_days_task_finished,
                                paramList
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The flag moves only from false to true, so the bus event is posted at
                        // most once, always carrying true.
                        if (!CommonConfig.instance.isFreeCoinsClaimed()) {
                            CommonConfig.instance.setFreeCoinsClaimed(true)

                            RxBus.get().post(
                                "fwvs",
                                CommonConfig.instance.isFreeCoinsClaimed()
                            )
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }


    fun closePrivateChat() {
        val fl = findViewById<FrameLayout>(R.id.private_msg_detail_root_fl)
        fl?.visibility = View.GONE
        hideReasonPopup()
        CommonConfig.instance.setPrivateChatId(-1)
        chatFragment?.let {
            val fm: FragmentTransaction = supportFragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the fragment be removed even after the state has been
            // saved. The reference is cleared so the next chat gets a new fragment.
            fm.remove(it).commitAllowingStateLoss()
            chatFragment = null
        }
    }

    fun hidePrivateMsgRoot() {
        val fl = findViewById<FrameLayout>(R.id.private_msg_root_fl)
        fl?.visibility = View.GONE
    }


    fun showFollowed() {
        followed = true
        findViewById<ImageView>(R.id.follow)?.setImageResource(R.drawable.icon_liked)
        findViewById<ImageView>(R.id.live_end_follow)?.setImageResource(R.drawable.icon_room_followed)
    }

    fun setExitDecreasePopupRootView(rootView: View?) {
        overlayView = rootView
    }

    @Subscribe(tags = [Tag("FOLLOW_EVENT")], thread = EventThread.MAIN_THREAD)
    fun showFollowState(followModel: FollowModel) {
        followModel.followMessage?.let {
            ToastUtil.show2(it)
        }
        if (followModel.followState) {
            showFollowed()
        } else if (!followModel.followState) {
            resetFollowIcons()
        }
    }

    @Subscribe(tags = [Tag("OPEN_LIVE_ROOM_DETAIL_CHAT")], thread = EventThread.MAIN_THREAD)
    fun showPrivateMsgDetailList(item: UserInfo) {
        val bundle = Bundle()
        bundle.apply {
            putString(ChatFragment.udidKey, item.udid)
            putString(ChatFragment.chatIdKey, item.nickname)
            putString(ChatFragment.authorIdKey, item.avatar)
            putString(ChatFragment.countryKey, item.country)
            putInt(ChatFragment.userChatIdKey, item.chatId)
        }
        showPrivateMsgDetail(bundle)
    }

    fun closeRoom() {
        finish()
    }

    @Subscribe(tags = [Tag("UPDATE_LIVE_STATUS_DESC")], thread = EventThread.MAIN_THREAD)
    fun updateLiveJoinStatusDesc(desc: String?) { // 直播间加入状态更新
        // A null or empty description hides the label instead of showing blank text.
        if (desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.join_status_tv)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.join_status_tv)?.text = desc.toString()
            findViewById<TextView>(R.id.join_status_tv)?.visibility = View.VISIBLE
        }
    }
}
