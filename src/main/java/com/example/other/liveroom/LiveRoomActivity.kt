package com.example.other.liveroom

import app.liveroom.JoinPartyAdapter
import app.liveroom.LiveRoomChatAdapter
import app.chat.TipAdapter
import app.analytics.PageHistory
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
import com.example.config.view.loading.AVLoadingIndicatorView
import com.example.config.view.RoundOutlineProvider
import com.example.other.R
import com.example.other.chat.detail.ChatFragment
import com.example.other.play.PlayVideoNewActivity
import com.opensource.svgaplayer.SVGAImageView
import app.constants.ConnectStateKeys
import app.constants.RoomModeKeys
import app.dialog.CommonDialog
import app.popup.PopupDialogs
import app.gift2.GiftBannerView
import app.gift2.GiftPlayer
import im.zego.zegoexpress.ZegoExpressEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager
import presenter.InviteListener
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.TextureView
import android.view.ViewGroup
import chat.KeyboardHeightCallback
import com.example.config.AppHolder
import com.example.config.DeviceId
import com.example.config.GiftRepository
import com.example.config.ToastUtil
import com.example.config.model.IMCommonModel
import com.example.config.model.liveroom.IMLiveRoomData
import com.example.config.model.liveroom.LiveMessage
import com.example.config.view.LiveClockView
import com.google.gson.reflect.TypeToken
import app.constants.GiftEventKeys
import app.constants.LiveEventKeys
import app.constants.UserTypes
import app.gift2.GiftPanel
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomMode
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import org.json.JSONObject
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.constants.ChatActionKeys
import app.constants.CoinGiftKeys
import app.constants.JoinStatus
import com.example.config.model.CommonResponseT
import com.example.config.model.liveroom.TryConnResult
import com.hwangjr.rxbus.RxBus
import app.analytics.GiftNames
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.UserSession
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.config.AppManager
import com.example.config.model.liveroom.TextMessage
import com.example.config.view.CannotInputEditText
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.SpeedGridLayoutManger
import com.example.other.chat.detail.ChatDetailActivity
import app.constants.VideoSwipeEvents
import app.liveroom.CoinSpans
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import android.view.Gravity
import android.view.MotionEvent
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.model.CommonResponse
import com.example.config.model.gift.GiftModel
import com.tencent.bugly.crashreport.CrashReport
import app.constants.ChannelConstants
import app.constants.GiftItemKeys
import app.gift.GiftAnimDialog
import io.reactivex.disposables.Disposable
import app.liveroom.AudienceAdapter
import androidx.fragment.app.FragmentTransaction
import com.example.config.ZegoEngineManager
import com.example.config.model.GirlList
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.ShowBuyClickCallBack
import com.example.other.play.GirlAdapter as PlayGirlAdapter
import com.zyyoona7.popup.EasyPopup
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCDNConfig
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoPlayerConfig
import im.zego.zegoexpress.entity.ZegoRoomConfig
import app.analytics.TrackEventNames
import android.widget.RadioGroup
import com.example.coin.ui.add.AddVipActivity
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.PayUtils
import com.example.config.model.LuckyGiftPlay
import com.example.config.model.liveroom.GiftMessage
import app.constants.GiftMenuKeys
import app.constants.OpenTag
import app.constants.VipFeatureKeys
import app.gift2.GiftCommand
import app.gift2.GiftItem
import app.gift2.UserInfo2
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.entity.ZegoPublisherConfig
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.dialog.gift.GiftAdapter
import com.example.config.view.RoundImageView
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import app.constants.CacheKeys
import app.constants.RoomStateKeys2
import popup.PopupHelper
import app.audience.AudienceListDialog
import com.example.config.BillingRepository
import com.example.config.SchedulerHelper
import com.example.config.ThreadUtils
import com.example.config.ViewUtils
import com.example.config.model.GameOptionEntity
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import android.Manifest
import android.animation.Animator
import android.view.WindowManager
import app.analytics.VideoSwipeNames
import app.constants.HomeRoomKeys
import app.constants.LiveRoomPages
import chat.KeyboardHeightWatcher
import com.example.config.model.HistoryListModel
import io.reactivex.Observer
import kotlinx.android.synthetic.main.activity_live_room.*
import live.LiveHelper
import popup.PopupCallback
import popup.PopupData
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.example.config.StatusBarUtil
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.CommandModel
import com.example.config.model.ConsumeLogModel
import app.constants.EventNames
import app.follow.FollowModel
import android.content.Context
import app.constants.LivingStatusKeys
import com.example.config.model.MsgList

/**
 * The activity serves both room modes chosen by roomType. As an InviteListener it receives
 * didInviteResult, onExtraUpdate and onHistoryLoaded, and as a KeyboardHeightCallback it receives
 * onKeyboardChanged, which lifts the chat input above the soft keyboard.
 */
@Suppress("INCOMPATIBLE_TYPES_IN_WHEN")
class LiveRoomActivity : BasePayActivity(), InviteListener, KeyboardHeightCallback {

    private var selectedSeat = 0
    private var isMultJoined = false
    private var recommendItem: LiveRecommendItem? = null
    /**
     * Within this class it is assigned only in applyEnterLive, from the server's enter answer.
     * Most handlers read through it with safe calls, so before that answer arrives (or after a
     * failed enter) they quietly do nothing.
     */
    var enterLive: EnterLive? = null
    private var girl: Girl? = null
    private var chatPresenter: KeyboardHeightWatcher? = null
    private var hasEnteredRoom = false
    lateinit var audienceAdapter: GirlAdapter
    private var girlRankDialog: View? = null
    private var entranceView: GiftBannerView? = null
    private var audienceTitle: GiftBannerView? = null
    private var isMuted = false
    private var timeCheckPopup: QMUIPopup? = null
    private var playAudioVideo: ChatListFragment2? = null
    private var playVideo: ChatFragment? = null
    private var tipAdapter: TipAdapter? = null
    private var timerRunnable: Runnable? = null
    private var followModule: FollowModule? = null
    private var isFollowed = false
    private var audienceCount = 0
    /**
     * Holds the party invite cooldown timer that applyMultLiveLayout sets through
     * setCountdownTimer; onDestroy cancels it so no tick touches a destroyed view.
     */
    private var countDownTimer: CountDownTimer? = null
    private var timerCount = 0
    private var userInfo: UserInfo? = null
    private var joinPartyCountDownTimer: CountDownTimer? = null
    private var clickCount = 0
    private var commonDialog: CommonDialog? = null
    private var giftTray: GiftBannerView? = null
    private var startVideoTime = 0L
    private var playVideoType = 0
    private var isStreamStarted = false
    private var loadingView: AVLoadingIndicatorView? = null
    private var giftPanDialog: GiftPanDialog2? = null
    private var selectedUser: UserInfo? = null
    private val logTag = "LiveRoomActivity"
    private var currentPosition = -1
    /**
     * Queues gift banner animations. bindClickListeners registers two banner views with it, and
     * addGiftMessage enqueues one GiftCommand per gift to be shown.
     */
    private var giftPlayer = GiftPlayer()
    /**
     * The chat adapter starts with no data, and items are added later.
     */
    private var chatAdapter: LiveRoomChatAdapter = LiveRoomChatAdapter(R.layout.liveroom_chat_item, ArrayList())
    /**
     * Live-connection state with the host. A mike tap or a host invite moves it from none to
     * connecting, acceptLiveConn moves it to connectSuccess, and joinLiveRoom or a failed tryConn
     * sets it back to none. getRoomType and setRoomType read and write this field, not roomType.
     */
    private var connectState: String = ConnectStateKeys.none
    /**
     * Read once, when the activity object is constructed, so a later price change in CommonConfig
     * does not reach this field.
     */
    private var livePrice = CommonConfig.instance.getLivePrice()
    /**
     * Starts as multRoom. parseIntent replaces it with the recommend item's room type, falling
     * back to liveRoom when the item has no roomInfo; without any item in the intent it stays
     * multRoom.
     */
    private var roomType: String = RoomModeKeys.multRoom
    /**
     * Returns the room mode (roomType), unlike getRoomType, which returns connectState.
     */
    fun getRoomMode(): String = roomType
    private var countdownSeconds = 10L
    private val MULT_LIVE_MAX_AUDIENCE = -2

    /**
     * Runs before onCreate. functionType is sent as page_url in the gift-button click events and
     * in purchaseGift's tracking.
     */
    init {
        functionType = "live_room_chat"
    }

    private var lastPosition = -1
    private var roomCountry = "LiveRoom"
    private var chatType = "chatGirl"
    private var sex = "female"
    private var udid = ""
    private var defaultAvatarRes = R.drawable.boy1
    private var hostPrice = ""

    /**
     * startLiveRoomActivity writes EXTRA_ITEM and EXTRA_CHANNEL and parseIntent reads them back,
     * so these two keys must stay in step between the two sides.
     */
    companion object {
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
        /** Call types stored per author when the VIP/coins popup closes. */
        val privateCallType = "privateCall"
        val normalCallType = "normalCall"

        /**
         * These four can be written only inside the companion object; outside code reads them.
         */
        var extraKey: String = ""
            private set
        var sourceKey: String = ""
            private set
        var requestCode: Int = 0
            private set
        var resultCode: Int = 0
            private set
        /**
         * Each of these three values is built by decoding a fixed byte array as UTF-8 when the
         * companion object is first loaded. roomCode then converts its decoded text with toInt.
         */
        val roomKey: String = byteArrayOf(35, 46, 51, 40, 49, 47, 8, 61, 47, 53, 44, 40, 39, 47, 108, 63, 43, 106, 71, 47).decodeToString()
        val roomTag: String = byteArrayOf(76, 86, 89, 72, 29, 18, 13, 24, 87, 72, 83, 123, 89, 73, 93, 81, 29, 18).decodeToString()
        val roomCode: Int = byteArrayOf(51).decodeToString().toInt()
        val EnterLiveType: Int = 1

        /**
         * Both are lateinit. Reading them through getEnterTag or getChannelKey before they are
         * assigned throws UninitializedPropertyAccessException.
         */
        private lateinit var authorTypeKey: String
        private lateinit var argMustThisGirlKey: String
        private var enterCode = 0
        private var liveType = 0

        fun getEnterTag(): String {
            return authorTypeKey
        }

        fun getChannelKey(): String {
            return argMustThisGirlKey
        }

        fun getEnterCode(): Int {
            return enterCode
        }

        fun enterLiveType(): Int {
            return liveType
        }
        val ENTER_LIVE_TYPE = 1
        val EXTRA_FROM: String = "from"

        val EXTRA_DATA: String = "data"

        val REQUEST_CODE_CALL: Int = 1001

        val REQUEST_CODE_PAY: Int = 1002

        /**
         * Empty handlers passed to RxJava subscribe calls. Supplying any onError consumer keeps an
         * error signal from reaching RxJava's global error handler as
         * OnErrorNotImplementedException, so a failed request just ends quietly.
         */
        private fun onEnterMultLiveError(throwable: Throwable) {}

        private fun onTryConnError(throwable: Throwable) {}

        private fun onEnterMultLiveComplete() {}

        private fun onTryConnComplete() {}

        private fun onEnterError(error: Throwable) {}

        private fun onEnterLiveComplete() {}

        /**
         * Installed as the touch listener of live_end_layout. Returning true consumes every touch,
         * so taps on the live-end overlay never reach the room views beneath it.
         */
        private fun consumeTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }

        private fun onLeaveMultLiveResult(res: CommonResponseT<*>) {}

        private fun logLeaveMultLiveError(t: Throwable) {}

        private fun onResponseB(it: CommonResponse?) {}

        private fun onPlayLuckyGiftError(it: Throwable?) {}

        private fun onLiveEndGirlsComplete() {}

        private fun onErrorIgnoredF(it: Throwable?) {}

        private fun onPlayLuckyGiftComplete() {}

        private fun onErrorIgnoredG(it: Throwable?) {}

        private fun onDoneF() {}

        private fun onSubscribed(it: Disposable?) {}

        private fun onStopLiveSuccess(it: CommonResponseT<*>) {}

