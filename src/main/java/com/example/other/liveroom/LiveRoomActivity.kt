package com.example.other.liveroom

import app.liveroom.JoinPartyAdapter
import app.liveroom.LiveRoomChatAdapter
import app.chat.TipAdapter
import analytics.PageHistory
import app.analytics.SensorsLogTracker
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.liveroom.GirlAdapter
import app.chat2.ChatListFragment2
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.LogUtil
import com.example.config.TimeUtils
import com.example.config.base.BasePayActivity
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.follow.FollowModule
import com.example.config.model.Girl
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.JoinPartyResult
import com.example.config.model.liveroom.JoinUserInfo
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.UserInfo
import com.example.config.queue.EffectQueue
import com.example.config.singleClick
import com.example.config.view.GridSpacingDecoration
import com.example.config.view.LoadingView
import com.example.config.view.RoundOutlineProvider
import com.example.other.R
import com.example.other.chat.detail.ChatFragment
import com.example.other.play.PlayVideoNewActivity
import com.opensource.svgaplayer.SVGAImageView
import app.constants.ConnectStateKeys
import app.constants.RoomModeKeys
import dialog.CommonDialog
import app.popup.PopupDialogs
import app.gift2.GiftBannerView
import app.gift2.GiftPlayer
import gift.GiftTray
import im.zego.zegoexpress.ZegoExpressEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager
import popup.BasePopup
import presenter.ChatPresenter
import presenter.InviteListener

class LiveRoomActivity : BasePayActivity(), InviteListener {

    private var selectedSeat = 0
    private var isMultJoined = false
    private var recommendItem: LiveRecommendItem? = null
    private var enterLive: EnterLive? = null
    private var girl: Girl? = null
    private var chatPresenter: ChatPresenter? = null
    private var hasEnteredRoom = false
    lateinit var audienceAdapter: GirlAdapter
    private var girlRankDialog: View? = null
    private var entranceView: GiftBannerView? = null
    private var audienceTitle: GiftBannerView? = null
    private var isMuted = false
    private var timeCheckPopup: BasePopup? = null
    private var playAudioVideo: ChatListFragment2? = null
    private var playVideo: ChatFragment? = null
    private var tipAdapter: TipAdapter? = null
    private var timerRunnable: Runnable? = null
    private var followModule: FollowModule? = null
    private var isFollowed = false
    private var coinsPerConnMin = 0
    private var audienceCount = 0
    private var countDownTimer: CountDownTimer? = null
    private var timerCount = 0
    private var userInfo: UserInfo? = null
    private var joinPartyCountDownTimer: CountDownTimer? = null
    private var clickCount = 0
    private var commonDialog: CommonDialog? = null
    private var giftTray: GiftTray? = null
    private var startVideoTime = 0L
    private var playVideoType = 0
    private var isStreamStarted = false
    private var zegoEngine: ZegoExpressEngine? = null
    private var loadingView: LoadingView? = null
    private var giftPanDialog: GiftPanDialog2? = null
    private var selectedUser: UserInfo? = null
    private val logTag = "LiveRoomActivity"
    private var playUrl = ""
    private var currentPosition = -1
    private var vipAudienceDialog = GiftPlayer()
    /**
     * The chat adapter starts with null data, and items are added later.
     */
    private var playAudio: LiveRoomChatAdapter = LiveRoomChatAdapter(R.layout.liveroom_chat_item, null)
    private var connectState: String = ConnectStateKeys.defaultState
    /**
     * The live price is read once, when the activity instance is created. Later config changes do
     * not reach this field.
     */
    private var livePrice = CommonConfig.instance.getLivePrice()
    private var roomType: String = RoomModeKeys.multRoom
    private var liveId = 3
    private var countdownSeconds = 10L
    private val MULT_LIVE_MAX_AUDIENCE = -2

    init {
        // The inherited error-callback key is set at construction, before any enter request is
        // made.
        enterLiveErrorCallback = "live_room_chat"
    }

    private var lastPosition = -1
    private var roomCountry = "LiveRoom"
    private var chatType = "chatGirl"
    private var sex = "female"
    private var udid = ""
    private var defaultAvatarRes = R.drawable.boy1
    private var hostPrice = ""

    companion object {
        /**
         * Intent extra key for the recommended item this room is opened with.
         */
        val EXTRA_ITEM = "LIVE_RECOMMEND_ITEM"
        val EXTRA_CHANNEL = "LIVE_RECOMMEND_INPUT_CHANNEL"
        val MULT_LIVE_TYPE = 2
        val ENTER_TYPE = 3
        private val TIPS_KEY = "argsdgwgd"
        private val TIPS_VALUE = "page_url"
        private val TIPS_LOCATE = "argdfsgd"
        private val TIPS_TITLE = "chat_id"
        private val STATE_DESC = "author_type"
        private val TIPS_DESC = "author_gender"
        private val CUSTOM_CONTENT = "author_id_str"
        private val CUSTOM_TITLE = "author_udid"
        private val CUSTOM_DESC = "author_SGSDGS"
        private val ARG_MUST_THIS_GIRL = "ARG_MUST_THIS_GIRL"
        private val FUNCTION_TYPE = ""
        private val IS_FROM_VERTICAL = "IS_FROM_VERTICAL"
    }

    /**
     * All fields are read from the passed activity, not from this.
     */
    private fun playEnterEffect(context: LiveRoomActivity) {
        // The enter effect is queued only when buyUser is exactly true. A null userInfo or a null
        // flag plays nothing.
        if (context.userInfo?.buyUser == true) {
            EffectQueue.enqueue(
                EffectQueue.EffectType.ENTER_ROOM,
                context.userInfo?.nickname,
                context.userInfo?.avatar,
                context.findViewById<SVGAImageView>(R.id.enter_effect),
                context.userInfo?.showEnterEffect
            )
        }
    }