        private fun onStopLiveError(it: Throwable) {}
    }

    /**
     * Plays the entrance effect only for the viewer's own info when buyUser is true.
     * applyEnterLive posts this two seconds after entering, so the effect view is laid out by the
     * time it runs.
     */
    private fun playEnterEffect(context: LiveRoomActivity) {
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

    /**
     * Restyles the screen for a multi-host party: background, chat list placed under the seat
     * grid, the invite button with its cooldown and the seat grid with its JoinPartyAdapter.
     * refreshLiveViews calls it only when roomType is multRoom, and it ends by hiding the
     * single-live controls.
     */
    private fun applyMultLiveLayout() {
        findViewById<ConstraintLayout>(R.id.container_play_new)?.setBackgroundResource(R.drawable.mult_live_bg)
        findViewById<TextView>(R.id.audience_more)?.setBackgroundResource(R.drawable.live_room_mult_more_bg)
        (findViewById<RecyclerView>(R.id.chat_list)?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Anchors the chat list under the seat grid with a 10 dp gap. A vertical bias of 1
            // pushes the list to the bottom of the space its constraints leave.
            topToBottom = R.id.mult_join_rv; topMargin = DensityUtils.dp2px(10f); verticalBias = 1f
        }
        findViewById<ImageView>(R.id.mult_join_title)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.invite_tv)?.visibility = View.VISIBLE
        // The invite button needs the viewer to hold a seat first; a seated viewer sends
        // partyInviteLive for the streamer's udid.
        findViewById<TextView>(R.id.invite_tv)?.singleClick {
            LogUtil.logInfo(logTag, "invite")
            // isJoinedParty comes from CommonConfig, so seat state set elsewhere decides whether
            // the invite is allowed.
            if (!CommonConfig.instance.isJoinedParty()) {
                val dialog = PopupDialogs.showTipDialog(
                    context = this,
                    content = "If wanna invite other girls to party, you must firstly seat in the party.",
                    cancelClick = {},
                    sureClick = {},
                    cancelable = false
                )
                try {
                    findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog?.show(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Disabled while the request runs so repeated taps send only one invite. The error
                // path and the no-cooldown path enable it again; with a cooldown, the timer's
                // onFinish does.
                findViewById<TextView>(R.id.invite_tv)?.isEnabled = false
                ApiManager.api.partyInviteLive(enterLive?.streamerInfo?.udid ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            val desc = result.desc
                            if (desc != null) {
                                // The server's code -1 changes the button text to Recharge, and
                                // its sure click then opens the buy dialog; any other code only
                                // shows the text with an Ok button.
                                val sureText = if (result.code == -1) "Recharge" else "Ok"
                                val dialog = PopupDialogs.showTipDialog(
                                    context = this,
                                    content = desc,
                                    cancelClick = {},
                                    sureClick = {
                                        // code -1 means the balance is too low to invite
                                        if (result.code == -1) {
                                            showBuyDialog("", 1, true, false, "", "")
                                        }
                                    },
                                    cancelable = false,
                                    sureText = sureText
                                )
                                try {
                                    findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog?.show(it) }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // nextInviteTime is a cooldown in seconds kept in lastTimestamp. With
                            // 30, the timer runs 30 000 ms with 1 000 ms ticks; each tick lowers
                            // lastTimestamp by one and shows it, counting the label down (29s, 28s
                            // and so on) until onFinish restores "invite" and re-enables the
                            // button.
                            if (result.nextInviteTime > 0) {
                                setLastTimestamp(result.nextInviteTime.toLong())
                                countDownTimer?.cancel()
                                val millis = getNextInviteTime() * 1000
                                // Any earlier cooldown was cancelled just above, so only one timer
                                // writes the label. The new timer is stored through
                                // setCountdownTimer, which puts it in countDownTimer for onDestroy
                                // to cancel.
                                setCountdownTimer(object : CountDownTimer(millis, 1000L) {
                                    override fun onFinish() {
                                        findViewById<TextView>(R.id.invite_tv)?.isEnabled = true
                                        findViewById<TextView>(R.id.invite_tv)?.text = "invite"
                                    }

                                    override fun onTick(millisUntilFinished: Long) {
                                        setLastTimestamp(getNextInviteTime() - 1L)
                                        findViewById<TextView>(R.id.invite_tv)?.text = "${getNextInviteTime()}s"
                                    }
                                })
                                countDownTimer?.start()
                            } else {
                                findViewById<TextView>(R.id.invite_tv)?.isEnabled = true
                                findViewById<TextView>(R.id.invite_tv)?.text = "invite"
                            }
                        },
                        { findViewById<TextView>(R.id.invite_tv)?.isEnabled = true },
                        { },
                        { compositeDisposable?.add(it) }
                    )
            }
        }
        findViewById<ImageView>(R.id.coin_iv)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.mult_join_rv)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.mult_join_rv)?.let { rv ->
            rv.outlineProvider = RoundOutlineProvider(30f)
            rv.clipToOutline = true
            // Three seat columns, vertical, drawn inside a rounded outline with 30 px corners and
            // yellow spacing lines between cells.
            rv.layoutManager = GridLayoutManager(rv.context, 3, GridLayoutManager.VERTICAL, false)
            rv.addItemDecoration(
                GridSpacingDecoration(
                    rv.context,
                    2,
                    DensityUtils.dp2px(1f),
                    rv.resources.getColor(R.color.yellowText)
                )
            )
            // The adapter copies the party state as it is at this moment: hostList seats (empty
            // when the enter answer had none), liveId as partyId and coinsPerConnMin as the
            // per-minute price.
            rv.adapter = JoinPartyAdapter().apply {
                joinUsers = enterLive?.hostList ?: arrayListOf()
                partyId = liveId
                coinsPerMinute = coinsPerConnMin
                activity = this@LiveRoomActivity
                listener = (object : JoinPartyAdapter.JoinListener {
                    // getJoinTimer returns connectTimer, the seat timer started by
                    // showJoinCountdown, so leaving the seat stops its ticking and charging
                    // checks.
                    override fun onSeatLeft() {
                        getJoinTimer()?.cancel()
                    }

                    // A join failure with code -1 offers the buy dialog on its sure button; any
                    // other code only shows the server text.
                    override fun onJoinFailed(joinPartyResult: JoinPartyResult) {
                        val dialog = PopupDialogs.showTipDialog(
                            context = this@LiveRoomActivity,
                            content = joinPartyResult.desc ?: "",
                            cancelClick = {},
                            sureClick = {
                                if (joinPartyResult.code == -1) {
                                    showBuyDialog("", 1, true, false, "", "")
                                }
                            },
                            isShowCancel = true,
                            cancelable = false,
                            title = "Join party failed"
                        )
                        try {
                            findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog!!.show(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Called by the seat adapter with the join result. A price of 0 means a free
                    // trial of joinSec seconds: the label starts with "free:", a congratulation
                    // dialog is shown, and showJoinCountdown runs in reverse from joinSec with
                    // coin checks off and opens the buy dialog at the end. A non-zero price starts
                    // an upward count with the per-minute coin check.
                    override fun onConnectTimeUpdate(
                        timeTextView: TextView,
                        bean: JoinUserInfo,
                        joinPartyResult: JoinPartyResult
                    ) {
                        // The party price is written into coinsPerConnMin (setFreeSeconds), so
                        // showBuyDialog and showConsumeAnimation later show this same per-minute
                        // price.
                        setFreeSeconds(joinPartyResult.price)
                        val price = getFreeSeconds()
                        var isFree = false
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
                                findViewById<ConstraintLayout>(R.id.container_play_new)?.let { dialog!!.show(it) }
                            } catch (e: Exception) {
                            }
                        }
                        // isFree is passed both as showReverseCountdown and as hideCoinColumn. A
                        // free seat therefore counts down and never checks coins, while a paid
                        // seat counts up and checks coins every 60 ticks.
                        showJoinCountdown(
                            price,
                            timeTextView,
                            {
                                if (isFree) {
                                    showBuyDialog("", 1, true, false, "", "")
                                }
                            },
                            isFree,
                            joinPartyResult.joinSec,
                            isFree
                        )
                    }

                    override fun onUserAvatarClick(userInfo: UserInfo) {
                        updateStreamerInfo(userInfo)
                    }

                    override fun onGirlClick(girl: Girl) {
                        this@LiveRoomActivity.toAuthor(girl)
                    }
                })
            }
        }
        // Runs after the party views are set up, so the single-live controls (call, mike, gift
        // boxes, notice) stay hidden in a party.
        hideLiveViews()
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Fills in the page trail and opens PlayVideoNewActivity for the girl, then finishes this
     * room; finish also leaves the engine room and tells the server the viewer left.
     */
    private fun startPlayVideo(girl: Girl) {
        SensorsLogTracker.setUdidCache(PageHistory.currentPage())
        SensorsLogTracker.setCountryCache(PageHistory.primaryPage())
        SensorsLogTracker.setTertiaryPage(PageHistory.currentPage())
        SensorsLogTracker.setSecondaryPage(PageHistory.currentPage())
        SensorsLogTracker.setPrimaryPage(PageHistory.primaryPage())
        val intent = Intent(this, PlayVideoNewActivity::class.java).apply {
            putExtra(PlayVideoNewActivity.girlKey, girl)
            putExtra(PlayVideoNewActivity.positionKey, -1)
            putExtra(PlayVideoNewActivity.fromKey, roomCountry)
            putExtra(PlayVideoNewActivity.flagKey, true)
            putExtra(PlayVideoNewActivity.genderKey, "female")
            // A blank type becomes "mock". The author id and the udid each fall back to the other
            // when one is blank, so both extras get a value whenever either field is set.
            if (girl.type.isNullOrBlank()) {
                putExtra(PlayVideoNewActivity.typeKey, "mock")
            } else {
                putExtra(PlayVideoNewActivity.typeKey, girl.type)
            }
            if (girl.authorId.isNullOrBlank()) {
                putExtra(PlayVideoNewActivity.authorIdKey, girl.udid)
            } else {
                putExtra(PlayVideoNewActivity.authorIdKey, girl.authorId)
            }
            if (girl.udid.isNullOrBlank()) {
                putExtra(PlayVideoNewActivity.udidKey, girl.authorId)
            } else {
                putExtra(PlayVideoNewActivity.udidKey, girl.udid)
            }
            putExtra(PlayVideoNewActivity.pageKey, roomCountry)
        }
        startActivity(intent)
        finish()
    }

    // Multi-host rooms are entered by live id, single rooms by stream id.
    private fun enterLiveRoom(streamId: String) {
        // Both branches deliver on the main thread. The multi branch ignores streamId (parseIntent
        // passes "") and answers through onEnterLiveResponse, which also marks seat states and
        // handles errors; the single branch answers through onEnterLiveResult, which applies only
        // code 0.
        if (roomType == RoomModeKeys.multRoom) {
            ApiManager.api.enterMultLive(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onEnterLiveResponse(this, it) },
                    { onEnterMultLiveError(it) },
                    { onEnterMultLiveComplete() },
                    { onEnterLiveSubscribe(it) }
                )
        } else {
            ApiManager.api.enterLive(streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onEnterLiveResult(it) },
                    { onEnterError(it) },
                    { onEnterLiveComplete() },
                    { onRequestSubscribe(it) }
                )
        }
    }

    /**
     * The ask-for-gift panel, created over gift_invite_root in bindClickListeners. An askForGift
     * broadcast shows it, and onDestroy dismisses it.
     */
    var audioVideoHelper: GiftPanel? = null
        private set
    /**
     * With seatCount, lastEnterTime times the quick taps on the author name that onAuthorTapped
     * counts.
     */
    private var lastEnterTime: Long = 0
    private var currentStatus: Int = 0
    private var roomId: String? = null

    /**
     * Creates the Zego engine if none exists yet and registers the room event handler.
     */
    private fun initZegoEngine() {
        // Reuses an existing engine when there is one. The room mode is set and a new engine is
        // created only when none exists, so an engine that already exists keeps its mode.
        zegoEngine = ZegoExpressEngine.getEngine()
        if (zegoEngine == null) {
            ZegoExpressEngine.setRoomMode(ZegoRoomMode.MULTI_ROOM)
            zegoEngine = ZegoExpressEngine.createEngine(
                CommonConfig.getInstance().getZegoAppId(), CommonConfig.getInstance().getZegoAppSign(),
                false, ZegoScenario.GENERAL,
                this@LiveRoomActivity.application, ZegoEngineManager.engineHandler
            )
        }
        // The handler is not attached to the engine here; it is handed to
        // CommonConfig.setEventHandler at the end. Calling this again, as onRestart does,
        // registers a fresh handler for this room.
        val zegoHandler: IZegoEventHandler = object : IZegoEventHandler() {
            // Every engine debug error is logged, forwarded to CommonConfig's room listener and
            // passed to didInviteResult, which reacts only to its own set of codes.
            override fun onDebugError(errorCode: Int, funcName: String, info: String) {
                LogUtil.d(
                    logTag, "onDebugError: errorCode = " + errorCode + ", funcName = " + funcName + ", info = " + info
                            + ",errorMsg:" + CommonConfig.getInstance().getErrorMessages()[errorCode]
                )
                CommonConfig.getInstance().getRoomEventListener()?.onDebugError(errorCode, funcName, info)
                didInviteResult(errorCode)
            }

            override fun onIMRecvBroadcastMessage(roomID: String?, messageList: ArrayList<ZegoBroadcastMessageInfo>?) {
                super.onIMRecvBroadcastMessage(roomID, messageList)
                // In multi-room mode, broadcasts from every joined room reach this handler. Only
                // messages for the room in enterLive are handled. When enterLive or its roomId is
                // null, no message can match, so all are dropped.
                if (roomID != null && messageList != null) {
                    val roomId = enterLive?.roomInfo?.roomId
                    if (roomID == roomId) {
                        for (item in messageList) {
                            LogUtil.i(logTag, "onIMRecvBroadcastMessage roomID = $roomID,item.message" + item.message)
                            try {
                                // A TypeToken keeps the generic IMLiveRoomData type through Gson.
                                // Each message is parsed inside its own try, so one malformed
                                // message is logged and the rest of the batch is still handled.
                                val imCommonModel = AppHolder.gson?.fromJson<IMCommonModel<IMLiveRoomData>?>(
                                    item.message, object : TypeToken<IMCommonModel<IMLiveRoomData>>() {}.type
                                )
                                if (imCommonModel != null) {
                                    // Types not listed below are parsed and then ignored.
                                    when (imCommonModel.type) {
                                        LiveEventKeys.liveMessage, LiveEventKeys.multiHostsMessage -> {
                                            val liveMessage = LiveMessage()
                                            liveMessage.messageType = imCommonModel.data.messageType
                                            liveMessage.textMessage = imCommonModel.data.textMessage
                                            liveMessage.giftMessage = imCommonModel.data.giftMessage
                                            liveMessage.senderInfo = imCommonModel.data.senderInfo
                                            // A gift without receiver info is treated as sent to
                                            // the streamer, so the chat line and banner still name
                                            // a receiver.
                                            if (liveMessage.messageType == GiftEventKeys.gift) {
                                                if (imCommonModel.data.receiverInfo == null) {
                                                    liveMessage.receiverInfo = UserInfo()
                                                    liveMessage.receiverInfo?.udid = enterLive?.streamerInfo?.udid
                                                    liveMessage.receiverInfo?.nickname = enterLive?.streamerInfo?.nickname
                                                } else {
                                                    liveMessage.receiverInfo = imCommonModel.data.receiverInfo
                                                }
                                                // Lucky gifts go to showGiftDialogWithMessage with a
                                                // repository copy carrying the server's ids and
                                                // source; that method animates only the three lamp
                                                // gifts. Other gifts go through onGiftMessage, which
                                                // plays the full animation or falls back to a
                                                // banner.
                                                if (liveMessage.giftMessage?.giftTypePack == UserTypes.lucky) {
                                                    val giftModel = liveMessage.giftMessage?.giftName?.let {
                                                        GiftRepository.copyGiftByName(it)
                                                    }
                                                    //处理幸运礼物的id
                                                    giftModel?.realLuckyGiftIds = liveMessage.giftMessage?.realLuckyGiftIds
                                                    giftModel?.giftSource = liveMessage.giftMessage?.giftSource
                                                    if (giftModel != null) {
                                                        showGiftDialogWithMessage(liveMessage, giftModel)
                                                    }
                                                } else {
                                                    onGiftMessage(liveMessage)
                                                }
                                                // The streamer's running gift total grows by this
                                                // message's giftValues (0 when absent) and is
                                                // mirrored into gift_history.
                                                enterLive?.streamerInfo?.apply {
                                                    this.giftValues += liveMessage.giftMessage?.giftValues ?: 0
                                                }
                                                findViewById<TextView>(R.id.gift_history)?.text =
                                                    enterLive?.streamerInfo?.giftValues.toString()
                                            }
                                            // Every live or multi-host message, gift or text, is
                                            // added to the chat through addChatMessage, which also
                                            // keeps the list scrolled to new lines.
                                            addChatMessage(liveMessage, false)
                                        }
                                        // An entering user is added to the audience lists (no
                                        // duplicate udids). Buyers get a chat line and the
                                        // entrance effect; other users only update the chat
                                        // adapter's footer view with their name.
                                        LiveEventKeys.userEnterLive, LiveEventKeys.userEnterMulti -> {
                                            LogUtil.d(logTag, imCommonModel.data.toString())

                                            //显示加入房间的动画
                                            imCommonModel.data.liveUserInfo?.let {
                                                addAudience(it)
                                                it.nickname?.apply {
                                                    val enterLiveMessage = createWelcomeMessage(this, it)
                                                    //如果有聊天展示，则展示进入房间
                                                    val chatAdapter =
                                                        findViewById<RecyclerView>(R.id.chat_list).adapter as? LiveRoomChatAdapter
                                                    chatAdapter?.apply {
                                                        if (it.buyUser == true) {
                                                            addChatMessage(enterLiveMessage, false)
                                                            EffectQueue.enqueue(
                                                                EffectQueue.EffectType.ENTER_ROOM,
                                                                it.nickname,
                                                                it.avatar,
                                                                findViewById<SVGAImageView>(R.id.enter_effect),
                                                                it.showEnterEffect
                                                            )
                                                        } else {
                                                            // Inflated without a parent, so the layout params
                                                            // are set by hand to WRAP_CONTENT in both
                                                            // directions.
                                                            @SuppressLint("InflateParams") val footView =
                                                                LayoutInflater.from(this@LiveRoomActivity).inflate(
                                                                    R.layout.normal_user_enter_live_room_layout, null, false
                                                                )
                                                            footView.layoutParams = ViewGroup.LayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                                            )
                                                            footView.findViewById<TextView>(R.id.tv_nick_name).text =
                                                                enterLiveMessage.senderInfo?.nickname
                                                            addFooterView(footView)
                                                        }
                                                    }
                                                    findViewById<RecyclerView>(R.id.head_audience_rv)?.adapter?.notifyDataSetChanged()
                                                }
                                            }

                                            // The shown count comes from the server's liveUserNum,
                                            // not from the size of the local list, and is stored
                                            // back into enterLive.
                                            val totalNumb = imCommonModel.data.liveUserNum
                                            findViewById<TextView>(R.id.audience_more)?.text = totalNumb.toString()
                                            enterLive?.liveUserNum = totalNumb
                                        }
                                        // Special entries only add the "bought the ticket" chat
                                        // line, with no audience list change.
                                        LiveEventKeys.specialEnterLive -> {
                                            imCommonModel.data.liveUserInfo?.let {
                                                sendTicketPurchaseMessage(it)
                                            }
                                        }
                                        // Removes the user from both audience lists and the header
                                        // row, then shows the server's count.
                                        LiveEventKeys.userLeaveLive, LiveEventKeys.userLeaveMulti -> {
                                            imCommonModel.data.liveUserInfo?.let {
                                                removeAudience(it)
                                            }
                                            val totalNumb = imCommonModel.data.liveUserNum
                                            findViewById<TextView>(R.id.audience_more)?.text = totalNumb.toString()
                                            enterLive?.liveUserNum = totalNumb
                                        }
                                        // The host went live again: the end screen is hidden, the
                                        // engine room is left and the room is entered again
                                        // through the enter API using the recommend item's udid.
                                        // The offline popup is dismissed only when that udid
                                        // exists.
                                        LiveEventKeys.liveStart -> {
                                            findViewById<ViewGroup>(R.id.live_end_layout)?.visibility = View.GONE
                                            logOutRoom("liveStart")
                                            recommendItem?.streamerInfo?.udid?.also {
                                                enterLiveRoom(it)
                                                try {
                                                    dialogHolder?.dismiss()
                                                } catch (zetaError: Throwable) {
                                                    zetaError.printStackTrace()
                                                }
                                            }
                                        }
                                        LiveEventKeys.liveEnd -> {
                                            stopPlayback()
                                            // This runs after stopPlayback and before loading
                                            // end recommendations. The paid clock is cancelled as
                                            // well as hidden, because hiding the view alone leaves
                                            // its countdown as it was.
                                            stopLiveRoom(false)
                                            loadEndRecommendations()
                                            findViewById<LiveClockView>(R.id.paid_clock_view)?.apply {
                                                cancelCountDown()
                                            }
                                            findViewById<LiveClockView>(R.id.paid_clock_view)?.visibility = View.GONE
                                        }
                                        // Overwrites the local gift total only when the pushed
                                        // value differs, so an unchanged total does not reset the
                                        // text view.
                                        LiveEventKeys.livingRoomDetail -> {//直播间详情的推送
                                            enterLive?.streamerInfo?.apply {
                                                imCommonModel.data?.also { commonModel ->
                                                    if (this.giftValues != commonModel.giftValues) {
                                                        this.giftValues = commonModel.giftValues
                                                        findViewById<TextView?>(R.id.gift_history)?.text =
                                                            enterLive?.streamerInfo?.giftValues.toString()
                                                    }
                                                }
                                            }
                                        }
                                        // Seat changes reach the seat grid unless this is a
                                        // beCoHost about this device; a stopCoHost is always
                                        // applied.
                                        LiveEventKeys.beCoHost, LiveEventKeys.stopCoHost -> {
                                            val udid = imCommonModel.data?.hostInfo?.udid
                                            if (udid != DeviceId.getDeviceId() || imCommonModel.type == LiveEventKeys.stopCoHost) {
                                                findViewById<RecyclerView?>(R.id.mult_join_rv)?.adapter?.let {
                                                    if (it is JoinPartyAdapter) {
                                                        it.updateSeat(imCommonModel.data?.hostInfo)
                                                    }
                                                }
                                            }
                                            LogUtil.i(logTag, imCommonModel.type.toString())
                                        }
                                        // Handled only in single live rooms. The gift is looked up
                                        // by id before the panel shows, and the panel's action
                                        // buys it through purchaseGift; an id unknown to
                                        // GiftRepository leaves gift null, so the action does
                                        // nothing.
                                        LiveEventKeys.askForGift -> {
                                            //拉起送礼面板
                                            if (roomType == RoomModeKeys.liveRoom) {
                                                imCommonModel.data?.giftId?.let { giftId ->
                                                    var gift = GiftRepository.findGiftById(giftId.toLong())
                                                    audioVideoHelper?.show(
                                                        imCommonModel.data?.desc,
                                                        imCommonModel.data?.giftId,
                                                        imCommonModel.data?.showSeconds
                                                    ) {
                                                        gift?.let { purchaseGift(it) }
                                                    }
                                                }
                                            }
                                            LogUtil.i(logTag, imCommonModel.type.toString())
                                        }
                                        // Applies to seats of other users only. When data is null,
                                        // return@also leaves the block without updating the
                                        // adapter.
                                        LiveEventKeys.blurPartyScreen -> {
                                            val udid = imCommonModel.data?.userId
                                            if (udid != DeviceId.getDeviceId()) {
                                                findViewById<RecyclerView>(R.id.mult_join_rv)?.adapter.also {
                                                    (it as? JoinPartyAdapter)?.onRoomDataChanged(imCommonModel.data ?: return@also)
                                                }
                                            }
                                            LogUtil.i(logTag, imCommonModel.type.toString())
                                        }
                                    }
                                }
                            } catch (zetaError: Throwable) {
                                // Catches the failure of one message only; the loop goes on with
                                // the next item.
                                zetaError.printStackTrace()
                            }
                        }
                    }
                }
            }

            // Custom commands also appear as a debug toast and are forwarded to CommonConfig's
            // room listener before handleCommand acts on them.
            override fun onIMRecvCustomCommand(roomID: String?, fromUser: ZegoUser?, command: String?) {
                super.onIMRecvCustomCommand(roomID, fromUser, command)
                LogUtil.d(logTag, "onIMRecvCustomCommand: roomID = " + roomID + ",fromUser:" + fromUser + ",command:" + command)
                ToastUtil.showDebug(command ?: "")
                CommonConfig.getInstance().getRoomEventListener()?.onIMRecvCustomCommand(roomID, fromUser, command)
                this@LiveRoomActivity.handleCommand(command)
            }

            override fun onPlayerStateUpdate(streamID: String, state: ZegoPlayerState, errorCode: Int, extendedData: JSONObject) {
                LogUtil.d(
                    logTag, "onPlayerStateUpdate: streamID = " + streamID + ", state = " + state + ", errCode = "
                            + errorCode + ",errorMsg:" + CommonConfig.getInstance().getErrorMessages()[errorCode]
                )
            }

            override fun onPlayerQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
                super.onPlayerQualityUpdate(streamID, quality)

            }

            // The first rendered frame is the point where the play layout and camera view become
            // visible and the loading image is hidden.
            override fun onPlayerRenderVideoFirstFrame(streamID: String?) {
                super.onPlayerRenderVideoFirstFrame(streamID)
                LogUtil.d(logTag, "onPlayerRenderVideoFirstFrame:")
                findViewById<ConstraintLayout?>(R.id.play_layout)?.visibility = View.VISIBLE
                findViewById<TextureView?>(R.id.live_stream_camera)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.loading_iv)?.visibility = View.GONE
            }

            override fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
                super.onPublisherQualityUpdate(streamID, quality)

            }

            override fun onPublisherStateUpdate(streamID: String, state: ZegoPublisherState, errorCode: Int, extendedData: JSONObject) {
                LogUtil.d(
                    logTag, "onPublisherStateUpdate: streamID = " + streamID + ", state = " + state + ", errCode = "
                            + errorCode + ",errorMsg:" + CommonConfig.getInstance().getErrorMessages()[errorCode]
                )
            }

            override fun onRoomUserUpdate(roomID: String, updateType: ZegoUpdateType, userList: ArrayList<ZegoUser>) {
                LogUtil.d(logTag, "onRoomUserUpdate:roomID = $roomID, updateType = $updateType")
                for (i in userList.indices) {
                    LogUtil.d(logTag, "userID = " + userList[i].userID + ", userName = " + userList[i].userName)
                }
            }

            // A DISCONNECTED state passes its error code to didInviteResult, the same path debug
            // errors take.
            override fun onRoomStateUpdate(roomID: String, state: ZegoRoomState, errorCode: Int, extendedData: JSONObject) {
                LogUtil.d(
                    logTag, "onRoomStateUpdate: roomID = " + roomID + ", state = " + state + ", errorCode = "
                            + errorCode + ",errorMsg:" + CommonConfig.getInstance().getErrorMessages()[errorCode]
                )
                CommonConfig.getInstance().getRoomEventListener()?.onRoomStateUpdate(roomID, state, errorCode, extendedData)
                if (state == ZegoRoomState.DISCONNECTED) {
                    didInviteResult(errorCode)
                }
            }

            override fun onRoomStreamUpdate(roomID: String?, updateType: ZegoUpdateType?, streamList: ArrayList<ZegoStream>?, extendedData: JSONObject?) {
                LogUtil.d(logTag, "onRoomStreamUpdate: roomID = " + roomID + ", updateType = " + updateType)
                if (streamList != null) {
                    for (i in streamList.indices) {
                        LogUtil.d(logTag, "streamID = " + streamList[i].streamID)
                    }
                }
            }

        }
        // CommonConfig keeps the handler, so engine callbacks reach this activity through it.
        CommonConfig.getInstance().setEventHandler(zegoHandler)
    }

    /**
     * The enter API's error code is compared with this value (2). When they match, the error popup
     * offers Recharge, and closing the buy popup finishes the activity.
     */
    private val maxAudience = 2
    private var errorCode = 0
    /**
     * A delayed re-add of the private chat fragment; showPrivateMsgDetail(bundle) cancels a
     * pending one before scheduling the next.
     */
    private var pendingTask: Runnable? = null

    /**
     * Common end point for every gift reply (normal, retry-ticket and lucky). success is the
     * message type sent. On code 0 with data, the message is added to the chat; for gifts,
     * coin-priced ones are deducted locally, the panel is told, the streamer total grows and the
     * animation runs. Otherwise only a non-empty server message is toasted.
     */
    private fun handleGiftResponse(response: CommonResponseT<LiveMessage>, success: String, message: LiveMessage) {
        // Both conditions are needed; a code-0 reply without data is treated like a failure and
        // shows only the server message.
        if (response.code == 0 && response.data != null) {
            // The server's lucky ids replace the local ones, with "" when absent, before the
            // message reaches the chat.
            message.giftMessage?.realLuckyGiftIds = response.data?.giftMessage?.realLuckyGiftIds ?: ""
            addChatMessage(message, true)

            if (success == GiftEventKeys.gift) {
                message.giftMessage?.let { gift ->
                    if (gift.costType == CoinGiftKeys.coins) {
                        // Per-unit coins times gift count, e.g. 10 coins × 3 gifts = 30, is taken
                        // from the balance the server charged, and the new balance is posted on
                        // "UPDATE_TASK".
                        val coins = gift.coins * gift.giftNum
                        CommonConfig.config.deductCoins(coins)
                        RxBus.get().post("UPDATE_TASK", CommonConfig.config.coins.toString())
                    }
                    // dispatchGiftToPage gives the gift panel a GiftModel rebuilt from the sent
                    // GiftMessage.
                    showGiftMessage(gift)
                }

                enterLive?.streamerInfo?.let {
                    it.giftValues += (response.data?.giftMessage?.giftValues ?: 0)
                }

                findViewById<TextView>(R.id.gift_history)?.text =
                    enterLive?.streamerInfo?.giftValues.toString()

                // Lucky gifts show a dialog built from a copy of the catalogue entry carrying the
                // server ids; a name missing from GiftRepository shows nothing.
                if (message.giftMessage?.giftTypePack == UserTypes.lucky) {
                    val giftName = message.giftMessage?.giftName
                    val model = if (giftName != null && message.giftMessage != null) {
                        GiftRepository.copyGiftByName(giftName)
                    } else {
                        null
                    }
                    model?.realLuckyGiftIds = message.giftMessage?.realLuckyGiftIds
                    model?.let { showGiftDialogWithMessage(message, it) }
                } else {
                    onGiftMessage(message)
                }
            }
        } else {
            // An empty or null server message shows no toast at all.
            response.msg?.takeIf { it.isNotEmpty() }?.let {
                ToastUtil.show2(response.msg ?: "")
            }
        }

        // The consume log is written for every code-0 coin gift, even when the data check above
        // failed, and still reports the last gift page.
        if (response.code == 0 && success == GiftEventKeys.gift &&
            message.giftMessage?.costType == CoinGiftKeys.coins) {
            buildConsumeLog().apply {
                // num holds the per-unit coin price, not the price times the number of gifts
                // deducted above.
                num = message.giftMessage?.coins ?: 0
                source_channel = ChatActionKeys.gift
                val model = message.giftMessage?.giftName?.let { GiftRepository.findGiftByName(it) }
                // A gift missing from GiftRepository gives a null type, which differs from Normal,
                // so the entrance type falls back to CommonGift.
                if (model?.giftType != UserTypes.normal) {
                    giftSendEntranceType = model?.giftType ?: GiftNames.commonGift
                }

                SensorsLogTracker.logConsume(this)
            }
        }
    }

    /**
     * Takes the activity as a parameter and is used for the multi-room enter reply. On code 0,
     * each seat is marked HostJoined when this device holds it, Joining when another host holds it
     * and NotJoined when it is empty, before applyEnterLive runs. On failure the code is kept and
     * the server message is shown.
     */
    private fun onEnterLiveResponse(activity: LiveRoomActivity, response: CommonResponseT<*>) {
        // The cast to EnterLive? on the next branch throws ClassCastException if data is some
        // other type; the safe cast above only skips seat marking.
        if (response.code == 0) {
            (response.data as? EnterLive)?.hostList?.forEach { host ->
                if (host.hasHost == true) {
                    if (host.udid == DeviceId.getDeviceId()) {
                        host.joinStatus = JoinStatus.HostJoined
                    } else {
                        host.joinStatus = JoinStatus.Joining
                    }
                } else {
                    host.joinStatus = JoinStatus.NotJoined
                }
            }
            activity.applyEnterLive(response.data as EnterLive?)
        } else {
            // Stored so the popup's confirm and showBuyPop's dismiss can compare it with
            // maxAudience: code 2 gives Recharge and the buy dialog, and any other code finishes
            // the activity when confirmed.
            activity.errorCode = response.code

            response.msg?.let {
                val buttonText = if (activity.errorCode == activity.maxAudience) {
                    "Recharge"
                } else {
                    "Ok"
                }
                val popup = PopupDialogs.showNotificationPopup(
                    context = activity,
                    message = it,
                    onCancel = {},
                    onConfirm = {
                        if (activity.errorCode == activity.getMaxAudienceCount()) {
                            activity.showBuyDialog("", 1, true, false, "", "")
                        } else {
                            activity.finish()
                        }
                    },
                    justSimpleDialog = false,
                    confirmText = buttonText,
                )

                try {
                    activity.findViewById<ConstraintLayout>(R.id.container_play_new)?.let {
                        popup?.show(it)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Multi rooms send with liveId; single rooms omit it. In both cases the chat line is added
     * only after the server answers code 0, so a failed send shows nothing. payload is the room id
     * the send button passes.
     */
    private fun sendLiveMessage(type: String, content: String, user: String, payload: String, message: LiveMessage) {
        if (roomType == RoomModeKeys.multRoom) {
            ApiManager.api.liveRoomSendMsgMult(
                liveId,
                type,
                content,
                user,
                payload,
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSendMessageResult(message, it) },
                    { onSendMessageError(it) }
                )
        } else {
            ApiManager.api.liveRoomSendMsg(
                type,
                content,
                user,
                payload,
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onPostMessageResult(message, it) },
                    { onPostMessageError(it) }
                )
        }
    }

    /**
     * Reply to tryConn. An inner code above 0 means the connection request went through: the
     * per-minute price is kept, the camera preview starts and the viewer's stream is published,
     * while connectState stays connecting until acceptLiveConn arrives.
     */
    private fun onTryConnResponse(activity: LiveRoomActivity, response: CommonResponseT<*>) {
        if (response.code == 0) {
            (response.data as? TryConnResult)?.let {
                // The price stored here is what showConsumeAnimation and the connection countdown
                // use.
                if (it.code > 0) {
                    activity.coinsPerConnMin = it.coinsPerConnMin
                    activity.startPreview()
                    activity.startPublishing(it.streamId)
                    activity.findViewById<TextureView>(R.id.live_user_camera)?.visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.live_user_camera_fl)?.visibility = View.VISIBLE
                    activity.findViewById<AppCompatTextView>(R.id.connect_status_tv)?.visibility = View.VISIBLE
                } else {
                    // A code of 0 or below drops back to none. Only an inner code of exactly 0
                    // makes the popup's confirm open the buy dialog for this streamer; lower codes
                    // only show the text.
                    activity.connectState = ConnectStateKeys.none
                    val popup = PopupDialogs.showNotificationPopup(
                        context = activity,
                        message = it.desc ?: "",
                        onCancel = {},
                        onConfirm = {
                            if (it.code == 0) {
                                val udid = activity.getLiveInfo()?.streamerInfo?.udid
                                val country = activity.getLiveInfo()?.streamerInfo?.country ?: ""
                                activity.showBuyDialog("", 1, true, false, udid, country)
                            }
                        },
                        showAnchor = true,
                        justSimpleDialog = false,
                        title = "Join Live Connection",
                    )
                    try {
                        activity.findViewById<ImageView>(R.id.mike_iv)?.let { popup?.show(it) }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }
    private var keyboardHeight = 0

    private var playUrl: String? = null
    private var roomController: KeyboardHeightWatcher? = null
    private var hasStarted = false

    /**
     * Assigned only when live_end_list has no adapter yet; later calls clear that adapter's data
     * instead.
     */
    private lateinit var chatAdapterHolder: GirlAdapter
    private var overlayView: View? = null

    // аниматор подарка second
    private var giftAnimView: GiftBannerView? = null

    // аниматор подарка first
    private var firstGiftPanel: GiftBannerView? = null

    /**
     * getRoomId returns this value. The blocked-channel and chat-channel checks compare it with
     * lists from CommonConfig, using "" when it is null.
     */
    private var chatChannel: String? = null

    private var currentUdid: String? = null

    /**
     * Views are looked up as nullable, so a layout without one of these ids just skips that
     * binding.
     */
    private fun bindClickListeners() {
        // The host avatar opens the streamer's detail page, built from enterLive.
        findViewById<ImageView?>((R.id.play_icon))?.singleClick { openStreamerDetail() }

        // Reports use the recommend item's udid, so nothing happens when the room was opened
        // without one.
        findViewById<ImageView?>(R.id.report)?.singleClick {
            recommendItem?.streamerInfo?.udid?.let { udid ->
                PopupDialogs.showReportDialog(
                    this,
                    udid,
                    it,
                    getRoomId() ?: "",
                    roomCountry,
                    recommendItem?.streamerInfo?.country ?: "",
                    VideoSwipeEvents.other
                )
            }
        }

        // gift_box, live_end_gift_box and gift_box2 send the same click event and open the gift
        // panel with the streamer as receiver; updateStreamerInfo stores that receiver in
        // buyerInfo.
        findViewById<ImageView?>(R.id.gift_box)?.singleClick {
            try {
                val `object` = JSONObject()
                `object`.put(SensorsKeys.getObjectKey(), "gift")
                `object`.put(SensorsKeys.getElementTypeKey(), "BUTTON")
                `object`.put(SensorsKeys.getActionKey(), "OPEN")
                `object`.put("page_url", functionType)
                EventTracker.getInstance().trackClick(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            updateStreamerInfo(getLiveInfo()?.streamerInfo)
        }

        findViewById<ImageView?>(R.id.live_end_gift_box)?.singleClick {
            try {
                val `object` = JSONObject()
                `object`.put(SensorsKeys.getObjectKey(), "gift")
                `object`.put(SensorsKeys.getElementTypeKey(), "BUTTON")
                `object`.put(SensorsKeys.getActionKey(), "OPEN")
                `object`.put("page_url", functionType)
                EventTracker.getInstance().trackClick(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            updateStreamerInfo(getLiveInfo()?.streamerInfo)
        }

        findViewById<ImageView?>(R.id.gift_box2)?.singleClick {
            try {
                val `object` = JSONObject()
                `object`.put(SensorsKeys.getObjectKey(), "gift")
                `object`.put(SensorsKeys.getElementTypeKey(), "BUTTON")
                `object`.put(SensorsKeys.getActionKey(), "OPEN")
                `object`.put("page_url", functionType)
                EventTracker.getInstance().trackClick(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            updateStreamerInfo(getLiveInfo()?.streamerInfo)
        }

        // isWatching returns the followed flag, which showFollowed and resetFollowIcons keep. The
        // new state arrives later through the FOLLOW_EVENT subscriber; a null udid, country or
        // nickname is passed as the text "null".
        findViewById<ImageView?>(R.id.follow)?.singleClick {
            val watching = isWatching()
            if (watching) {
                followModule?.setFollowState(
                    FollowModule.FollowType.UNFOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            } else if (!watching) {
                followModule?.setFollowState(
                    FollowModule.FollowType.FOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            }
        }

        findViewById<ImageView?>(R.id.live_end_follow)?.singleClick {
            val watching = isWatching()
            if (watching) {
                followModule?.setFollowState(
                    FollowModule.FollowType.UNFOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            } else if (!watching) {
                followModule?.setFollowState(
                    FollowModule.FollowType.FOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            }
        }

        // Opens the private message list over the room; tapping its background hides it again.
        findViewById<ImageView?>(R.id.private_msg_iv)?.singleClick { v ->
            showPrivateMsgList()
        }

        findViewById<FrameLayout?>(R.id.private_msg_root_fl)?.singleClick {
            hidePrivateMsgRoot()
        }

        findViewById<FrameLayout?>(R.id.private_msg_detail_root_fl)
            ?.singleClick {
                // A tap outside closes the chat; ChatFragment keeps no sending state to warn about.
                closePrivateChat()
            }

        // Touching the play area closes the keyboard. Returning false leaves the touch unconsumed,
        // so it still reaches other handlers.
        findViewById<ConstraintLayout?>(R.id.play_layout)?.setOnTouchListener { view, event ->
            onTouchHideKeyboard(view,
                event
            )
        }

        findViewById<EditText?>(R.id.input_msg)?.setOnTouchListener { view, ev ->
            onInputTouch(view,
                ev
            )
        }

        // The send icon tracks whether the input holds any text.
        findViewById<EditText?>(R.id.input_msg)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) > 0) {
                    findViewById<ImageView?>(R.id.send)?.setImageResource(R.drawable.btn_send_msg)
                } else {
                    findViewById<ImageView?>(R.id.send)?.setImageResource(R.drawable.btn_send_nomsg)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        }
        )

        // The live-end recommendations use a two-column grid. A living girl opens her room, any
        // other opens her author page.
        findViewById<RecyclerView?>(R.id.live_end_list)?.let { recuclerListGirls ->

            recuclerListGirls.layoutManager = SpeedGridLayoutManger(
                recuclerListGirls.context,
                2,
                LinearLayoutManager.VERTICAL,
                false
            )

            // On a repeat call the existing adapter is only cleared, so its click listener is
            // kept.
            if (recuclerListGirls.adapter != null) {
                (recuclerListGirls.adapter as GirlAdapter).data.clear()
            } else {
                chatAdapterHolder =
                    GirlAdapter(
                        R.layout.item_live_room_end_layout,
                        arrayListOf()
                    ).apply {
                        this.setOnItemClickListener { adapter1, view, position ->
                            onRecommendItemClick(
                                adapter1,
                                view,
                                position
                            )
                        }
                    }
                recuclerListGirls.adapter = chatAdapterHolder
            }
            recuclerListGirls.addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(
                        AppManager.appContext,
                        2f
                    ),
                    AutoSizeUtils.dp2px(AppManager.appContext, 2f)
                )
            )

        }

        // назначаем адаптер
        findViewById<RecyclerView?>(R.id.chat_list)?.let {
            // The chat list gets the chatAdapter field, so addChatMessage, which looks the adapter
            // up through the view, reaches the same instance.
            val linearLayoutManager = LinearLayoutManager(
                it.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            it.layoutManager = linearLayoutManager
            chatAdapter.setOnItemChildClickListener(
                ({ adapter1, view, position ->
                    onChatItemChildClick(
                        it,
                        adapter1,
                        view,
                        position
                    )
                }))
            // roomType is already final here because onCreate runs parseIntent before this method.
            chatAdapter.setTarget(roomType)
            it.adapter = chatAdapter
            // Keeps up to ten off-screen chat rows bound for quick scrolling back.
            it.setItemViewCacheSize(10)
        }

        // Quick-reply tips come from CommonConfig.tipList; tapping one sends it through the normal
        // send button path.
        findViewById<RecyclerView?>(R.id.chat_tip_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            tipAdapter = (TipAdapter(R.layout.item_chat_tip_layout, null))
            it.adapter = tipAdapter
            tipAdapter?.setList(CommonConfig.instance.tipList)
            tipAdapter?.setOnItemClickListener { adapter1, view, position ->
                onChatTipClick(adapter1,
                    view,
                    position
                )
            }
        }

        findViewById<LinearLayout?>(R.id.msg_tip)?.singleClick {
            findViewById<RecyclerView?>(
                R.id.chat_tip_recycler_view
            )?.visibility = View.VISIBLE

        }

        //send message
        findViewById<ImageView?>(R.id.send)?.singleClick {
            // Sending needs a login; a guest triggers SHOW_LOGIN_ACTIVITY on the bus instead. An
            // empty box shows "empty msg" and sends nothing.
            if (CommonConfig.instance.isLoggedIn) {
                if (findViewById<EditText?>(R.id.input_msg)?.text != null && !findViewById<EditText?>(
                        R.id.input_msg
                    )?.text.toString().isEmpty()
                ) {
                    val textMessage = findViewById<EditText?>(R.id.input_msg)?.text?.let { it1 ->
                        TextMessage(0, it1.toString())
                    }
                    // The text is wrapped in a TextMessage and serialized; a missing Gson instance
                    // gives null and the "empty msg" toast.
                    val textMsgJson = CommonConfig.instance.gson?.toJson(textMessage)
                    val message = LiveMessage().apply {
                        messageType = GiftEventKeys.text
                        // The sender is the viewer's selfInfo from the enter answer with the
                        // current nickname, or, before that answer, a new UserInfo built from the
                        // device id, nickname and avatar.
                        if (getViewerInfo() != null) {
                            senderInfo = getViewerInfo()
                            senderInfo?.nickname = CommonConfig.instance.nickname
                        } else {
                            senderInfo = UserInfo().apply {
                                udid = DeviceId.deviceId
                                nickname = CommonConfig.instance.nickname
                                avatar = CommonConfig.instance.avatar
                            }
                        }
                        this.textMessage = textMessage
                    }

                    // The send goes out only when the room id is known. The input is cleared
                    // either way, so text typed before the enter answer is dropped.
                    if (textMsgJson != null) {
                        getLiveInfo()?.roomInfo?.roomId?.let { it2 ->
                            sendLiveMessage(
                                GiftEventKeys.text,
                                textMsgJson,
                                CommonConfig.instance.nickname,
                                it2,
                                message
                            )
                        }
                    } else {
                        ToastUtil.show2("empty msg")
                    }

                    findViewById<EditText?>(R.id.input_msg)?.setText("")
                    findViewById<ImageView?>(R.id.send)?.setImageResource(R.drawable.btn_send_nomsg)

                } else {
                    ToastUtil.show2("empty msg")
                }
            } else {
                // only logged-in users can send messages
                RxBus.get().post(
                    "SHOW_LOGIN_ACTIVITY",
                    ""
                )
            }
        }

        // Opens the coin purchase for the current streamer using the gift-buying wording.
        findViewById<ImageView?>(R.id.coin_iv)?.singleClick {
            showBuyDialog(
                "coinsBuyGift", 1, true, false,
                getLiveInfo()?.streamerInfo?.udid ?: "",
                getLiveInfo()?.streamerInfo?.country ?: ""
            )
        }

        // вызов
        val callDesc = SpannableStringBuilder()
        // Builds "Private call\n(<price> <coin icon>/min)" from CommonConfig.callPrice; the coin
        // icon comes from CoinSpans.
        callDesc.append(
            "Private call\n(" + CommonConfig.instance.callPrice + " "
        )
        CoinSpans.appendCoin(callDesc)
        callDesc.append("/min)")
        findViewById<TextView?>(R.id.call_desc_tv)?.text = callDesc

        findViewById<ImageView?>(R.id.call_iv)?.singleClick {
            onPrivateCallClicked()
        }

        findViewById<TextView?>(R.id.call_desc_tv)?.singleClick {
            onPrivateCallClicked()
        }

        // Shares isLoadingCallList with loadVideoCallList, so a second tap while a list request is
        // running does nothing.
        findViewById<ImageView?>(R.id.live_end_call)?.singleClick {
            if (!isLoadingCallList) {
                setPaidFlag(true)
                getLiveInfo()?.streamerInfo?.udid?.let { it1 ->
                    ApiManager.api.videoCallRecList(it1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            LiveRoomGirlObserver(this)
                        )
                }
            }
        }

        findViewById<ImageView?>(R.id.hang_out)?.singleClick {
            showLeaveConfirm()
        }

        findViewById<ImageView?>(R.id.live_end_close)?.singleClick {
            showLeaveConfirm()
        }

        // In blocked channels the fake input opens the bottom popup instead of the keyboard; that
        // popup exists only after showBuyPop has built it. In other channels the fake input is
        // hidden.
        if (CommonConfig.instance.blockedChannels != null &&
            CommonConfig.instance.blockedChannels!!.contains(chatChannel ?: "")
        ) {
            findViewById<CannotInputEditText?>(R.id.edit_fake)?.singleClick {
                showInputPopup()

            }
        } else {
            findViewById<EditText?>(R.id.edit_fake)?.visibility = View.GONE
        }
        // A tap on the limit message opens the buy popup for chatting with the streamer, passing 1
        // as the item type.
        findViewById<TextView?>(R.id.limit_msg)?.singleClick {
            getLiveInfo()?.streamerInfo?.udid?.let {
                showNoCoinPopu(
                    it, getLiveInfo()?.streamerInfo?.avatar
                        ?: "", 1, getLiveInfo()?.streamerInfo?.country ?: ""
                )
            }
        }

        // Two banner views are registered with giftPlayer, the first one before the second, so
        // queued gifts can use either.
        giftAnimView = GiftBannerView(findViewById(R.id.layout_second_gift))

        firstGiftPanel =
            GiftBannerView(findViewById(R.id.layout_first_gift))
        giftPlayer.addBannerView(firstGiftPanel!!)
        giftAnimView?.let { giftPlayer.addBannerView(it) }

        // Runs before any enter answer, so the header list starts empty; refreshLiveViews calls
        // initAudienceList again with the audience data.
        initAudienceList()

        findViewById<TextView?>(R.id.tv_msg)?.singleClick { TextViewClickAction(it) }

        findViewById<FrameLayout?>(R.id.live_user_camera_fl)?.outlineProvider =
            RoundOutlineProvider(30f)
        findViewById<FrameLayout?>(R.id.live_user_camera_fl)?.clipToOutline = true
        findViewById<ConstraintLayout?>(R.id.live_user_camera_cl)?.outlineProvider =
            RoundOutlineProvider(30f)
        findViewById<ConstraintLayout?>(R.id.live_user_camera_cl)?.clipToOutline = true

        // A connection can start only from none. The state moves to connecting before the
        // permission request so repeat taps do nothing; a grant leads to connectStreamer, and a
        // denial resets the state.
        findViewById<ImageView?>(R.id.mike_iv)?.singleClick {
            if (getRoomType() == ConnectStateKeys.none) {
                setRoomType(ConnectStateKeys.connecting)
                requestPermissions()
            }
        }

        findViewById<TextView?>(R.id.mike_desc_tv)?.singleClick {
            if (getRoomType() == ConnectStateKeys.none) {
                setRoomType(ConnectStateKeys.connecting)
                requestPermissions()
            }
        }

        // Ends the connection and, with true, restarts the host stream. The view is looked up as
        // non-null here, unlike the others.
        findViewById<ImageView>(R.id.disconnect_mike_iv).singleClick {
            stopLiveRoom(true)
        }

        // Leaves the room and opens the private chat with the streamer. finish runs first, but
        // enterLive keeps its values, so the chat extras are still filled from it.
        findViewById<ImageView?>(R.id.live_end_message)?.singleClick {
            //go to correspondence
            stopPlayback()
            logOutRoom("exit")
            finish()
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
            SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
            SensorsLogTracker.setPrimaryPage(UserSession.getCountry())

            val intent = Intent(this, ChatDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ChatDetailActivity.param1Key, getLiveInfo()?.streamerInfo?.udid)
            bundle.putString(ChatDetailActivity.param2Key, getLiveInfo()?.streamerInfo?.nickname)
            bundle.putString(ChatDetailActivity.param3Key, getLiveInfo()?.streamerInfo?.avatar)
            bundle.putString(ChatDetailActivity.typeKey, getRoomId())
            bundle.putString(ChatDetailActivity.genderKey, "female")
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Lists the room's gift history in a bottom sheet, only once the room id is known.
        findViewById<ConstraintLayout?>(R.id.gift_history_layout)?.singleClick {
            getLiveInfo()?.roomInfo?.roomId?.let { roomId ->
                val giftHistoryBottomSheetDialogFragment =
                    GiftHistoryDialogFragment.newInstance(
                        roomId
                    )
                giftHistoryBottomSheetDialogFragment.show(
                    supportFragmentManager,
                    "GiftHistoryBottomSheetDialogFragment"
                )
            }
        }
        // Blocks touches on the end screen from reaching the room beneath it.
        findViewById<ConstraintLayout?>(R.id.live_end_layout)?.setOnTouchListener { view, ev ->
            consumeTouch(
                view,
                ev
            )
        }

        // The ask-for-gift panel, which askForGift broadcasts use to offer a gift.
        audioVideoHelper =
            GiftPanel(
                findViewById(R.id.gift_invite_root)
            )

        // The lucky gift entry follows CommonConfig's switch; a hidden view keeps its click
        // listener but cannot be tapped.
        if (CommonConfig.instance.isLuckyGiftEnabled) {
            findViewById<ImageView?>(R.id.iv_gift_lucky)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView?>(R.id.iv_gift_lucky)?.visibility = View.GONE
        }

        findViewById<ImageView?>(R.id.iv_gift_lucky)?.singleClick { LuckyGiftPopAction(it) }
    }
    private var streamId: String? = null
    private var overStreamer: Int = 0
    /**
     * Per-minute price of the live connection in coins, copied from enterLive, the tryConn answer
     * or the party join result (setFreeSeconds). A value of 0 means free.
     */
    private var coinsPerConnMin: Int = 0
    private var liveId: Int = 0
    private var followed: Boolean = false
    /**
     * Counts the seconds of the current minute in showJoinCountdown (getGiftPrice and
     * setGiftPrice), wrapping from 60 to 0.
     */
    private var retryCount: Int = 0

    /**
     * Multi-room send reply: the line is added only on code 0.
     */
    private fun onSendMessageResult(msg: LiveMessage, response: CommonResponse) {
        if (response.code == 0) {
            addChatMessage(msg, true)
        }
    }

    /**
     * Returning false lets the touch continue after the keyboard is hidden.
     */
    private fun onTouchHideKeyboard(view: View, event: MotionEvent): Boolean {
        hideKeyboard()
        return false
    }

    private fun onSendMessageError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onEnterLiveSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    // Makes the input box focusable again when it is touched
    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        findViewById<EditText>(R.id.input_msg)?.setFocusable(true)
        findViewById<EditText>(R.id.input_msg)?.setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.input_msg)?.requestFocus()
        return false
    }

    private fun onPostMessageResult(msg: LiveMessage, response: CommonResponse) {
        if (response.code == 0) {
            addChatMessage(msg, true)
        }
    }

    private fun onSendSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    /**
     * Single-room enter reply. Only code 0 is applied; any other code leaves the screen as it is,
     * with no popup.
     */
    private fun onEnterLiveResult(response: CommonResponseT<EnterLive>) {
        if (response.code == 0) {
            applyEnterLive(response.data)
        }
    }

    /**
     * A living girl opens her room in a new activity and this one finishes; any other girl opens
     * her author page with this room kept.
     */
    private fun onRecommendItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val girl = adapter.data[position] as Girl
        if (girl.living) {
            openLiveFromGirl(girl, this, ChannelConstants.LIVE_RECOMMEND)
            finish()
        } else {
            toAuthor(girl)
        }
    }

    private fun onPostMessageError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Runs after each applied enter answer, in order: room login and play, header fields, audience
     * row, mike controls, price label, chat history and, for parties, the party layout.
     */
    private fun refreshLiveViews() {
        enterRoom()
        refreshLiveEndView()
        initAudienceList()

        // A null showLiveConn leaves the mike group as it was.
        enterLive?.showLiveConn.let {
            if (it != null) findViewById<Group>(R.id.mike_gp)?.visibility = if (it) View.VISIBLE else View.GONE
        }

        enterLive?.let {
            coinsPerConnMin = it.coinsPerConnMin
            if (roomType != RoomModeKeys.multRoom) {
                findViewById<TextView>(R.id.mult_join_desc_tv)?.visibility = View.GONE
                // The label uses the per-minute price: 0 reads "Join the live\n(Free)", and 20
                // reads "Join the live\n(20 <coin icon>/min)".
                if (coinsPerConnMin == 0) {
                    findViewById<TextView>(R.id.mike_desc_tv).text = "Join the live\n(Free)"
                } else {
                    val sb = SpannableStringBuilder().append("Join the live\n(" + coinsPerConnMin + " ")
                    CoinSpans.appendCoin(sb)
                    sb.append("/min)")
                    findViewById<TextView>(R.id.mike_desc_tv)?.text = sb
                }
            }
        }

        // History is reversed before it is prepended, so the welcome and official lines that
        // applyEnterLive put at index 0 come last in the list handed over; the list then scrolls
        // to its last item.
        enterLive?.liveMessageList?.let { history ->
            val list = ArrayList(history.reversed())
            val adapter = findViewById<RecyclerView>(R.id.chat_list)?.adapter as LiveRoomChatAdapter
            adapter.prependHistory(list)
            findViewById<RecyclerView>(R.id.chat_list)?.scrollToPosition(adapter.itemCount - 1)
        }

        // Party rooms switch to the party layout and show the live title under the seats when
        // there is one.
        if (roomType == RoomModeKeys.multRoom) {
            applyMultLiveLayout()
            enterLive?.liveTitle?.let {
                findViewById<TextView>(R.id.mult_join_desc_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.mult_join_desc_tv)?.text = it
            }
        }
    }

    /**
     * Only the report icon on a chat row reacts; it opens the report popup for that message.
     */
    private fun onChatItemChildClick(chatList: RecyclerView, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val message = adapter.data[position] as LiveMessage
        if (view.id == R.id.report_iv) {
            showLiveMessage(chatList, message)
        }
    }

    /**
     * Buys the paid-live ticket through the retry path. The reply first goes through
     * handleGiftResponse; on code 0, a showSec of 0 re-enters the room to fetch a fresh answer,
     * otherwise the host stream from the current enterLive is played, and a "bought the ticket"
     * line is added for the viewer.
     */
    @SuppressLint("CheckResult")
    private fun buyLiveRoomAdm(roomId: String, udid: String, messageType: String, admCode: String, msg: LiveMessage) {
        ApiManager.api.liveRoombuyAdm(roomId, udid, messageType, admCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ 
                handleGiftResponse(it, messageType, msg) 
                if (it.code == 0) {
                    // On success: with showSec 0 enter the streamer's room, otherwise play the stream
                    val streamZero0 = enterLive?.showSec?.let { s -> s == 0 } ?: false
                    if (streamZero0) {
                        recommendItem?.streamerInfo?.udid?.let { u -> enterLiveRoom(u) }
                    } else {
                        enterLive?.roomInfo?.streamId?.let { sid ->
                            streamId = sid
                            val url = enterLive?.roomInfo?.streamUrl ?: ""
                            val rid = enterLive?.roomInfo?.roomId ?: CommonConfig.getConfig().getDefaultRoomId()
                            playStream(sid, url, true, rid)
                        }
                    }
                    sendTicketPurchaseMessage(userInfo)
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Copies the tip into the input and clicks send, so the login check, the send request and the
     * input reset all run as for typed text; then both tip views are hidden.
     */
    private fun onChatTipClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        findViewById<EditText>(R.id.input_msg).setText(adapter.data[position].toString())
        findViewById<ImageView>(R.id.send)?.performClick()
        findViewById<LinearLayout>(R.id.msg_tip)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.chat_tip_recycler_view)?.visibility = View.GONE
    }

    private fun onRequestSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    private fun showPlayErrorPopup() {
        if (!isFinishing && !isDestroyed) {
            runOnUiThread {
                // The popup cannot be closed by an outside tap, and dismissing it finishes the
                // activity, so the OK button leaves the room.
                val popup = EasyPopup.create()
                    .setContentView(this, R.layout.popu_play_error)
                    .setOutsideTouchable(false)
                    .setOnDismissListener { finish() }
                    .apply()
                popup?.findViewById<View>(R.id.ok)?.singleClick {
                    popup!!.dismiss()
                }
                val errorTv = popup?.findViewById<AppCompatTextView>(R.id.buy_number_et)
                errorTv?.text = StringBuilder().append(girl?.nickname).append(' ')
                    .append(resources.getString(R.string.popu_play_error_tv5)).toString()
                findViewById<ConstraintLayout>(R.id.play_layout)?.post {
                    if (popup != null) {
                        try {
                            popup.showAtLocation(findViewById<ConstraintLayout>(R.id.play_layout), Gravity.CENTER, 0, 0)
                        } catch (e: Throwable) {
                            // The screen may already be gone when the popup is shown
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps udids unique in both lists. Buyers are also put first in the buy list and added to the
     * header row; other users go only into liveUserList.
     */
    private fun addAudience(info: UserInfo) {
        val liveUserList = enterLive?.liveUserList
        if (liveUserList != null && liveUserList.none { it.udid == info.udid }) {
            liveUserList.add(info)
        }
        val buyUserList = enterLive?.liveBuyUserList
        if (buyUserList != null && buyUserList.none { it.udid == info.udid } && info.buyUser == true) {
            buyUserList.add(0, info)
        }
        if (info.buyUser == true) {
            (findViewById<RecyclerView>(R.id.head_audience_rv)?.adapter as AudienceAdapter?)?.addUser(info)
        }
    }

    @SuppressLint("CheckResult")
    private fun leaveMultLive() {
        ApiManager.api.leaveMultLive(liveId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLeaveMultLiveResult(it)
            },{
                logLeaveMultLiveError(it)
            })
    }

    /**
     * Shows the gift animation dialog; returns false if the gift is unknown or the screen is closing
     */
    fun showGiftDialog(giftModel: GiftModel): Boolean {
        val giftName = giftModel.name
        if (giftName.isNullOrEmpty()) return false
        if (!GiftRepository.isKnownGift(giftName) || isFinishing || isDestroyed) return false
        // Any failure to show is logged and sent to CrashReport, yet the method still returns
        // true, so the caller adds no banner.
        try {
            val dialog = GiftAnimDialog.newInstance(giftName)
            dialog.showDialog(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
        return true
    }

    /**
     * Only the three lamp gifts (gold, silver and copper) get the animation, with
     * GiftCompleteListener attached; any other gift, or a closing screen, returns false and shows
     * nothing here.
     */
    private fun showGiftDialogWithMessage(message: LiveMessage, giftModel: GiftModel): Boolean {
        val giftName = giftModel.name
        if (giftName.isNullOrEmpty()) return false
        if (giftModel.name!= GiftItemKeys.goldLamp && giftModel.name!= GiftItemKeys.silverLamp && giftModel.name!=
            GiftItemKeys.copperLamp) return false
        if (isFinishing || isDestroyed) return false
        val dialog = GiftAnimDialog.newInstance(giftName)
        dialog.setListener(GiftCompleteListener(giftModel, this, message))
        try {
            dialog.showDialog(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
        return true
    }

    /**
     * The buy popup built by showBuyPop. showInputPopup shows it again, and the COIN_OUT_POP
     * subscriber checks whether it is showing.
     */
    private var bottomPopup: BuyEasyCoinPopup? = null
    /**
     * May be null when no engine exists yet; initZegoEngine creates one and stores it here.
     */
    private var zegoEngine = ZegoExpressEngine.getEngine()
    private var elapsedSeconds: Int = 0
    /**
     * Holds the host-offline popup so a liveStart broadcast can dismiss it.
     */
    private var dialogHolder: QMUIPopup? = null
    private var anchorView: View? = null

    /**
     * An empty recommendation list hides the end screen and shows the offline popup; a non-empty
     * list replaces the end list's data. A result that is not a GirlList shows the end screen
     * without changing its items.
     */
    private fun onLiveEndGirlsLoaded(result: Any?) {
        val list = result as? GirlList
        if (list?.itemList?.isEmpty() == true) {
            findViewById<ConstraintLayout>(R.id.live_end_layout)?.visibility = View.GONE
            showHostOfflineDialog()
        } else {
            findViewById<ConstraintLayout>(R.id.live_end_layout)?.visibility = View.VISIBLE
            val adapter = findViewById<RecyclerView>(R.id.live_end_list)?.adapter as? GirlAdapter
            if (adapter != null && list != null) {
                list.itemList?.let {
                    adapter.data.clear()
                    adapter.addData(it)
                }
            }
        }
    }

    private fun onLiveEndGirlsError(e: Throwable) {
        e.printStackTrace()
        showHostOfflineDialog()
    }

    /**
     * Does nothing until showBuyPop has created bottomPopup.
     */
    private fun showInputPopup() {
        bottomPopup?.showAtLocation(findViewById<CannotInputEditText>(R.id.edit_fake), Gravity.BOTTOM, 0, 0)
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    /**
     * Called with the permission result; only a grant asks the server to connect.
     */
    private fun onPlayStateChanged(isPlaying: Boolean) {
        if (isPlaying) {
            connectStreamer()
        }
    }

    /**
     * Needs the room id from enterLive. Without it, the play error popup appears and the activity
     * finishes when it is dismissed.
     */
    private fun enterRoom() {
        if (enterLive?.roomInfo?.roomId.isNullOrEmpty()) {
            ToastUtil.showDebug("no room id")
            showPlayErrorPopup()
            return
        }
        enterLive?.roomInfo?.roomId?.let {
            val userID = ZegoUser(DeviceId.getDeviceId(), DeviceId.getDeviceId())
            ToastUtil.showDebug("room id$it")

            val zegoRoomConfig = ZegoRoomConfig()
            zegoRoomConfig.isUserStatusNotify = true

            LogUtil.logInfo(logTag, "loginMultiRoom roomId:$it")

            // isUserStatusNotify asks the engine for user join and leave updates in this room.
            ZegoEngineManager.loginRoom(it, zegoRoomConfig)
        }

        // Only single live rooms play the host stream here, through the CDN url; party rooms only
        // log in.
        if (roomType == RoomModeKeys.liveRoom) {
            enterLive?.roomInfo?.streamId?.let {
                streamId = it
                val streamUrl = enterLive?.roomInfo?.streamUrl ?: ""
                val roomId =
                    enterLive?.roomInfo?.roomId ?: CommonConfig.instance.getDefaultZegoRoomId()
                playStream(it, streamUrl, true, roomId)
            }

            if (enterLive?.roomInfo?.streamId.isNullOrEmpty()) {
                LogUtil.logInfo(logTag, "no pull Steam id")
            }
        }
    }

    /**
     * Plays the full-screen animation for gifts GiftRepository knows by name. When showGiftDialog
     * returns false (no animation or a closing screen), the gift goes to the banner queue instead;
     * gift count defaults to 1.
     */
    private fun onGiftMessage(message: LiveMessage) {
        if (message.messageType == GiftEventKeys.gift) {
            val gift =
                message.giftMessage?.giftName?.let { GiftRepository.copyGiftByName(it) }
            gift?.realLuckyGiftIds = message.giftMessage?.realLuckyGiftIds
            gift?.giftNum = message.giftMessage?.giftNum ?: 1
            if (gift != null) {
                if (!showGiftDialog(gift)) {
                    addGiftMessage(message, gift)
                }
            }
        }
    }

    /**
     * May be called from a background thread; it returns at once on a finishing screen and
     * otherwise builds the popup on the UI thread.
     */
    fun showGirlPopup(list: List<Girl>, tip: String?) {
        if (isFinishing || isDestroyed) return
        runOnUiThread {
            buildGirlPopup(list, tip)
        }
    }

    private fun showHostOfflineDialog() {
        // Stored in dialogHolder so a later liveStart broadcast can dismiss it.
        dialogHolder =
            PopupDialogs.showOfflinePopup(
                this,
                "The host is off line.",
                {},
                {},
                false,
                false
            )
        // Posted on its anchor, as the play error popup is: a view runs what is posted once it is
        // attached, so an enter answer that comes before the screen is up still shows the popup.
        // Failing to show the popup is only logged, so the activity keeps running.
        val popup = dialogHolder
        val anchor = findViewById<ConstraintLayout>(R.id.play_layout)
        anchor?.post {
            try {
                popup?.show(anchor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Popup of girls open for calls, sized to the game web view width. Message opens the chat
     * detail, call goes to chooseGirlCallMode, and an empty tip falls back to the default text.
     */
    private fun buildGirlPopup(girlList: List<Girl>, tip: String?) {
        val dialog = EasyPopup.create().setContentView(
            this,
            R.layout.try_another_pop,
            CommonConfig.instance.getGameWebViewWidth() - AutoSizeUtils.dp2px(
                AppHolder.getAppContext(),
                0.0f
            ),
            ViewGroup.LayoutParams.MATCH_PARENT
        ).setFocusAndOutsideEnable(false)
            .setOnDismissListener {
            }
            .apply()

        dialog?.findViewById<View>(R.id.close)?.let {
            it.singleClick {
                dialog.dismiss()
            }
        }

        val tipTv =
            dialog?.findViewById(R.id.busy_tip) as AppCompatTextView?
        val iconView =
            dialog?.findViewById<ImageView>(R.id.girl_icon)
        val recyclerView =
            dialog?.findViewById(R.id.girls_layout) as RecyclerView?
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.let { it.layoutManager = manager }

        recyclerView?.let {
            val girlAdapter = PlayGirlAdapter(girlList, object : PlayGirlAdapter.ItemClickListener {
                override fun onMessageClick(position: Int, girl: Girl) {
                    dialog?.dismiss()
                    openChatDetail(girl)
                }

                override fun onCallClick(position: Int, girl: Girl) {
                    dialog?.dismiss()
                    chooseGirlCallMode(girl)
                }
            })
            recyclerView.adapter = girlAdapter
        }

        if (tip.isNullOrEmpty()) {
            tipTv?.text = resources.getString(R.string.try_another_pop_tv3)
        } else {
            tipTv?.text = tip
        }

        val parent = findViewById<ConstraintLayout>(R.id.play_layout)
        parent?.let {
            runCatching {
                dialog?.showAtLocation(it, Gravity.CENTER, 0, 0)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * With a connection and a video call price above 0, the girl's author page opens; otherwise
     * her video page opens and this room finishes.
     */
    private fun chooseGirlCallMode(girl: Girl) {
        val configHolder = CommonConfig.instance
        if (configHolder.isConnected && configHolder.coinsFor("coinsPerVideoCall") > 0) {
            toAuthor(girl)
        } else {
            startPlayVideo(girl)
        }
    }

    /**
     * Renders the stream on live_stream_camera with aspect fill. The CDN url is used only when
     * useCdn is true: enterRoom and joinLiveRoom pass true, while acceptLiveConn passes false with
     * an empty url. Speaker and microphone are unmuted after each start.
     */
    private fun playStream(streamId: String, url: String, useCdn: Boolean, roomID: String) {
        LogUtil.logInfo(logTag, "pull StreamId:$streamId streamUrl:$url")
        val zegoCanvas =
            ZegoCanvas(findViewById<TextureView>(R.id.live_stream_camera))
        zegoCanvas.viewMode = ZegoViewMode.ASPECT_FILL
        val zegoPlayerConfig = ZegoPlayerConfig()
        if (useCdn) {
            val zegoCDNConfig = ZegoCDNConfig()
            zegoCDNConfig.url = url
            zegoPlayerConfig.cdnConfig = zegoCDNConfig
        }
        zegoPlayerConfig.roomID = roomID
        zegoEngine?.startPlayingStream(streamId, zegoCanvas, zegoPlayerConfig)
        zegoEngine?.muteSpeaker(false)
        zegoEngine?.muteMicrophone(false)
    }

    /**
     * finish passes the room id here, and the reply goes to the same no-op handlers as the
     * multi-room leave.
     */
    private fun leaveRoom(streamId: String) {
        ApiManager.api.leaveLive(streamId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLeaveMultLiveResult(it) },
                { logLeaveMultLiveError(it) })
    }

    /**
     * The reported type is party_connection in parties and live_connection elsewhere, with
     * coinsPerConnMin as the price, followed by the coin deduction animation.
     */
    private fun reportLiveConnection(connectionId: String) {
        val type =
            if (roomType == RoomModeKeys.multRoom) "party_connection" else "live_connection"
        CommonConfig.instance.reportConnection(
            coinsPerConnMin,
            type,
            enterLive?.streamerInfo?.udid
                ?: "",
            connectionId,
            "",
            buildConsumeLog()
        )
        showConsumeAnimation()
    }

    /**
     * Shows the viewer's own camera on live_user_camera before publishing starts.
     */
    private fun startPreview() {
        findViewById<TextureView>(R.id.live_user_camera)?.let {
            val previewCanvas = ZegoCanvas(it)
            previewCanvas.viewMode = ZegoViewMode.ASPECT_FILL
            ZegoEngineManager.startPreviewDefault(previewCanvas)
        }
    }

    /**
     * With toBottom the list always jumps to the last item; forceScroll(true) from onResume uses
     * this.
     */
    private fun scrollChatList(toBottom: Boolean) {
        val chatList = findViewById<RecyclerView>(R.id.chat_list) ?: return
        val adapter = chatList.adapter as LiveRoomChatAdapter
        if (toBottom) {
            chatList.scrollToPosition(adapter.itemCount - 1)
        } else {
            val lm = chatList.layoutManager as LinearLayoutManager
            val pos = lm.findLastVisibleItemPosition()
            // Without toBottom, the list follows new messages only when the last visible item is within the last
            // three items. For example, with 20 items, 17 or more scrolls to item 19.
            if (pos >= adapter.itemCount - 3) {
                chatList.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    /**
     * Second half of the delayed re-add: it adds the fragment and clears pendingTask so no stale
     * task remains.
     */
    private fun showPrivateMsgDetail(fragment: ChatFragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.private_msg_detail_fl, fragment)
            .commitAllowingStateLoss()
        pendingTask = null
    }

    /**
     * The gift receiver chosen by updateStreamerInfo or setBuyerInfo; purchaseGift reads its udid
     * for the buy dialog and sends gifts to it.
     */
    private var buyerInfo: UserInfo? = null

    /**
     * Success consumer of playLuckyGift. A reply that carries a liveMessageBean is wrapped in a
     * code-0 CommonResponseT so handleGiftResponse handles it like any gift; the lamp event is
     * logged either way.
     */
    private inner class GiftPlayCallback(
        private val gift: GiftModel,
        private val activity: LiveRoomActivity,
        private val msg: LiveMessage
    ) : Consumer<LuckyGiftPlay> {
        override fun accept(play: LuckyGiftPlay) {
            val data = play.liveMessageBean
            if (data != null) {
                // The coins the lamp won join the balance; handleGiftResponse then takes its price.
                CommonConfig.config.coins += play.awardCoins ?: 0
                // For example, winning 50 coins with a 10-coin gift adds 50 here and
                // handleGiftResponse then deducts 10 × 1, a net gain of 40.
                val cmd = CommonResponseT<LiveMessage>().apply {
                    this.code = 0
                    this.data = data
                }
                activity.handleGiftResponse(cmd, GiftEventKeys.gift, msg)
            }
            SensorsLogTracker.logTurnOnLamp(
                msg = gift.name ?: "",
                function = UserSession.getUserId(),
                callType = gift.coins,
                num = play.luckyOrderCount ?: 0,
                pageUrl = OpenTag.open1
            )
        }
    }

    /**
     * Returns false only when a coin gift costs more than the balance; updateStreamerInfo closes
     * the gift panel in that case. A VIP gift without the VIP privilege opens the VIP page and
     * returns true, so the panel stays open. For example, a balance of 5 and a 10-coin gift opens
     * the buy dialog and returns false.
     */
    fun purchaseGift(gift: GiftModel): Boolean {
        val vip = UserTypes.vip
        var unlockChannel = "fail"

        if (gift.giftType == vip && !PayUtils.hasVipPrivilege(VipFeatureKeys.vipGift)) {
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())

            val intent = Intent(this, AddVipActivity::class.java)
            intent.putExtra(
                "PARAMS_ARG1",
                TrackEventNames.vipGift
            )
            startActivity(intent)
        } else {
            // Only coin-priced gifts are checked against the balance.
            if (CommonConfig.getHolder().getBalance() < gift.coins &&
                gift.costType == CoinGiftKeys.coins
            ) {
                // A null buyerInfo udid makes showBuyDialog return at once, so nothing opens.
                val udid = buyerInfo?.udid
                val country = enterLive?.streamerInfo?.country ?: ""
                showBuyDialog("coinsBuyGift", 1, true, false, udid, country)
                return false
            }
            // Sent gifts record "sucess" as the library value in the event below; the VIP path
            // leaves "fail".
            sendGiftMessage(gift, buyerInfo)
            FirebaseAnalyticsUtil.logGiftCost(gift)
            unlockChannel = "sucess"
        }

        // A click event is sent for each purchase attempt, including the VIP redirect, but not for
        // the return-false balance path.
        JSONObject().apply {
            try {
                put(SensorsKeys.getGiftNameKey(), gift.name)
                put(SensorsKeys.getTypeKey(), "CARD")
                put(SensorsKeys.getStatusKey(), "OPEN")
                put(SensorsKeys.getAuthorIdKey(), girl?.authorId)
                put(SensorsKeys.getLocaleKey(), girl?.locale ?: "")
                put("page_url", functionType)
                put("library", unlockChannel)
                put("project_type", gift.id)
                put("if_charge", if (gift.costType == CoinGiftKeys.coins) 1 else 0)
                put(
                    SensorsKeys.getGiftSourceKey(),
                    if (gift.giftSource == GiftMenuKeys.giftMenu)
                        GiftNames.skillGift
                    else
                        GiftNames.commonGift
                )
                EventTracker.getInstance().trackClick(this)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Publishes on the main channel into the room id CommonConfig holds.
     */
    private fun startPublishing(streamId: String) {
        ToastUtil.showDebug("start push $streamId")
        val config = ZegoPublisherConfig().apply {
            roomID = CommonConfig.getHolder().roomId
        }
        zegoEngine?.startPublishingStream(streamId, config, ZegoPublishChannel.MAIN)
    }

    /**
     * Removes the user by udid from both lists and from the header row.
     */
    private fun removeAudience(audience: UserInfo) {
        val allUsers = enterLive?.liveUserList
        if (allUsers != null) {
            val index = allUsers.indexOfFirst { audience.udid == it.udid }
            if (index >= 0) allUsers.removeAt(index)
        }
        val payUsers = enterLive?.liveBuyUserList
        if (payUsers != null) {
            val index = payUsers.indexOfFirst { audience.udid == it.udid }
            if (index >= 0) payUsers.removeAt(index)
        }
        val list = findViewById<RecyclerView>(R.id.head_audience_rv)
        list?.adapter?.let { (it as AudienceAdapter).removeUser(audience) }
    }

    /**
     * Full-screen report popup over the given view. The radio group sets a reason word, and
     * submitting removes the reported message from the chat list and closes the popup.
     */
    private fun showReportDialog(activity: LiveRoomActivity, location: View,
                                 msg: LiveMessage) {
        val popup: EasyPopup? = EasyPopup.create().setContentView(
            activity, R.layout.popu_report, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).setFocusAndOutsideEnable(false).apply()
        var reason = ""

        popup?.findViewById<RadioGroup>(com.example.config.R.id.group)?.setOnCheckedChangeListener { group, id ->
            reason = when (id) {
                com.example.config.R.id.sexy -> "sexy"
                com.example.config.R.id.religion -> "religion"
                com.example.config.R.id.violence -> "violence"
                com.example.config.R.id.fake -> "fake"
                com.example.config.R.id.language -> "language"
                com.example.config.R.id.content_rb -> "content"
                else -> "other"
            }
        }

        val editText: EditText? = popup?.findViewById(com.example.config.R.id.edit_msg)
        popup?.findViewById<View>(com.example.config.R.id.close)?.singleClick {
            popup?.dismiss()
        }

        popup?.findViewById<View>(com.example.config.R.id.report)?.singleClick {
            val adapter = activity.findViewById<RecyclerView>(R.id.chat_list).adapter
            (adapter as? LiveRoomChatAdapter)?.removeMessage(msg)
            popup?.dismiss()
        }

        popup?.showAtLocation(location, Gravity.CENTER, 0, 0)
    }

    /**
     * Sends one unit of a gift to the receiver. Lucky gifts go to playLuckyGift, with liveRoom as
     * the room type when none is known. Other gifts need a room id and take the ticket path when
     * hasRetry is true, or sendGift otherwise. Without a Gson instance, only a failure toast is
     * shown.
     */
    private fun sendGiftMessage(gift: GiftModel, receiver: UserInfo?, hasRetry: Boolean = false) {
        val giftMessage = GiftMessage().apply {
            giftId = gift.id.toInt()
            giftName = gift.name
            coins = gift.coins
            giftNum = 1
            costType = gift.costType
            // giftNum is fixed at 1, so the total equals the unit price.
            totalCoins = coins * giftNum
        }

        // The sender is the viewer's selfInfo, or a UserInfo built from this device when the enter
        // answer has not arrived.
        val giftPayload = CommonConfig.getHolder().getGson()?.toJson(giftMessage)
        val livePayload = LiveMessage().apply {
            messageType = GiftEventKeys.gift
            senderInfo = userInfo ?: UserInfo().apply {
                udid = DeviceId.getDeviceId()
                nickname = CommonConfig.getHolder().getNickname()
                avatar = CommonConfig.getHolder().getAvatar()
            }
            this.giftMessage = giftMessage
            receiverInfo = receiver
        }

        if (giftPayload != null) {
            if (gift.giftType == UserTypes.lucky) {
                livePayload.giftMessage?.giftType = UserTypes.lucky
                ApiManager.api.playLuckyGift(
                    gift.id.toInt(), 1,
                    enterLive?.streamerInfo?.udid ?: "",
                    enterLive?.roomInfo?.roomId ?: "",
                    enterLive?.roomInfo?.roomType ?: RoomModeKeys.liveRoom
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        GiftPlayCallback(gift, this, livePayload),
                        Consumer { e -> onPlayLuckyGiftError(e) },
                        Action { onPlayLuckyGiftComplete() },
                        Consumer { d -> onSubscribed(d) }
                    )
            } else {
                enterLive?.roomInfo?.roomId?.let { roomId ->
                    if (hasRetry) {
                        // The ticket path is taken when showPaidLiveTicket passes hasRetry as
                        // true.
                        buyLiveRoomAdm(
                            CommonConfig.getHolder().getNickname(),
                            roomId,
                            GiftEventKeys.gift,
                            giftPayload,
                            livePayload
                        )
                    } else {
                        sendGift(
                            receiver?.udid,
                            CommonConfig.getHolder().getNickname(),
                            roomId,
                            GiftEventKeys.gift,
                            giftPayload,
                            livePayload
                        )
                    }
                }
            }
        } else {
            // A null payload means CommonConfig had no Gson instance.
            ToastUtil.show("send gifts fail")
        }
    }

    /**
     * Queues the gift animation through giftPlayer.
     */
    fun addGiftMessage(message: LiveMessage, gift: GiftModel) {

        val result = GiftItem(
            gift.id.toString(), gift.name,
            GiftRepository.findGiftById(gift.id)?.imageUrl, gift.giftNum
        ).apply {
            comboCount = GiftRepository.getDrawableResId(gift.name)
        }
        // The banner reads "To <receiver>" under the sender's name and avatar; a missing avatar is "".
        val commit = UserInfo2(
            message.receiverInfo?.nickname, message.senderInfo?.nickname,
            message.senderInfo?.avatar ?: ""
        )

        // One command per gift goes into giftPlayer's queue, which plays them on the registered
        // banner views.
        GiftCommand().apply {
            this.gift = result
            this.receiver = commit
        }.also { giftPlayer.enqueueCommand(it) }
    }

    /**
     * Shows the room's official text as a line from the streamer with an empty nickname.
     */
    private fun createTextMessage(text: String) = LiveMessage().apply {
        messageType = GiftEventKeys.text
        textMessage = TextMessage(0, text)
        senderInfo = UserInfo().apply {
            udid = enterLive?.streamerInfo?.udid
            nickname = ""
        }
    }

    /**
     * Without other, the line reads "<text> welcome" from the streamer. With other, the text
     * argument is not shown: the line reads "entered the live room!" under that user's name, which
     * is what applyEnterLive produces when selfInfo is present.
     */
    private fun createWelcomeMessage(text: String, other: UserInfo?): LiveMessage {
        return LiveMessage().apply {
            messageType = GiftEventKeys.enterLive
            if (other == null) {
                textMessage = TextMessage(0, "$text welcome")
                senderInfo = UserInfo().apply {
                    udid = enterLive?.streamerInfo?.udid
                    nickname = enterLive?.streamerInfo?.nickname
                }
            } else {
                textMessage = TextMessage(0, "entered the live room!")
                senderInfo = other
            }
        }
    }

    /**
     * Hides the single-live controls for party rooms. The viewer camera frame becomes INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    private fun hideLiveViews() {
        findViewById<ImageView>(R.id.loading_iv)?.visibility = View.GONE
        findViewById<Group>(R.id.single_live_gp)?.visibility = View.GONE

        findViewById<FrameLayout>(R.id.live_user_camera_fl)?.visibility =
            View.INVISIBLE
        findViewById<Group>(R.id.call_gp)?.visibility = View.GONE
        findViewById<Group>(R.id.mike_gp)?.visibility = View.GONE
        findViewById<View>(R.id.live_notice)?.visibility = View.GONE

        findViewById<TextView>(R.id.join_status_tv)?.visibility =
            View.GONE
        findViewById<ImageView>(R.id.gift_box)?.visibility = View.GONE
        findViewById<ImageView>(R.id.gift_box2)?.visibility = View.GONE
    }

    /**
     * Stops playing the host stream and, in parties, lets the seat adapter release what it holds.
     * It does not leave the engine room; logOutRoom does that.
     */
    private fun stopPlayback() {
        streamId?.let {
            if (it.isNotEmpty()) {
                it.let { id ->
                    zegoEngine?.stopPlayingStream(id)
                }
            }
        }

        if (roomType == RoomModeKeys.multRoom) {
            findViewById<RecyclerView>(R.id.mult_join_rv)?.let {
                val adapter = it.adapter as? JoinPartyAdapter
                adapter?.release()
            }
        }
    }

    private var isInLive = false
    /**
     * Counts the quick taps on the author name for onAuthorTapped.
     */
    private var seatCount = 0

    /**
     * Opens the gift panel with buyer as the receiver. The panel and its "send to" text are built
     * on the first call only; later calls change buyerInfo, which purchaseGift uses, but keep the
     * text set first.
     */
    private fun updateStreamerInfo(buyer: UserInfo?) {
        buyerInfo = buyer
        hideKeyboard()
        if (giftPanDialog == null) {
            giftPanDialog = GiftPanDialog2.newInstance(RoomStateKeys2.roomLive)
            giftPanDialog?.giftSelectListener = object : GiftAdapter.OnGiftClickListener {
                override fun onGiftClick(gift: GiftModel) {
                    if (!purchaseGift(gift)) {
                        giftPanDialog?.dismiss()
                    }
                }
            }
            if (buyer != null) {
                giftPanDialog?.sendToText =
                    String.format(
                        resources.getString(R.string.popu_gift_pan_tv3),
                        buyer.nickname
                    )
            } else {
                giftPanDialog?.sendToText = resources.getString(R.string.popu_gift_pan_tv1)
            }
        }
        // The coin display is refreshed before every show.
        giftPanDialog?.updateCoins("")
        giftPanDialog?.showDialog(supportFragmentManager)
    }

    private fun stopPublishing() {
        zegoEngine?.stopPublishingStream()
    }

    /**
     * Run when the bus reports the app in the background: the preview is stopped after a
     * countdown, the connection ended without replaying, playback stopped, the engine room left
     * and the activity finished.
     */
    private fun onAppBackground() {
        ZegoEngineManager.stopPreviewAfterCountdown(true)
        stopLiveRoom(false)
        stopPlayback()
        logOutRoom("appbackground")
        closeRoom()
    }

    private fun bindAuthorClick() {
        (findViewById<View>(R.id.author) as AppCompatTextView?)?.let {
            it.setOnClickListener(View.OnClickListener { view ->
                onAuthorTapped(this, view)
            })
        }
    }

    // Ten quick taps on the author name open a hidden popup for the streamer
    private fun onAuthorTapped(ctx: LiveRoomActivity, v: View?) {
        // Works only in debug mode. Taps count while each comes within 500 ms of the one before; a
        // longer gap resets the count, and that tap is not counted. Ten taps 300 ms apart show the
        // popup on the tenth.
        if (!CacheKeys.isDebugMode()) return

        if (ctx.seatCount == 0) {
            ctx.seatCount++
            ctx.lastEnterTime = System.currentTimeMillis()
        } else {
            val now = System.currentTimeMillis()
            val delta = now - ctx.lastEnterTime
            if (delta > 500L) {
                ctx.seatCount = 0
                ctx.lastEnterTime = 0L
            } else {
                ctx.seatCount++
                ctx.lastEnterTime = now
                if (ctx.seatCount == 10) {
                    ctx.enterLive?.streamerInfo?.udid?.let { n ->
                        // Debug only: the popup shows the streamer udid.
                        val popup = PopupDialogs.showConfirmPopup(ctx, n, {}, {})
                        (ctx.findViewById<View>(R.id.author) as AppCompatTextView?)?.let { tv -> popup.show(tv) }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a GiftModel from the sent message so the gift panel can update its page for that
     * gift.
     */
    private fun showGiftMessage(msg: GiftMessage) {
        val gift = GiftModel().apply {
            id = msg.giftId.toLong()
            name = msg.giftName
            coins = msg.coins
            giftNum = msg.giftNum
            costType = msg.costType
        }
        giftPanDialog?.dispatchGiftToPage(gift)
    }

    /**
     * Opens the author page, using udid as the author id when authorId is blank and "mock" as the
     * type when type is blank.
     */
    private fun toAuthor(girl: Girl) {
        val bundle = Bundle()
        if (girl.authorId.isNullOrBlank()) {
            bundle.putString(AuthorFragment.authorIdKey, girl.udid)
        } else {
            bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
        }
        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.avatarKey, girl.avatarList?.getOrNull(0)?.url)
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        if (girl.type.isNullOrBlank()) {
            bundle.putString(AuthorFragment.typeKey, "mock")
        } else {
            bundle.putString(AuthorFragment.typeKey, girl.type)
        }
        SensorsLogTracker.setUdidCache(UserSession.currentPage())
        SensorsLogTracker.setCountryCache(UserSession.currentSection())
        SensorsLogTracker.setTertiaryPage(UserSession.currentPage())
        SensorsLogTracker.setSecondaryPage(UserSession.currentPage())
        SensorsLogTracker.setPrimaryPage(UserSession.currentSection())
        startActivity(Intent(this, AuthorDetailActivity::class.java).also { it.putExtras(bundle) })
    }

    /**
     * The arguments are forwarded in order. Parties call the multi endpoint with liveId and from,
     * single rooms drop from; both replies go through handleGiftSent to handleGiftResponse.
     */
    private fun sendGift(
        from: String?,
        to: String,
        giftId: String,
        msgType: String,
        cost: String,
        giftMessage: LiveMessage
    ) {
        if (roomType == RoomModeKeys.multRoom) {
            ApiManager.api.liveRoomSendGiftMult(
                liveId, from ?: "", to, giftId, msgType, cost
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    handleGiftSent(this, msgType, giftMessage, resp)
                }, { err ->
                    printError(err)
                })
        } else {
            ApiManager.api.liveRoomSendGift(to, giftId, msgType, cost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    handleGiftSent(this, msgType, giftMessage, resp)
                }, { err ->
                    printError(err)
                })
        }
    }

    /**
     * Passes the reply on to handleGiftResponse for the given activity.
     */
    private fun handleGiftSent(
        ctx: LiveRoomActivity,
        msgType: String,
        giftMessage: LiveMessage,
        resp: CommonResponseT<LiveMessage>
    ) {
        ctx.handleGiftResponse(resp, msgType, giftMessage)
    }

    /**
     * Reads the recommend item and starts the enter request at once. A single room enters by the
     * streamer's udid and a party by liveId with an empty stream id; without an item nothing is
     * entered. onCreate calls this before bindClickListeners, so roomType is set by then.
     */
    private fun parseIntent() {
        recommendItem = intent?.extras?.getSerializable(EXTRA_ITEM) as? LiveRecommendItem
        recommendItem?.also {
            val roomType = it.roomInfo?.roomType ?: RoomModeKeys.liveRoom
            this.roomType = roomType
            if (roomType != RoomModeKeys.multRoom) {
                it.streamerInfo?.udid?.let { u -> enterLiveRoom(u) }
            } else {
                liveId = it.roomInfo?.liveId ?: 0
                enterLiveRoom("")
            }
        }
        // The input channel is kept in playUrl; finish compares it with the live channel to switch
        // the home tab back to live.
        playUrl = intent?.extras?.getString(EXTRA_CHANNEL, "") ?: ""
        RxBus.get().post("TO_PERSONAL_INFO", "")

        // 初始化关注模块
        followModule = FollowModule("liveRoom", VideoSwipeEvents.other)
    }

    /**
     * Needs streamer info with a udid; it sends the streamer as a female chatGirl author, with
     * udid used as both author id and udid.
     */
    private fun openStreamerDetail() {
        val info = enterLive?.streamerInfo ?: return
        if (info.udid.isNullOrEmpty()) return
        val girl = info.udid?.let { udid ->
            Girl(udid, info.nickname ?: "").apply {
                this.udid = udid
                this.avatar = info.avatar
                this.age = info.age
                this.gender = info.gender ?: "female"
                this.authorId = udid
            }
        }
        val bundle = Bundle().apply {
            putString(AuthorFragment.authorIdKey, info.udid)
            putString(AuthorFragment.udidKey, info.udid)
            putString(AuthorFragment.avatarKey, info.avatar)
            putString(AuthorFragment.nicknameKey, info.nickname)
            putString(AuthorFragment.typeKey, "chatGirl")
            putSerializable(AuthorFragment.girlKey, girl)
        }
        SensorsLogTracker.setUdidCache(UserSession.currentPage())
        SensorsLogTracker.setCountryCache(UserSession.currentSection())
        SensorsLogTracker.setTertiaryPage(UserSession.currentPage())
        SensorsLogTracker.setSecondaryPage(UserSession.currentPage())
        SensorsLogTracker.setPrimaryPage(UserSession.currentSection())
        startActivity(Intent(this, AuthorDetailActivity::class.java).also { it.putExtras(bundle) })
    }

    /**
     * Fills the header and end screen from enterLive. The avatar views are cast to non-null types,
     * so a layout missing play_icon or live_end_header throws here.
     */
    private fun refreshLiveEndView() {
        AvatarImageCache.getInstance().loadAvatar(
            enterLive?.streamerInfo?.avatar,
            enterLive?.streamerInfo?.udid,
            null,
            findViewById<View>(R.id.play_icon) as ImageView,
            RequestOptions().transform(CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.girl_blur_round),
            DrawableTransitionOptions.withCrossFade()
        )

        AvatarImageCache.getInstance().loadAvatar(
            enterLive?.streamerInfo?.avatar,
            enterLive?.streamerInfo?.udid,
            null,
            findViewById<View>(R.id.live_end_header) as RoundImageView,
            RequestOptions().transform(CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.girl_blur_round),
            DrawableTransitionOptions.withCrossFade()
        )

        (findViewById<View>(R.id.live_end_name) as TextView?)?.text =
            enterLive?.streamerInfo?.nickname

        (findViewById<View>(R.id.author) as AppCompatTextView?)?.text =
            enterLive?.streamerInfo?.nickname

        (findViewById<View>(R.id.gift_history) as TextView?)?.text =
            enterLive?.streamerInfo?.giftValues.toString()

        (findViewById<View>(R.id.live_location) as AppCompatTextView?)?.text =
            enterLive?.streamerInfo?.country

        (findViewById<View>(R.id.tv_age) as AppCompatTextView?)?.text =
            enterLive?.streamerInfo?.age.toString()

        (findViewById<View>(R.id.audience_more) as TextView?)?.text =
            enterLive?.liveUserNum.toString()

        // A null followed flag leaves both follow icons as they are.
        when (enterLive?.streamerInfo?.followed) {
            true -> showFollowed()
            false -> resetFollowIcons()
            else -> {}
        }

        // The notice shows only for a non-blank live title.
        enterLive?.let {
            if (!it.liveTitle.isNullOrBlank()) {
                val noticeRoot = findViewById<View>(R.id.live_notice)
                val tv = noticeRoot?.findViewById<TextView>(R.id.notice)
                noticeRoot?.visibility = View.VISIBLE
                tv?.text = it.liveTitle
            }
        }
    }
    private var remainingSeconds = 0
    /**
     * Remaining seconds of the party invite cooldown, read by getNextInviteTime and lowered by one
     * on each timer tick.
     */
    private var lastTimestamp = 0L
    private var paidAlertDialog: CommonDialog? = null
    /**
     * When true, showBuyPop shows the popup 300 ms later; clearCoinPopState sets it to false.
     */
    private var delayPopupFlag = false
    private var defaultGender: String? = null
    /**
     * The connection timer from showJoinCountdown. joinLiveRoom and onDestroy cancel it, and
     * getJoinTimer returns it to the seat adapter.
     */
    private var connectTimer: CountDownTimer? = null
    private var isLiveEnded = false
    /**
     * The second of each minute, from 0 to 59, at which showJoinCountdown checks the balance; with
     * the default 0, the check runs every 60 ticks.
     */
    var roomLevel = 0
    lateinit var adapter: TipAdapter
    /**
     * Set while a call list request runs, so a second request is not started.
     */
    private var isLoadingCallList = false

    /**
     * Opens the chat detail with the girl. The female gender extra is added only for the chatGirl
     * and mock types.
     */
    private fun openChatDetail(girl: Girl?) {
        if (girl == null) return
        SensorsLogTracker.setUdidCache(UserSession.GetUdid())
        SensorsLogTracker.setCountryCache(UserSession.GetCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.GetUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.GetUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.GetCountry())
        val intent = Intent(this, ChatDetailActivity::class.java)
        val bundle = Bundle().apply {
            putString(ChatDetailActivity.param1Key, girl.authorId)
            putString(ChatDetailActivity.param2Key, girl.nickname)
            putString(ChatDetailActivity.param3Key, girl.avatarList?.getOrNull(0)?.url)
            putSerializable(ChatDetailActivity.dataKey, girl)
            putString(ChatDetailActivity.typeKey, girl.type)
            if (girl.type == "chatGirl" || girl.type == "mock") {
                putString(ChatDetailActivity.genderKey, "female")
            }
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    @Subscribe(tags = [Tag("NOTIFY_APP_BACKGROUND")], thread = EventThread.MAIN_THREAD)
    fun AppBackground(arg: String) {
        // The bus event alone is not enough; the room shuts down only when AppManager also says
        // the app is not in the foreground.
        if (!AppManager.isAppInForeground()) {
            onAppBackground()
        }
    }

    /**
     * Asks the server to connect to the streamer. The reply goes to onTryConnResponse, and a
     * network error sets connectState back to none so the mike can be tapped again.
     */
    fun connectStreamer() {
        val udid = enterLive?.streamerInfo?.udid ?: return
        ApiManager.api.tryConn(udid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onTryConnResponse(this, response) },
                { error -> onTryConnError(error); connectState = ConnectStateKeys.none },
                { onTryConnComplete() },
                { d -> addDisposable(d) })
    }

    /**
     * Each call attaches a new header adapter filled from the buy-user list. The spacing
     * decoration is added only while none exists, so repeat calls do not stack spacing.
     */
    fun initAudienceList() {
        val audienceRv = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.head_audience_rv)
        // The reverse layout draws the first user at the right end of the row.
        audienceRv?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        val audienceAdapter = AudienceAdapter(object : AudienceAdapter.OnUserClickListener {
            override fun onUserClick(user: UserInfo) {
                getLiveInfo()?.let { AudienceListDialog.create(it, roomType).show(supportFragmentManager, "AudienceListBottomSheetDialog") }
            }
        })
        audienceRv?.adapter = audienceAdapter
        enterLive?.liveBuyUserList?.let { users -> audienceAdapter.setUsers(users) }
        val decoration = SpaceItemDecoration(DensityUtils.dpToPx(3f), 0).apply { includeEdge = false }
        audienceRv?.takeIf { it.itemDecorationCount == 0 }?.addItemDecoration(decoration)
        audienceRv?.requestLayout()
        audienceRv?.invalidate()
        val levelIv = findViewById<ImageView>(R.id.audience_level_iv)
        levelIv?.singleClick {
            getLiveInfo()?.let { AudienceListDialog.create(it, roomType).show(supportFragmentManager, "AudienceListBottomSheetDialog") }
        }
        val moreTv = findViewById<TextView>(R.id.audience_more)
        moreTv?.singleClick {
            getLiveInfo()?.let { AudienceListDialog.create(it, roomType).show(supportFragmentManager, "AudienceListBottomSheetDialog") }
        }
    }

    /**
     * Does nothing when chat_list has no adapter. After adding, the list follows only when the
     * reader is already near the bottom.
     */
    fun addChatMessage(msg: LiveMessage, addOnTop: Boolean) {
        val chatAdapter = findViewById<RecyclerView>(R.id.chat_list)?.adapter
        if (chatAdapter != null) {
            (chatAdapter as LiveRoomChatAdapter).addMessage(msg, addOnTop)
            scrollChatList(false)
        }
    }

    /**
     * Several accessors here are backed by fields whose names differ: the free-seconds pair uses
     * coinsPerConnMin, the room-type pair uses connectState, the gift-price pair uses retryCount,
     * and setRemainingSeconds with getElapsedSeconds use elapsedSeconds.
     */
    fun getFreeSeconds(): Int = coinsPerConnMin

    fun setFreeSeconds(seconds: Int) { coinsPerConnMin = seconds }

    fun getRoomType(): String = connectState

    fun setRoomType(type: String) { connectState = type }

    fun getGiftPrice(): Int = retryCount

    fun setGiftPrice(price: Int) { retryCount = price }

    fun isWatching(): Boolean = followed

    /**
     * A null info adds no line.
     */
    fun sendTicketPurchaseMessage(info: UserInfo?) {
        if (info != null) {
            val message = LiveMessage()
            message.messageType = GiftEventKeys.enterLive
            message.textMessage = TextMessage(0, "bought the ticket to watch live.")
            message.senderInfo = info
            addChatMessage(message, false)
        }
    }

    /**
     * Runs once per activity; later calls do nothing.
     */
    fun startLive() {
        if (!hasStarted) {
            hasStarted = true
            stopPlayback()
            logOutRoom("3")
        }
    }

    fun setBuyerInfo(info: UserInfo?) {
        buyerInfo = info
    }

    fun getRoomId(): String? = chatChannel

    fun setPaidUnlocked(unlocked: Boolean) {
        isLiveEnded = unlocked
    }

    fun setCountdownTimer(timer: CountDownTimer?) { countDownTimer = timer }

    fun setLastTimestamp(timestamp: Long) { lastTimestamp = timestamp }

    fun getNextInviteTime(): Long = lastTimestamp

    fun setPaidFlag(flag: Boolean) { isLoadingCallList = flag }

    fun setRemainingSeconds(seconds: Int) { elapsedSeconds = seconds }

    /**
     * Gate shown when showSec is 0. Close finishes the room. Buy does nothing when the admission
     * gift is unknown (it only closes the popup), opens the buy dialog when the total coins are
     * short, and otherwise sends the gift through the ticket path and closes the popup.
     */
    fun showPaidLiveTicket() {
        val popupData = GameOptionEntity(enterLive?.admGiftId ?: 0, 1)
        popupData.giftId = enterLive?.admGiftId ?: 0
        popupData.desc = enterLive?.paidLiveDesc ?: ""
        popupData.title = ""
        paidAlertDialog = PopupHelper.showGameResultPopup(
            this, popupData,
            {
                // The popup's dismiss callback runs before finish.
                onPayPopupDismiss()
                finish()
            },
            {
                var giftModel: GiftModel? = null
                val live = getLiveInfo()
                if (live != null) {
                    giftModel = GiftRepository.findGiftById(live.admGiftId.toLong())
                }
                if (giftModel == null) {
                    onPayPopupDismiss()
                    paidAlertDialog?.close()
                } else if (CommonConfig.currentUser.totalCoins < giftModel.coins) {
                    // Short on coins: the popup stays open while the buy dialog is shown.
                    showBuyDialog("coinsBuyGift", 1, true, false, getLiveInfo()?.streamerInfo?.udid, getLiveInfo()?.streamerInfo?.country ?: "")
                } else {
                    // hasRetry true sends the ticket through buyLiveRoomAdm, which re-enters or
                    // plays the stream on success.
                    sendGiftMessage(giftModel, getLiveInfo()?.streamerInfo, true)
                    onPayPopupDismiss()
                    paidAlertDialog?.close()
                }
            },
            "Close", "Buy Paid Live Ticket"
        )
        try {
            val container = findViewById<ConstraintLayout>(R.id.container_play_new)
            // onPayPopupShow runs only after the popup was placed in the play container; no container
            // means no popup and no callback.
            if (container != null) {
                paidAlertDialog?.showAtLocation(container, Gravity.CENTER, 0, 0)
                onPayPopupShow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getJoinTimer(): CountDownTimer? = connectTimer

    /**
     * A negative duration shows nothing. Otherwise the paid clock counts down from
     * durationSeconds, and when it ends, playback stops and the ticket gate opens.
     */
    fun showFreeSecondsCongrats(durationSeconds: Int) {
        if (durationSeconds < 0) return
        val dialog = PopupDialogs.showPaidLiveCongrats(
            this,
            "Congratulations! You have $durationSeconds free seconds to watch the paid live.",
            {},
            {},
            true, false,
            "Paid Live"
        )
        try {
            val container = findViewById<ConstraintLayout>(R.id.container_play_new)
            if (container != null && dialog != null) {
                dialog.show(container)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<LiveClockView>(R.id.paid_clock_view)?.setVisibility(View.VISIBLE)
        findViewById<LiveClockView>(R.id.paid_clock_view)?.startCountDown(durationSeconds) {
            stopPlayback()
            showPaidLiveTicket()
        }
    }

    fun getViewerInfo(): UserInfo? = userInfo

    /**
     * Loads the first page of at most 20 end-screen recommendations on the io thread and handles
     * the result on the main thread.
     */
    fun loadEndRecommendations() {
        val apiService = ApiManager.api
        apiService.loadLiveEndRecList(0, 20)
            .compose(SchedulerHelper.ioToMainTransformer())
            .subscribe(
                { result -> onLiveEndGirlsLoaded(result) },
                { error -> onLiveEndGirlsError(error) },
                { onLiveEndGirlsComplete() },
                { d -> addDisposable(d) }
            )
    }

    /**
     * Chooses the buy popup texts from myBuyType: "coinsBuyGift" gets the gift wording, and any
     * other type gets the live-unlock wording, which includes coinsPerConnMin when it is above 0.
     */
    fun showBuyDialog(myBuyType: String, itemType: Int, showBuyCoins: Boolean, buyWithExtra: Boolean, authorId: String?, anotherCountry: String) {
        // Only null stops here; an empty author id still opens the popup, as startPrivateCall
        // does.
        if (authorId == null) return
        val vipBtnStr = if (myBuyType == "coinsBuyGift") {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv21)
        } else {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv22)
        }
        val coinsBtStr = if (myBuyType == "coinsBuyGift") {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv23)
        } else {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv24)
        }
        val isNotEnoughStr = if (myBuyType == "coinsBuyGift") {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv25)
        } else if (coinsPerConnMin > 0) {
            String.format(this.getResources().getString(R.string.Buy_Vip_And_Coins_tv54), coinsPerConnMin.toString())
        } else {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv55)
        }
        val buyReason = if (myBuyType == "coinsBuyGift") "buy_live_gift" else "unlock_live_video"
        val girlIcon = enterLive?.streamerInfo?.avatar ?: ""
        val checkBoxStr = if (myBuyType == "coinsBuyGift") {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv27)
        } else {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv28)
        }
        showBuyPop(
            itemType, 0, vipBtnStr, coinsBtStr, isNotEnoughStr,
            buyReason, authorId, girlIcon, "", checkBoxStr,
            myBuyType, ShowBuyClickCallBack(), BuyPopCallback(), anotherCountry
        )
    }

    fun getMaxAudienceCount(): Int = maxAudience

    fun getLiveInfo(): EnterLive? = enterLive

    fun getCurrentGirl(): Girl? = girl

    /** Same test as [onPrivateCallClicked]: the viewer is in a live connection with the girl. */
    val isPrivateCallActive: Boolean get() = connectState == ConnectStateKeys.connectSuccess

    /**
     * Builds the buy popup again on every call and anchors it to the bottom of edit_fake. Closing
     * it finishes the room only after an enter failure with the maxAudience code. Errors while
     * showing are swallowed.
     */
    fun showBuyPop(itemType: Int, defaultSelection: Int, btnStr: String, notEnoughStr: String, notEnoughBtStr: String,
        buyReason: String, author_id: String, girlIconUrl: String, checkBoxStr: String, buyLabelStr: String,
        buyType: String, param: ViewUtils.ClickCallBack, param1: BillingRepository.BuyCallBack, author_country: String) {
        if (this.isFinishing() || this.isDestroyed()) return
        bottomPopup = ViewUtils.createBuyVipAndCoinsPopup(
            this, "view_play", itemType, defaultSelection, buyType,
            param, object: ViewUtils.PopDismissListener {
                override fun onDismiss() {
                    onPayPopupDismiss()
                    // Closing the buy popup leaves the room only when errorCode equals
                    // maxAudience; otherwise the viewer stays in the room.
                    if (errorCode == getMaxAudienceCount()) {
                        finish()
                    }
                }
            }, param1, btnStr, notEnoughStr, notEnoughBtStr,
            buyReason, author_id, girlIconUrl, checkBoxStr, buyLabelStr, -1, false,
            author_country = author_country
        )
        try {
            if (!this.isFinishing() && !this.isDestroyed() && this.getSupportFragmentManager() != null
                && !this.isFinishing() && !this.isDestroyed()) {
                // With delayPopupFlag set, the popup is shown through showInputPopup 300 ms later
                // instead of at once.
                if (delayPopupFlag) {
                    ThreadUtils.runOnMainThreadDelayed({
                        showInputPopup()
                    }, 300L)
                } else {
                    bottomPopup?.showAtLocation(findViewById<CannotInputEditText>(R.id.edit_fake), Gravity.BOTTOM, 0, 0)
                }
            }
        } catch (e: Throwable) {
        }
    }

    private var playerHolder: ChatListFragment2? = null

    private var chatFragment: ChatFragment? = null


    var coinsPerEarnMin = 0

    var girlCallAdapter: CommonDialog? = null

    var liveHelper: LiveHelper? = null

    var callFrom: String? = null

    var isVip = false

    /**
     * Both InviteListener callbacks go to the open private chat fragment and are dropped when none
     * is open.
     */
    override fun onExtraUpdate(command: String?, data: Int?) {
        chatFragment?.forwardCommand(command, data)
    }

    override fun onHistoryLoaded(msgId: String?, msgType: Int, data: HistoryListModel) {
        chatFragment?.appendHistory(msgId, msgType, data)
    }

    /**
     * Opens the buy dialog with an empty author id and country.
     */
    fun startPrivateCall() {
        showBuyDialog("", 1, true, false, "", "")
    }

    /**
     * Clears the room and call ids in CommonConfig, then leaves the engine room. The type argument
     * only names the caller.
     */
    fun logOutRoom(type: String) {
        LogUtil.logInfo(logTag, "logOutRoom")
        CommonConfig.config.setRoomId("")
        CommonConfig.config.setCallId("")
        enterLive?.roomInfo?.roomId?.let {
            val connectingRoomId = CommonConfig.config.getConnectingRoomId()
            // The room is left unless it is the main room (CommonConfig's room), which keeps its
            // session.
            if (connectingRoomId == it) {
                LogUtil.logDebug(logTag, "主房间号连麦结束不能退出 roomId:" + it)
            } else {
                LogUtil.logInfo(logTag, "logoutRoom roomId:$it")
                zegoEngine?.logoutRoom(it)
            }
        }
    }

    /**
     * Party rooms add the per-minute private call price to the message. Confirming goes through
     * chooseGirlCallMode, and both choices are logged.
     */
    fun showPrivateCallPopup(girl: Girl) {
        val popupData = PopupData()
        popupData.girl = girl
        if (roomType == RoomModeKeys.multRoom) {
            popupData.message = "Private call " + CommonConfig.config.getPrivateCallPrice() +
                    " coins/min. Are you sure to take her away to have a private sexy call now?"
        }
        val popupWindow = PopupHelper.createMatchConfirmPopup(this, popupData, object : PopupCallback {
            override fun onCancel() {
                SensorsLogTracker.logCancelConnecting(girl.authorId, VideoSwipeNames.videoCall)
            }

            override fun onConfirm() {
                chooseGirlCallMode(girl)
                SensorsLogTracker.logGotItConnecting(girl.authorId, VideoSwipeNames.videoCall)
            }
        })
        val layout = play_layout
        if (layout != null && popupWindow != null) {
            popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Shows " -<price> " with coinsPerConnMin, fades the layout to full opacity over 2 s, then
     * hides it and sets its alpha to 0.01.
     */
    fun showConsumeAnimation() {
        coinsPerConnMin.let {
            consume_price?.text = " -$it "
        }
        consume_animate_layout?.visibility = View.VISIBLE
        consume_animate_layout?.animate()?.alpha(1f)?.setDuration(2000)?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            // The hide is posted to the view so it runs after the animator finishes its end
            // callbacks.
            override fun onAnimationEnd(animation: Animator) {
                consume_animate_layout?.post {
                    consume_animate_layout?.visibility = View.GONE
                    consume_animate_layout?.alpha = 0.01f
                }
                LogUtil.logDebug(logTag, "onAnimationEnd: ")
            }

            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                LogUtil.logDebug(logTag, "onAnimationEnd2: ")
                super.onAnimationEnd(animation, isReverse)
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtil.logDebug(logTag, "onAnimationCancel: ")
            }
        })?.start()
    }

    /**
     * Receives error codes from the engine's debug errors and from room disconnects. One code
     * starts a new connection; codes in CommonConfig's failed-call list show callFailedDesc,
     * unless that text is missing or empty.
     */
    override fun didInviteResult(code: Int) {
        if (1002061 == code) {
            // This code resets the call state and starts the call again
            CommonConfig.config.resetCallState()
            connectStreamer()
        } else if (CommonConfig.config.failedCallCodes.contains(code)) {
            // An empty or absent callFailedDesc means no popup at all.
            val dataBean = CommonConfig.config.configData
            var isEmpty = true
            if (dataBean != null) {
                isEmpty = dataBean.callFailedDesc?.isEmpty() ?: true
            }
            if (isEmpty) {
                return
            }

            val popup = PopupDialogs.showConfirmPopup(this,
                CommonConfig.config.configData?.callFailedDesc.toString(),
                {},
                {}, false, false)
            try {
                popup.show(container_play_new)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The confirm text follows the room mode. Yes stops playback, leaves the engine room, posts
     * LEAVE_LIVE_ROOM and finishes; the server leave call runs inside finish.
     */
    fun showLeaveConfirm() {
        val tip = if (roomType == RoomModeKeys.multRoom) "Are you sure to close the party?"
        else "Are you sure to leave？"
        val popup = PopupDialogs.showConfirmPopup(this, tip, {},
            {
                stopPlayback()
                logOutRoom("exit")
                RxBus.get().post("LEAVE_LIVE_ROOM", "leave")
                this@LiveRoomActivity.finish()
            }, false, true, okText = "Yes", cancelText = "No")
        try {
            play_layout?.let { popup.show(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for both microphone and camera. RxPermissions emits true only when both are granted; a
     * denial or an error puts connectState back to none.
     */
    fun requestPermissions() {
        val activity = this
        val rxPermissions = RxPermissions(activity)
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .subscribe({ granted -> onPlayStateChanged(granted); if (!granted) connectState = ConnectStateKeys.none }, { e -> printError(e); connectState = ConnectStateKeys.none })
    }

    /**
     * Clears the followed flag and shows both unfollowed icons.
     */
    fun resetFollowIcons() {
        this.followed = false
        findViewById<ImageView?>(R.id.follow)?.setImageResource(R.drawable.icon_like)
        live_end_follow?.setImageResource(R.drawable.icon_room_follow)
    }

    /**
     * Room flags, the screen-on flag, the controller, playback and the engine room are all
     * released before super.finish().
     */
    override fun finish() {
        LogUtil.logInfo(logTag, "finish")
        // Live flags in CommonConfig are cleared first so other screens stop treating the app as
        // in a room.
        CommonConfig.config.isInLiveRoom = false
        CommonConfig.config.setLiveActive(false)
        CommonConfig.config.setLiveStatus(0)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Rooms opened from the live channel post SWITCH_LIVE_TAB on the way out.
        if (playUrl == ChannelConstants.liveChannel) RxBus.get().post("SWITCH_LIVE_TAB", "live")
        // Detaching the keyboard watcher stops keyboard callbacks before the activity goes away.
        roomController?.detach()
        CommonConfig.config.clearLiveSession()
        isInLive = false
        stopPlayback()
        // Every way out (another room, a call, a popup) leaves the engine room, as Exit does.
        logOutRoom("finish")

        // Multi-rooms leave through leaveMultLive; other rooms need a room id, and without one no
        // leave call is made.
        if (roomType == RoomModeKeys.multRoom) {
            leaveMultLive()
        } else {
            enterLive?.roomInfo?.roomId?.let {
                leaveRoom(it)
            }
        }
        super.finish()
    }

    /**
     * Safe to call from any thread; the scroll runs on the UI thread.
     */
    fun forceScroll(isForceScroll: Boolean) {
        LogUtil.logInfo(logTag, "isForceSrcoll:$isForceScroll")
        runOnUiThread { scrollChatList(isForceScroll) }
    }

    /**
     * Closes the keyboard and opens the buy popup for chatting, with the author avatar checked by
     * AvatarImageCache and an empty url used when that check returns null.
     */
    fun showNoCoinPopu(authorId: String, pic: String?, coin: Int, authorCountry: String) {
        input_msg?.isFocusable = false
        hideKeyboard()
        var text = resources.getString(R.string.Buy_Vip_And_Coins_tv38)
        val replace: String = AvatarImageCache.getInstance().validateUrl(authorId, pic ?: "") ?: ""
        val text_vip = resources.getString(R.string.Buy_Vip_And_Coins_tv39)
        showBuyPop(coin, 0, text, "", "", "", authorId, replace, "", text_vip, "coinsPerChat", ShowBuyClickCallBack(), NoCoinBuyCallback(), authorCountry)
    }

    /**
     * Reuses one ChatFragment. A fragment whose state is already saved stops the call before any
     * change. When the fragment is already added, it is removed and added again 500 ms later; a
     * newer call cancels a pending re-add first so only one runs.
     */
    fun showPrivateMsgDetail(bundle: Bundle) {
        val fragment = chatFragment
        if (fragment == null) chatFragment = ChatFragment.newInstance(bundle, LiveRoomPages.roomLive)
        else if (fragment.isStateSaved) return
        else fragment.arguments = bundle

        val detailFragment = chatFragment
        if (detailFragment != null) {
            if (detailFragment.isAdded
                || supportFragmentManager.findFragmentById(R.id.private_msg_detail_fl) != null) {
                supportFragmentManager.beginTransaction()
                    .remove(detailFragment)
                    .commitAllowingStateLoss()
                pendingTask?.let { ThreadUtils.cancelMainCallback(it) }

                // The delayed add goes through showPrivateMsgDetail(fragment), which clears
                // pendingTask once it runs.
                val task = Runnable { showPrivateMsgDetail(detailFragment) }
                pendingTask = task
                ThreadUtils.runOnMainThreadDelayed(task, 500)
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.private_msg_detail_fl, detailFragment)
                    .commitAllowingStateLoss()
            }
        }

        // The detail container opens and the message list behind it closes.
        private_msg_detail_root_fl?.visibility = View.VISIBLE
        hidePrivateMsgRoot()
    }

    /**
     * Prefixes the formatted time with "free: ".
     */
    fun formatFreeLabel(text: String?): String {
        return "free: $text"
    }

    /**
     * Adds the list fragment on the first call only; later calls show the existing one. Opening
     * the list hides the unread badge.
     */
    fun showPrivateMsgList() {
        val transaction = supportFragmentManager.beginTransaction()
        if (playerHolder == null) {
            val fragment = ChatListFragment2.newInstance(1, HomeRoomKeys.roomLive)
            playerHolder = fragment
            if (fragment != null) {
                transaction.add(R.id.private_msg_fl, fragment).commitAllowingStateLoss()
            }
        }
        private_msg_root_fl?.visibility = View.VISIBLE
        private_status_iv?.visibility = View.GONE
    }

    /**
     * During an accepted connection the viewer must confirm before the call list loads; otherwise
     * it loads at once.
     */
    fun onPrivateCallClicked() {
        if (connectState == ConnectStateKeys.connectSuccess) {
            val popup = PopupDialogs.showConfirmPopup(this,
                "You are during live connection with the girl. Are you sure private call with her now?",
                {}, { loadVideoCallList() }, false, true, okText = "Ok", cancelText = "Cancel")
            try {
                call_iv?.let { popup.show(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            loadVideoCallList()
        }
    }

    /**
     * Ignored while a request runs. The flag is set only when a streamer udid exists, because
     * without one no request starts and nothing would clear it.
     */
    fun loadVideoCallList() {
        if (isLoadingCallList) return
        // Each outcome (list, empty list or error) sets the flag back to false, so the next tap
        // can load again.
        isLoadingCallList = enterLive?.streamerInfo?.udid != null
        enterLive?.streamerInfo?.udid?.let { udid ->
            ApiManager.api.videoCallRecList(udid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GirlList> {
                    override fun onNext(t: GirlList) {
                        isLoadingCallList = false
                        if (t.itemList.isNullOrEmpty()) {
                            ToastUtil.show2("Ops! No girl is calling now.")
                        } else {
                            showGirlPopup(t.itemList, t.desc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        isLoadingCallList = false
                        ToastUtil.show2("Ops! No girl is calling now.")
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable?.add(d)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * On a finishing screen only an "error" toast appears; otherwise the report popup opens on the
     * main thread.
     */
    fun showLiveMessage(location: View, msg: LiveMessage) {
        if (!isFinishing && !isDestroyed) {
            ThreadUtils.runOnMainThread { showReportDialog(this, location, msg) }
        } else {
            ToastUtil.show2("error")
        }
    }

    /**
     * Back closes the chat detail first, then the message list, and only then asks whether to
     * leave.
     */
    override fun onBackPressed() {
        if (private_msg_detail_root_fl?.visibility == View.VISIBLE) {
            closePrivateChat()
        } else if (private_msg_root_fl?.visibility == View.VISIBLE) {
            hidePrivateMsgRoot()
        } else {
            showLeaveConfirm()
        }
    }
    /**
     * The order matters: the layout must exist before views are found; parseIntent sets roomType
     * and starts the enter request before bindClickListeners reads roomType; the engine handler is
     * registered last, and the enter answer is handled on the main thread after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonConfig.instance.init()
        setContentView(R.layout.activity_live_room)

        StatusBarUtil.applyStatusBarMarginNoColor(this,findViewById<ConstraintLayout>(R.id.info_layout))
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        roomController = KeyboardHeightWatcher(this)
        parseIntent()
        bindClickListeners()
        bindAuthorClick()
        initZegoEngine()
    }

    override fun onDestroy() {
        LogUtil.e(logTag, "onDestroy")
        // The countdowns are cancelled before super.onDestroy so no further ticks touch the
        // views.
        countDownTimer?.cancel()
        connectTimer?.cancel()
        findViewById<LiveClockView>(R.id.paid_clock_view)?.cancelCountDown()
        // A room the system destroys without finish still stops the streams it plays.
        stopPlayback()
        super.onDestroy()
        // Released after super.onDestroy: the follow module, the gift-invite panel and the global
        // EffectQueue, which is reset so effects from this room do not play later.
        followModule?.release()
        audioVideoHelper?.dismiss()
        EffectQueue.reset()
    }

    /**
     * Removing the callback while paused means keyboard changes are not applied to a hidden
     * screen.
     */
    override fun onPause() {
        roomController?.setCallback(null)
        super.onPause()

    }

    /**
     * Back in front, keyboard callbacks resume and the chat jumps to the newest line.
     */
    override fun onResume() {
        super.onResume()
        roomController?.setCallback(this)
        forceScroll(true)
    }

    override fun onRestart() {
        super.onRestart()
        // A call opened over the room took the engine's events (and cleared them when it closed)
        // and, on a one-room engine, left this room: back here the room takes its events again and
        // logs in again when its room is no longer the one connected.
        initZegoEngine()
        enterLive?.roomInfo?.roomId?.takeIf { it != CommonConfig.instance.connectingRoomId }?.let {
            ZegoEngineManager.loginRoom(it, ZegoRoomConfig().apply { isUserStatusNotify = true })
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Runs only while the buy popup is showing; it calls the no-argument openCoinFinishPop.
     */
    @Subscribe(tags = [Tag("COIN_OUT_POP")], thread = EventThread.MAIN_THREAD)
    fun openCoinFinishPop(action: String) {
        if (bottomPopup?.isShowing() == true) {
            openCoinFinishPop()
        }
    }

    /**
     * The keyboard watcher is told when the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            roomController?.onFocusGained()
        }
    }

    /**
     * Clears the flag that makes showBuyPop wait 300 ms.
     */
    fun clearCoinPopState() {
        delayPopupFlag = false
    }

    fun getElapsedSeconds(): Int = elapsedSeconds

    /**
     * Fills a consume log with the streamer's udid and country, the function tag and the girl's
     * library, using "" for missing values.
     */
    fun buildConsumeLog(): ConsumeLogModel {
        val log = ConsumeLogModel()
        log.girlUdid = enterLive?.streamerInfo?.udid ?: ""
        log.girlCountry = enterLive?.streamerInfo?.country ?: ""
        log.function = VideoSwipeEvents.other
        log.cgLibrary = girl?.cgLibrary ?: ""
        return log
    }

    /**
     * Drives the connection clock. Each tick adds one to elapsedSeconds; in reverse mode the label
     * shows countdownTotalSeconds minus that count, otherwise the elapsed time. When
     * hideCoinColumn is false, a balance check runs once every 60 ticks.
     */
    fun showJoinCountdown(
        coins: Int?,
        bottomCountdownTv: TextView?,
        timeEndAction: () -> Unit,
        showReverseCountdown: Boolean = false,
        countdownTotalSeconds: Int = 0,
        hideCoinColumn: Boolean = false
    ) {
        // Any earlier timer is cancelled and both counters reset, so one connection never runs two
        // clocks.
        connectTimer?.cancel()
        retryCount = 0
        elapsedSeconds = 0
        // Int.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer stops only
        // through cancel.
        connectTimer = object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (isFinishing || isDestroyed) return
                // Ticks that arrive after the screen started closing are ignored.
                setRemainingSeconds(getElapsedSeconds() + 1)

                if (showReverseCountdown) {
                    // Counts down from the total and runs the end action once zero is reached
                    var remaining = countdownTotalSeconds - getElapsedSeconds()
                    if (remaining <= 0) {
                        remaining = 0
                        cancel()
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

                // For example, with roomLevel 0, retryCount climbs 1, 2 … 60 and wraps to 0 on the
                // 60th tick; that matches roomLevel, so the balance is checked once a minute.
                if (!hideCoinColumn) {
                    setGiftPrice(getGiftPrice() + 1)
                    if (getGiftPrice() == 60) {
                        setGiftPrice(0)
                    }
                    if (getGiftPrice() != roomLevel) return
                    val coinCount = CommonConfig.instance.coins
                    // With a price of 20 and a balance of 15, the counters reset, the end action
                    // runs and the buy dialog opens; a sufficient balance only plays the deduction
                    // animation.
                    if (coinCount < (coins ?: 0)) {
                        setGiftPrice(0)
                        setRemainingSeconds(0)
                        val text = TimeUtils.formatDuration(getElapsedSeconds())
                        bottomCountdownTv?.text = text
                        timeEndAction()
                        startPrivateCall()
                        return
                    }
                    showConsumeAnimation()
                }
            }

            override fun onFinish() {
            }
        }.start()
    }

    /**
     * Parses a custom command with Gson and acts on known types; unknown types and parse failures
     * change nothing.
     */
    fun handleCommand(message: String?) {

        try {
            val commandModel = AppHolder.gson?.fromJson(message, CommandModel::class.java)

            commandModel?.also { commandModel ->
                when (commandModel.type) {
                    // Applies only when the command names the current streamer.
                    EventNames.stopLiveConn -> {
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
                            // missing anchor view means show is not called.
                            try {
                                    this@LiveRoomActivity.findViewById<ImageView>(R.id.mike_iv)?.let { show(it) }
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                }
                        }

                        // Resets the connection state and restarts the host stream through the
                        // CDN.
                        joinLiveRoom(true)
                    }

                    // The host accepted: the state becomes connectSuccess, the viewer's camera
                    // shows, and the host stream is restarted without the CDN. A priced connection
                    // starts the upward clock, whose end action disconnects and replays the host
                    // stream.
                    EventNames.acceptLiveConn -> {
                        if (commandModel.data?.girlId.isNullOrEmpty()) {
                            return
                        }

                        if (commandModel.data?.girlId != enterLive?.streamerInfo?.udid) {
                            return
                        }
                        connectState = ConnectStateKeys.connectSuccess

                        findViewById<TextureView>(R.id.live_user_camera)?.visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.connect_status_tv)?.visibility =
                            View.GONE
                        // Playback is stopped before playStream restarts the same stream id.
                        stopPlayback()
                        playStream(streamId ?: "", "", false, enterLive?.roomInfo?.roomId ?: CommonConfig.instance.defaultRoomId)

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

                    // An invite from the current streamer is handled only while no connection is
                    // in progress. Yes requests permissions, while No or dismissing resets the
                    // state to none.
                    EventNames.inviteLiveConn -> {

                        if (commandModel.data?.girlId.isNullOrEmpty()) {
                            return
                        }

                        if (commandModel.data?.girlId != enterLive?.streamerInfo?.udid) {
                            return
                        }

                        // Already connecting or connected, so the invite is ignored.
                        if (connectState != ConnectStateKeys.none) {
                            return
                        }

                        connectState = ConnectStateKeys.connecting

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
                                this@LiveRoomActivity.findViewById<ImageView>(R.id.mike_iv)?.let { show(it) }
                            } catch (e: Exception) {
                                e.printStackTrace()

                            }
                        }
                    }

                    // The stream stops and the engine room is left at once. The dialog appears
                    // only when a message is present, and its dismiss finishes the activity.
                    EventNames.kickoutParty, EventNames.kickoutLive -> {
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
                                    this@LiveRoomActivity.findViewById<ConstraintLayout>(R.id.container_play_new)?.let { show(it) }
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                }
                            }
                        }

                        stopPlayback()
                        logOutRoom("exit")
                    }

                    // Logs the finished seven-day task, then sets the free-coins claim flag once
                    // and posts its new value on the bus.
                    EventNames.newcomerTaskFinish -> {
                        val resultInfo = commandModel.data ?: return
                        val paramList = JSONObject()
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

                        // Only the first finish flips the flag; later ones only log.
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

    /**
     * Closes the chat detail, clears the open chat id to -1 and removes the fragment so the next
     * open builds a new one.
     */
    fun closePrivateChat() {
        val fl = findViewById<FrameLayout>(R.id.private_msg_detail_root_fl)
        fl?.visibility = View.GONE
        hideKeyboard()
        CommonConfig.instance.setPrivateChatId(-1)
        chatFragment?.let {
            val fm: FragmentTransaction = supportFragmentManager.beginTransaction()
            fm.remove(it).commitAllowingStateLoss()
            chatFragment = null
        }
    }

    fun hidePrivateMsgRoot() {
        val fl = findViewById<FrameLayout>(R.id.private_msg_root_fl)
        fl?.visibility = View.GONE
    }

    /**
     * Sets the followed flag and shows the followed icons on the room and the end screen.
     */
    fun showFollowed() {
        followed = true
        findViewById<ImageView>(R.id.follow)?.setImageResource(R.drawable.icon_liked)
        findViewById<ImageView>(R.id.live_end_follow)?.setImageResource(R.drawable.icon_room_followed)
    }

    /**
     * Stores the root view in overlayView.
     */
    fun setExitDecreasePopupRootView(rootView: View?) {
        overlayView = rootView
    }

    /**
     * Shows the server's follow message, if any, and then updates the icons to the new state.
     */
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

    /**
     * Two subscribers share this tag: this one takes a UserInfo, and the one further down takes a
     * MsgList.ItemList.
     */
    @Subscribe(tags = [Tag("OPEN_LIVE_ROOM_DETAIL_CHAT")], thread = EventThread.MAIN_THREAD)
    fun showPrivateMsgDetailList(item: UserInfo) {
        val bundle = Bundle()
        bundle.apply {
            putString(ChatDetailActivity.param1Key, item.udid)
            putString(ChatFragment.getChatIdKey(), item.nickname)
            putString(ChatFragment.getAuthorIdKey(), item.avatar)
            putString("country", item.country) // ChatFragment's (private) country argument key
            putInt(ChatDetailActivity.param10Key, item.chatId)
        }
        showPrivateMsgDetail(bundle)
    }

    /**
     * Same as finish, kept as a named exit for onAppBackground.
     */
    fun closeRoom() {
        finish()
    }

    /**
     * An empty or null text hides the join status line.
     */
    @Subscribe(tags = [Tag("UPDATE_LIVE_STATUS_DESC")], thread = EventThread.MAIN_THREAD)
    fun updateLiveJoinStatusDesc(desc: String?) { // 直播间加入状态更新
        if (desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.join_status_tv)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.join_status_tv)?.text = desc.toString()
            findViewById<TextView>(R.id.join_status_tv)?.visibility = View.VISIBLE
        }
    }
    private var isKeyboardShow = false
    private var connectSeconds: Int = 0

    /**
     * The badge appears only while the message list is hidden, and not for a message from the user
     * whose chat is already open.
     */
    @Subscribe(tags = [Tag("UPDATE_MSG_LIST_ITEM_FROM_COMMON")], thread = EventThread.MAIN_THREAD)
    fun updateMsgItemFromCommon(item: MsgList.ItemList) {

        if (findViewById<FrameLayout?>(R.id.private_msg_root_fl)?.visibility == View.GONE) {
            // While the detail chat is open, no badge for the user it already shows
            if (findViewById<FrameLayout?>(R.id.private_msg_detail_root_fl)?.visibility != View.GONE) {
                if (chatFragment?.getAuthorIdStr() == item.user.id) return
            }

            val privateStatusIv: ImageView? = findViewById(R.id.private_status_iv)
            if (privateStatusIv != null) {
                privateStatusIv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ends a live connection on this side: publishing stops, the connection timer stops, its label
     * and the camera frame hide, and the state returns to none. With true, the host stream
     * restarts through its CDN url.
     */
    fun joinLiveRoom(connectStatus: Boolean) {
        clearCoinPopState()
        stopPublishing()
        if (connectTimer != null) {
            connectTimer!!.cancel()
        }
        connectSeconds = 0
        val connectTime: AppCompatTextView? = findViewById(R.id.connect_time)
        if (connectTime != null) {
            connectTime.visibility = View.GONE
        }

        val viewCon = findViewById<FrameLayout?>(R.id.live_user_camera_fl)
        if (viewCon != null) {
            findViewById<FrameLayout>(R.id.live_user_camera_fl).visibility =
                View.INVISIBLE
        }
        // Set before playback restarts so a new connection can begin right away.
        connectState = ConnectStateKeys.none

        if (connectStatus) {
            stopPlayback() //停止拉流
            enterLive?.roomInfo?.run {
                val streamId = this.streamId
                if (streamId != null) {
                    //拉流
                    val streamUrl = enterLive?.roomInfo?.streamUrl?: ""
                    val roomId = enterLive?.roomInfo?.roomId?: CommonConfig.getInstance().getRoomId()
                    playStream(streamId, streamUrl, true, roomId)
                }
            }
        }
    }

    /**
     * The server is told to stop the connection only while one is in progress. Without a streamer
     * udid, only the local reset runs.
     */
    fun stopLiveRoom(connectStatus: Boolean) {
        enterLive?.streamerInfo?.run {
            val udid = this.udid
            if (udid != null) {
                if (connectState != ConnectStateKeys.none) {
                    ApiManager.api.stopLiveConn(udid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { onStopLiveSuccess(it) },
                            { onStopLiveError(it) }
                        )
                }
            }
        }

        // The liveEnd broadcast passes false, so the ended stream is not started again.
        joinLiveRoom(connectStatus)
    }

    /**
     * A positive isShow lifts the chat views by keyboardHeight + isShow, where keyboardHeight
     * comes from the last hide. For example, hiding with -120 stores 120, and a later show with
     * 700 lifts the views by 820 px.
     */
    override fun onKeyboardChanged(isShow: Int, keyboardHeight: Int) {
        if (isShow > 0) {
            isKeyboardShow = true
            val editText = findViewById<EditText>(R.id.edit_fake)
            if (editText != null) {
                findViewById<EditText>(R.id.edit_fake).visibility = View.GONE
            }
            val msgTipList = CommonConfig.getInstance().getMsgTipList()
            if (msgTipList != null && msgTipList.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.msg_tip).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.msg_tip).visibility = View.GONE
            }
            if (CommonConfig.getInstance().getChatChannelList() != null) {
                if (CommonConfig.getInstance().getChatChannelList()!!.contains(chatChannel ?: "")) findViewById<ConstraintLayout>(R.id.chat_layout).visibility =
                    View.VISIBLE
                else findViewById<ConstraintLayout>(R.id.chat_layout).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.chat_layout).visibility = View.GONE
            }

            // Duration 0 makes each move instant rather than animated.
            findViewById<ConstraintLayout>(R.id.chat_layout).animate().translationY(-(this.keyboardHeight + isShow).toFloat())
                .setDuration(0).start()
            findViewById<LinearLayout>(R.id.msg_tip).animate()
                .translationY(-(this.keyboardHeight + isShow).toFloat()).setDuration(0).start()
            findViewById<RecyclerView>(R.id.chat_tip_recycler_view).animate()
                .translationY(-(this.keyboardHeight + isShow).toFloat()).setDuration(0).start()

            findViewById<RecyclerView>(R.id.chat_list).animate()
                .translationY(-(isShow + this.keyboardHeight).toFloat()).setDuration(0)
                .start()
            val inputMsg = findViewById<EditText>(R.id.input_msg)
            if (inputMsg != null) {
                findViewById<EditText>(R.id.input_msg).requestFocus()
            }
        } else {
            isKeyboardShow = false
            // A hide reports a negative or zero value; its absolute value is kept as the offset
            // for the next show.
            this.keyboardHeight = Math.abs(isShow)
            if (CommonConfig.getInstance().getChatChannelList() != null) {
                if (!CommonConfig.getInstance().getChatChannelList()!!.contains(chatChannel ?: "")){
                    findViewById<CannotInputEditText>(R.id.edit_fake).visibility = View.GONE
                }
            }else{
                findViewById<CannotInputEditText>(R.id.edit_fake).visibility = View.GONE
            }

            val chatLayout = findViewById<ConstraintLayout>(R.id.chat_layout)
            if (chatLayout != null) {
                findViewById<ConstraintLayout>(R.id.chat_layout).visibility = View.GONE
            }
            val msgTip = findViewById<LinearLayout>(R.id.msg_tip)
            if (msgTip != null) {
                findViewById<LinearLayout>(R.id.msg_tip).visibility = View.GONE
            }
            val chatTipRecyclerView = findViewById<RecyclerView>(R.id.chat_tip_recycler_view)
            if (chatTipRecyclerView != null) {
                findViewById<RecyclerView>(R.id.chat_tip_recycler_view).visibility = View.GONE
            }

            findViewById<ConstraintLayout>(R.id.chat_layout).animate().translationY(0f).start()
            findViewById<LinearLayout>(R.id.msg_tip).animate().translationY(0f).start()
            findViewById<RecyclerView>(R.id.chat_tip_recycler_view).animate().translationY(0f)
                .start()
            findViewById<RecyclerView>(R.id.chat_list).animate().translationY(0f).start()
        }
    }

    /**
     * Builds a recommend item with streamer info only; with no roomInfo, parseIntent treats it as
     * a single live room and enters by the udid, or by authorId when udid is empty.
     */
    fun openLiveFromGirl(girl: Girl, context: Context, inputChanncel: String) {

        var recommendItem: LiveRecommendItem = LiveRecommendItem()
        recommendItem.streamerInfo = UserInfo()

        if (girl.udid.isNullOrEmpty()) {
            recommendItem.streamerInfo?.udid = girl.authorId

        } else {
            recommendItem.streamerInfo?.udid = girl.udid
        }
        recommendItem.streamerInfo?.nickname = girl.nickname
        recommendItem.streamerInfo?.avatar = girl.avatar
        recommendItem.streamerInfo?.gender = girl.gender
        recommendItem.streamerInfo?.age = girl.age

        startLiveRoomActivity(recommendItem, context, inputChanncel)

    }

    /**
     * Starts a new LiveRoomActivity with the item and input channel under EXTRA_ITEM and
     * EXTRA_CHANNEL, the keys parseIntent reads.
     */
    fun startLiveRoomActivity(
        item: LiveRecommendItem, context: Context,
        inputChanncel: String

    ) {
        var intent: Intent = Intent(context, LiveRoomActivity::class.java)
        var bundle: Bundle = Bundle()
        bundle.putSerializable(EXTRA_ITEM, item)
        bundle.putString(EXTRA_CHANNEL, inputChanncel)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Stores the enter answer and the viewer's own info, then checks showSec. With 0, the ticket
     * gate opens and nothing else runs; with a value above 0, the free-seconds clock starts and
     * setup continues; a negative or null value skips the gate.
     */
    fun applyEnterLive(enterLive: EnterLive?) {
        this.enterLive = enterLive
        userInfo = enterLive?.selfInfo

        if (this.enterLive?.showSec != null) {
            // showSec must be non-null here, as checked on the line above.
            var whatCase = this.enterLive?.showSec!!.toInt()
            when (whatCase) {
                0 -> {
                    showPaidLiveTicket()
                    return
                }
                else -> {
                    if (whatCase > 0) {
                        showFreeSecondsCongrats(whatCase)

                    }
                }
            }
        }

        // Tells CommonConfig which kind of room the app is now in.
        if (roomType == RoomModeKeys.multRoom) {

            CommonConfig.getInstance().setInMultLiveRoom(true)

        } else {

            CommonConfig.getInstance().setInLiveRoom(true)
        }

        // The liveId from the answer replaces the one parseIntent took from the recommend item.
        enterLive?.roomInfo?.run {
            val liveId = this.liveId
            CommonConfig.getInstance().setLiveId(liveId.toString())
            this@LiveRoomActivity.liveId = liveId
        }

        enterLive?.streamerInfo?.run {
            this.udid?.let {
                CommonConfig.getInstance().setStreamerUdid(it)
            }
        }

        // A missing history becomes an empty list, so the official and welcome lines can be
        // inserted.
        if (enterLive?.liveMessageList == null) {
            enterLive?.liveMessageList = ArrayList()
        }

        // The official text goes in first at index 0; the welcome line added later at index 0
        // moves it to the second place.
        if (enterLive?.officialMsg != null) {
            val officialMsg = createTextMessage(enterLive?.officialMsg!!)
            enterLive?.liveMessageList?.add(0, officialMsg)
        }

        //创建 welcome 的txt
        val welcome = createWelcomeMessage(CommonConfig.getInstance().getWelcomeMsg(),userInfo)
        // The entrance effect is delayed two seconds on the effect view; without that view, no
        // effect is scheduled.
        if (findViewById<SVGAImageView?>(R.id.enter_effect) != null) {
            findViewById<SVGAImageView?>(R.id.enter_effect)?.postDelayed(
                { this.playEnterEffect(this) }, 2000)
        }

        // The list now starts with the welcome line, then the official text, then the server
        // history.
        enterLive?.liveMessageList?.add(0, welcome)

        if (enterLive?.liveUserList == null) {
            enterLive?.liveUserList = ArrayList()
        }

        refreshLiveViews()
        // A room that has already ended shows the offline popup on top of the loaded views.
        if (enterLive?.liveStatus== LivingStatusKeys.liveEnd){
            showHostOfflineDialog()
        }
    }

    /**
     * Builds the chat detail arguments from a message list item and opens the detail over the
     * room.
     */
    @Subscribe(tags = [Tag("OPEN_LIVE_ROOM_DETAIL_CHAT")], thread = EventThread.MAIN_THREAD)
    fun showPrivateMsgDetailList(item: MsgList.ItemList) {

        val bundle = Bundle()

        bundle.putString(ChatDetailActivity.param1Key, item.user?.id)
        bundle.putString(ChatDetailActivity.param2Key, item.user?.nickname)
        // The first avatar in the list wins when the list is not empty; otherwise the single
        // avatar is used, or "" when that is missing.
        if (item.user?.avatarList != null && item.user?.avatarList!!.size > 0) {
            bundle.putString(
                ChatDetailActivity.param3Key,
                item.user?.avatarList!![0]?.url ?: ""
            )
        } else {
            bundle.putString(ChatDetailActivity.param3Key, item.user?.avatar ?: "")
        }

        bundle.putString(ChatDetailActivity.localeKey, item.user?.locale)
        // An unknown age is sent as 23.
        bundle.putInt(ChatDetailActivity.ageKey, item.user?.age ?: 23)
        bundle.putString(ChatDetailActivity.descKey, item.user?.description)
        bundle.putString(ChatDetailActivity.fromKey, "wwssw")
        bundle.putInt(ChatDetailActivity.param10Key, item.chatId)
        bundle.putString(ChatDetailActivity.typeKey, item.user?.type)
        bundle.putString(ChatDetailActivity.genderKey, item.user?.gender)
        // For chatGirl users the udid extra takes the user id, and for everyone else the user's
        // udid.
        if (item.user?.type == "chatGirl") {
            bundle.putString(ChatDetailActivity.udidKey, item.user?.id)
        } else {
            bundle.putString(ChatDetailActivity.udidKey, item.user?.udid)
        }

        showPrivateMsgDetail(bundle)

    }

}