    private fun applyMultLiveLayout() {
        findViewById<ConstraintLayout>(R.id.container_play_new)?.setBackgroundResource(R.drawable.mult_live_bg)
        findViewById<TextView>(R.id.audience_more)?.setBackgroundResource(R.drawable.live_room_mult_more_bg)
        (findViewById<RecyclerView>(R.id.chat_list)?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topToBottom = R.id.mult_join_rv; topMargin = DensityUtils.dp2px(10f); verticalBias = 1f
        }
        findViewById<ImageView>(R.id.mult_join_title)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.invite_tv)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.invite_tv)?.singleClick {
            LogUtil.logInfo(getLogTag(), "invite")
            // Only a user who already holds a seat in the party may invite. Everyone else gets the
            // tip dialog and no request is sent.
            if (!CommonConfig.instance.isJoinedParty()) {
                val dialog = PopupDialogs.showTipDialog(
                    context = this,
                    content = "If wanna invite other girls to party, you must firstly seat in the party.",
                    cancelClick = {},
                    sureClick = {},
                    cancelable = false
                )
                // Attaching the dialog to the container can throw. The exception is printed so a
                // failed popup does not end the activity.
                try {
                    findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog?.showIn(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The button stays disabled while the invite request is in flight. It is
                // re-enabled when no cooldown comes back or when the cooldown ends.
                findViewById<TextView>(R.id.invite_tv)?.isEnabled = false
                ApiManager.api.partyInviteLive(getHostId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            val desc = result.desc
                            // The tip dialog appears only when the server sends a description. The
                            // cooldown handling below runs either way.
                            if (desc != null) {
                                // The confirm label and its action both depend on code -1, so they
                                // must change together.
                                val sureText = if (result.code == -1) "Recharge" else "Ok"
                                val dialog = PopupDialogs.showTipDialog(
                                    context = this,
                                    content = desc,
                                    cancelClick = {},
                                    sureClick = {
                                        // code -1 means the balance is too low to invite
                                        if (result.code == -1) {
                                            showRechargeDialog("", 1, true, false, "")
                                        }
                                    },
                                    cancelable = false,
                                    sureText = sureText
                                )
                                try {
                                    findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog?.showIn(it) }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // A positive nextInviteTime starts an invite cooldown. For example, 30
                            // makes a 30000 ms timer that ticks every 1000 ms, and the button
                            // label goes "29s", "28s" and so on until onFinish restores "invite".
                            if (result.nextInviteTime > 0) {
                                setLastTimestamp(result.nextInviteTime)
                                // Stops the running join timer before a new countdown is set and
                                // started, so the label is driven by a single countdown.
                                getJoinTimer()?.cancel()
                                val millis = getNextInviteTime() * 1000
                                setCountdownTimer(object : CountDownTimer(millis, 1000L) {
                                    override fun onFinish() {
                                        findViewById<TextView>(R.id.invite_tv)?.isEnabled = true
                                        findViewById<TextView>(R.id.invite_tv)?.text = "invite"
                                    }

                                    override fun onTick(millisUntilFinished: Long) {
                                        // Each tick lowers the stored value by one second. The
                                        // label is rebuilt from that stored value, not from
                                        // millisUntilFinished.
                                        setLastTimestamp(getNextInviteTime() - 1L)
                                        findViewById<TextView>(R.id.invite_tv)?.text = "${getNextInviteTime()}s"
                                    }
                                })
                                getJoinTimer()?.start()
                            } else {
                                findViewById<TextView>(R.id.invite_tv)?.isEnabled = true
                                findViewById<TextView>(R.id.invite_tv)?.text = "invite"
                            }
                        },
                        { },
                        { },
                        { compositeDisposable?.add(it) }
                    )
            }
        }
        findViewById<ImageView>(R.id.coin_iv)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.mult_join_rv)?.visibility = View.VISIBLE
        // The 30f outline together with clipToOutline rounds the corners of the seat grid.
        findViewById<RecyclerView>(R.id.mult_join_rv)?.let { rv ->
            rv.outlineProvider = RoundOutlineProvider(30f)
            rv.clipToOutline = true
            // Seats are laid out three per row, top to bottom.
            rv.layoutManager = GridLayoutManager(rv.context, 3, GridLayoutManager.VERTICAL, false)
            rv.addItemDecoration(
                GridSpacingDecoration(
                    rv.context,
                    2,
                    DensityUtils.dp2px(1f),
                    rv.resources.getColor(R.color.yellowText)
                )
            )
            // The adapter takes its room id, host list and per-minute coin rate from values
            // already loaded. If enterLive is null, it gets a null room id and an empty host list.
            rv.adapter = JoinPartyAdapter().apply {
                setPageSource(pageSource())
                setRoomId(enterLive?.roomInfo?.roomId)
                setHostList(enterLive?.hostList ?: arrayListOf())
                setLiveId(liveId)
                setCoinsPerConnMin(coinsPerConnMin)
                setActivity(this@LiveRoomActivity)
                setJoinListener(object : JoinPartyAdapter.JoinListener {
                    override fun onCancelTimer() {
                        getCountDownTimer()?.cancel()
                    }

                    override fun onJoinFailed(joinPartyResult: JoinPartyResult) {
                        val dialog = PopupDialogs.showTipDialog(
                            context = this@LiveRoomActivity,
                            content = joinPartyResult.desc ?: "",
                            cancelClick = {},
                            sureClick = {
                                if (joinPartyResult.code == -1) {
                                    showRechargeDialog("", 1, true, false, "")
                                }
                            },
                            isShowCancel = true,
                            cancelable = false,
                            title = "Join party failed"
                        )
                        try {
                            // If the dialog is null, dialog!! throws, and the catch below takes
                            // it.
                            findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog!!.showIn(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onJoinSuccess(
                        timeTextView: TextView,
                        bean: JoinUserInfo,
                        joinPartyResult: JoinPartyResult
                    ) {
                        // The join price is stored first. The countdown then reads it back through
                        // getFreeSeconds instead of using joinPartyResult.price.
                        setFreeSeconds(joinPartyResult.price)
                        val price = getFreeSeconds()
                        var isFree = false
                        // A price of 0 marks a free join. The time label then shows the granted
                        // joinSec as free time instead of a paid countdown.
                        if (joinPartyResult.price == 0) {
                            timeTextView.text = formatFreeLabel(TimeUtils.formatDuration(joinPartyResult.joinSec))
                            isFree = true
                            val dialog = PopupDialogs.showTipDialog(
                                context = this@LiveRoomActivity,
                                content = "Congratulations! You get ${joinPartyResult.joinSec}s free seconds to join the party. Enjoy now~",
                                cancelClick = {},
                                sureClick = {},
                                cancelable = false
                            )
                            try {
                                findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog!!.showIn(it) }
                            } catch (e: Exception) {
                            }
                        }
                        // isFree is passed in two argument positions. The finish callback opens
                        // the recharge dialog only for a free seat, when the free time runs out.
                        showJoinCountdown(
                            price,
                            timeTextView,
                            {
                                if (isFree) {
                                    showRechargeDialog("", 1, true, false, "")
                                }
                            },
                            isFree,
                            joinPartyResult.joinSec,
                            isFree
                        )
                    }

                    override fun onUserClick(userInfo: UserInfo) {
                        forwardUserInfo(userInfo)
                    }

                    override fun onGirlClick(girl: Girl) {
                        this@LiveRoomActivity.openGirlProfile(girl)
                    }
                })
            }
        }
        // Single-room live views are hidden after the multi-room layout is applied.
        hideLiveViews()
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    private fun startPlayVideo(girl: Girl) {
        // Page history is written into the tracker caches before the player activity starts, so
        // its events carry the page the user came from.
        SensorsLogTracker.setUdidCache(PageHistory.currentPage())
        SensorsLogTracker.setCountryCache(PageHistory.primaryPage())
        SensorsLogTracker.setTertiaryPage(PageHistory.currentPage())
        SensorsLogTracker.setSecondaryPage(PageHistory.currentPage())
        SensorsLogTracker.setPrimaryPage(PageHistory.primaryPage())
        val intent = Intent(this, PlayVideoNewActivity::class.java).apply {
            putExtra(PlayVideoNewActivity.keyGirl, girl)
            putExtra(PlayVideoNewActivity.keyPosition, -1)
            putExtra(PlayVideoNewActivity.keyFrom, roomCountry)
            putExtra(PlayVideoNewActivity.keyFlag, true)
            putExtra(PlayVideoNewActivity.keyGender, "female")
            // A blank type is sent as "mock".
            if (girl.type.isNullOrBlank()) {
                putExtra(PlayVideoNewActivity.keyType, "mock")
            } else {
                putExtra(PlayVideoNewActivity.keyType, girl.type)
            }
            // authorId and udid each fall back to the other. Both extras are filled when either
            // one is present.
            if (girl.authorId.isNullOrBlank()) {
                putExtra(PlayVideoNewActivity.keyAuthorId, girl.udid)
            } else {
                putExtra(PlayVideoNewActivity.keyAuthorId, girl.authorId)
            }
            if (girl.udid.isNullOrBlank()) {
                putExtra(PlayVideoNewActivity.keyUdid, girl.authorId)
            } else {
                putExtra(PlayVideoNewActivity.keyUdid, girl.udid)
            }
            putExtra(PlayVideoNewActivity.keyPage, roomCountry)
        }
        startActivity(intent)
        // The room is closed after launching the player, so going back does not return to it.
        finish()
    }

    // Multi-host rooms are entered by live id, single rooms by stream id.
    private fun enterLiveRoom(streamId: String) {
        if (roomType == RoomModeKeys.multRoom) {
            ApiManager.api.enterMultLive(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onEnterLiveResponse(this, it) },
                    { onEnterMultError(it) },
                    { onEnterMultComplete() },
                    { addDisposable(this, it) }
                )
        } else {
            // Single rooms report through separate result, error, complete and disposable
            // handlers, not the multi-room ones.
            ApiManager.api.enterLive(streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onEnterLiveResult(this, it) },
                    { onEnterError(it) },
                    { onEnterComplete() },
                    { addEnterDisposable(this, it) }
                )
        }
    }
}
