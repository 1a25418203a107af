package com.example.other.liveroom

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audience.AudienceListDialog
import base.BasePopup
import chat.ChatCallback
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.GiftRepository
import com.example.config.SchedulerHelper
import com.example.config.ThreadUtils
import com.example.config.ViewUtils
import com.example.config.base.BasePayActivity
import com.example.config.model.GameOptionEntity
import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.TextMessage
import com.example.config.model.liveroom.UserInfo
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.CannotInputEditText
import com.example.config.view.LiveClockView
import com.example.config.view.SpaceItemDecoration
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.chat.detail.ChatFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.constants.GiftEventKeys
import app.popup.PopupDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.liveroom.AudienceAdapter
import app.liveroom.LiveRoomChatAdapter
import app.network.ApiManager
import popup.PopupHelper
import app.chat.TipAdapter

class LiveRoomActivity : BasePayActivity(), ChatCallback {

    private val maxAudience: Int
    private var countDownTimer: CountDownTimer? = null
    private var remainingSeconds = 0
    private var lastTimestamp = 0L
    private var bottomPopup: BuyEasyCoinPopup? = null
    private var followed = false
    private var userInfo: UserInfo? = null
    private var buyerInfo: UserInfo? = null
    private var enterLive: EnterLive? = null
    private var chatChannel: String? = null
    private var paidAlertDialog: BasePopup? = null
    private var delayPopupFlag = false
    private var defaultGender: String? = null
    private var overlayView: View? = null
    private var roomType: String
    private var hasStarted = false
    private var connectTimer: CountDownTimer? = null
    private var retryCount = 0
    private var pendingTask: Runnable? = null
    private var coinsPerConnMin = 0
    private var isLiveEnded = false
    var roomLevel = 0
    var chatFragment: ChatFragment? = null
    lateinit var adapter: TipAdapter

    companion object {
        fun getEnterTag(): String = enterTagValue()

        fun getChannelKey(): String = channelKeyValue()

        fun getEnterCode(): Int = enterCodeValue()

        public fun getEnterLiveType(): Int = enterLiveTypeValue()
    }

    private var elapsedSeconds = 0
    private var isLoadingCallList = false

    private fun openChatDetail(girl: Girl?) {
        if (girl == null) return
        // Analytics caches and page fields are filled before the chat screen starts.
        SensorsLogTracker.setUdidCache(UserSession.GetUdid())
        SensorsLogTracker.setCountryCache(UserSession.GetCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.GetUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.GetUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.GetCountry())
        val intent = Intent(this, ChatDetailActivity::class.java)
        val bundle = Bundle().apply {
            putString(ChatDetailActivity.param1Key, girl.authorId)
            putString(ChatDetailActivity.param2Key, girl.nickname)
            putString(ChatDetailActivity.param3Key, girl.avatarList?.get(0)?.url)
            putSerializable(ChatDetailActivity.dataKey, girl)
            putString(ChatDetailActivity.typeKey, girl.type)
            // The female gender extra is added only for the "chatGirl" and "mock" types; other
            // types carry no gender.
            if (girl.type == "chatGirl" || girl.type == "mock") {
                putString(ChatDetailActivity.genderKey, "female")
            }
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    @Subscribe(tags = [Tag("NOTIFY_APP_BACKGROUND")], thread = EventThread.MAIN_THREAD)
    fun AppBackground(arg: String) {
        if (!AppManager.isAppInForeground()) {
            onAppBackground()
        }
    }

    fun connectStreamer() {
        // No request is made until live info with a streamer udid exists.
        val udid = enterLive?.streamerInfo?.udid ?: return
        ApiManager.getApi().tryConn(udid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t2 -> onTryConnResponse(t2) },
                { e2 -> onErrorIgnoredB(e2) },
                { onDoneB() },
                { d -> trackDisposable(d) })
    }

    fun initAudienceList() {
        val audienceRv = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.head_audience_rv)
        // With reverse layout, the first audience entry sits at the far end of the row.
        audienceRv?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        val audienceAdapter = AudienceAdapter(object : AudienceAdapter.OnUserClickListener {
            override fun onUserClick(user: UserInfo) {
                // Item, level icon and "more" clicks all open the same audience dialog, and only
                // when live info is present.
                getLiveInfo()?.let { AudienceListDialog.factory.create(it, getLiveSource()).show(supportFragmentManager, "AudienceListBottomSheetDialog") }
            }
        })
        audienceRv?.adapter = audienceAdapter
        // The list stays empty when the enter response has no buyer list.
        enterLive?.liveBuyUserList?.let { users -> audienceAdapter.setUsers(users) }
        val decoration = SpaceItemDecoration(DensityUtils.dpToPx(3f), 0).apply { includeEdge = false }
        audienceRv?.addItemDecoration(decoration)
        audienceRv?.requestLayout()
        audienceRv?.invalidate()
        val levelIv = findViewById<ImageView>(R.id.audience_level_iv)
        levelIv?.singleClick {
            getLiveInfo()?.let { AudienceListDialog.factory.create(it, getLiveSource()).show(supportFragmentManager, "AudienceListBottomSheetDialog") }
        }
        val moreTv = findViewById<TextView>(R.id.audience_more)
        moreTv?.singleClick {
            getLiveInfo()?.let { AudienceListDialog.factory.create(it, getLiveSource()).show(supportFragmentManager, "AudienceListBottomSheetDialog") }
        }
    }

    fun addChatMessage(msg: LiveMessage, addOnTop: Boolean) {
        val chatAdapter = findViewById<RecyclerView>(R.id.chat_list)?.adapter
        // Nothing is added while the chat list or its adapter is missing; the adapter must be a
        // LiveRoomChatAdapter.
        if (chatAdapter != null) {
            (chatAdapter as LiveRoomChatAdapter).addMessage(msg, addOnTop)
            scrollChatToBottom()
        }
    }

    /**
     * Stored in coinsPerConnMin, the same value showBuyDialog puts into the not-enough text.
     */
    fun getFreeSeconds(): Int = coinsPerConnMin

    fun setFreeSeconds(seconds: Int) { coinsPerConnMin = seconds }

    fun getRoomType(): String = roomType

    fun setRoomType(type: String) { roomType = type }

    /**
     * Stored in retryCount.
     */
    fun getGiftPrice(): Int = retryCount

    fun setGiftPrice(price: Int) { retryCount = price }

    fun isWatching(): Boolean = followed

    fun sendTicketPurchaseMessage(info: UserInfo?) {
        if (info != null) {
            val message = LiveMessage()
            message.messageType = GiftEventKeys.enterLive
            // The ticket notice is shown as an enter-live message, appended at the bottom, and
            // only for a non-null buyer.
            message.textMessage = TextMessage(0, "bought the ticket to watch live.")
            message.senderInfo = info
            addChatMessage(message, false)
        }
    }

    fun startLive() {
        // hasStarted makes this run once per activity: playback stops and the room exits with code
        // "3", and later calls do nothing.
        if (!hasStarted) {
            hasStarted = true
            stopPlayback()
            exitRoom("3")
        }
    }

    fun setBuyerInfo(info: UserInfo?) {
        buyerInfo = info
    }

    fun getRoomId(): String? = chatChannel

    /**
     * Stored in isLiveEnded.
     */
    fun setPaidUnlocked(unlocked: Boolean) {
        isLiveEnded = unlocked
    }

    fun setCountdownTimer(timer: CountDownTimer?) { countDownTimer = timer }

    fun setLastTimestamp(timestamp: Long) { lastTimestamp = timestamp }

    /**
     * Stored in isLoadingCallList.
     */
    fun setPaidFlag(flag: Boolean) { isLoadingCallList = flag }

    /**
     * Stored in elapsedSeconds.
     */
    fun setRemainingSeconds(seconds: Int) { elapsedSeconds = seconds }

    fun showPaidLiveTicket() {
        // Without live info the ticket gift id falls back to 0 and the description to empty text.
        val popupData = GameOptionEntity(enterLive?.admGiftId ?: 0, 1)
        popupData.giftId = enterLive?.admGiftId ?: 0
        popupData.desc = enterLive?.paidLiveDesc ?: ""
        popupData.title = ""
        paidAlertDialog = PopupHelper.showGameResultPopup(
            this, popupData,
            {
                // Closing the ticket popup also ends this activity, so a viewer without a ticket
                // cannot stay.
                onPopupDismiss()
                finish()
            },
            {
                // Buy button: with no matching gift the popup just closes. With too few coins (for
                // example 40 held for a 50-coin gift) the gift buy dialog opens. Otherwise the
                // gift is sent, then the popup closes.
                var giftModel: GiftModel? = null
                val live = getLiveInfo()
                if (live != null) {
                    giftModel = GiftRepository.findGiftById(live.admGiftId)
                }
                if (giftModel == null) {
                    onPopupDismiss()
                    streamController?.dismissPopup()
                } else if (CommonConfig.currentUser.totalCoins < giftModel.coins) {
                    showBuyDialog("coinsBuyGift", 1, true, false, getLiveInfo()?.streamerInfo?.udid, getLiveInfo()?.streamerInfo?.country ?: "")
                } else {
                    showGiftFromUser(this@LiveRoomActivity, giftModel, getLiveInfo()?.streamerInfo, true)
                    onPopupDismiss()
                    streamController?.dismissPopup()
                }
            },
            "Close", "Buy Paid Live Ticket"
        )
        try {
            val container = findViewById<ConstraintLayout>(R.id.container_play_new)
            // onPopupShow runs only after the popup was placed in the play container; no container
            // means no popup and no callback.
            if (container != null) {
                paidAlertDialog?.showAtLocation(container, Gravity.CENTER, 0, 0)
                onPopupShow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getJoinTimer(): CountDownTimer? = connectTimer

    fun showFreeSecondsCongrats(durationSeconds: Int) {
        // Negative durations do nothing; zero still shows the congrats text and starts the clock.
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
                dialog.showIn(container)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<LiveClockView>(R.id.paid_clock_view)?.setVisibility(View.VISIBLE)
        // When the free period runs out, the room refreshes and the paid ticket popup appears.
        findViewById<LiveClockView>(R.id.paid_clock_view)?.startCountDown(durationSeconds) {
            triggerRefresh()
            showPaidLiveTicket()
        }
    }

    fun getViewerInfo(): UserInfo? = userInfo

    fun loadEndRecommendations() {
        val apiService = ApiManager.getApi()
        // Requests the first 20 recommendations, starting at offset 0.
        apiService.loadLiveEndRecList(0, 20)
            .compose(SchedulerHelper.ioToMainTransformer)
            .subscribe(
                { o2 -> onGirlListLoaded(o2) },
                { e2 -> onOfflineError(e2) },
                { onDoneD() },
                { d1 -> addDisposable2(d1) }
            )
    }

    fun showBuyDialog(myBuyType: String, itemType: Int, showBuyCoins: Boolean, buyWithExtra: Boolean, authorId: String?, anotherCountry: String) {
        // Without an author id no buy popup is shown.
        if (authorId == null) return
        // "coinsBuyGift" selects the gift strings here and below; any other buy type uses the
        // unlock-video strings.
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
        // A missing streamer avatar becomes an empty URL rather than null.
        val girlIcon = enterLive?.streamerInfo?.avatar ?: ""
        val checkBoxStr = if (myBuyType == "coinsBuyGift") {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv27)
        } else {
            this.getResources().getString(R.string.Buy_Vip_And_Coins_tv28)
        }
        showBuyPop(
            itemType, 0, vipBtnStr, coinsBtStr, isNotEnoughStr,
            buyReason, authorId, girlIcon, "", checkBoxStr,
            myBuyType, ShowBuyPopClick(), ShowBuyPopBuy(), anotherCountry
        )
    }

    fun getMaxAudienceCount(): Int = maxAudience

    fun getLiveInfo(): EnterLive? = enterLive

    fun showBuyPop(itemType: Int, defaultSelection: Int, btnStr: String, notEnoughStr: String, notEnoughBtStr: String,
        buyReason: String, author_id: String, girlIconUrl: String, checkBoxStr: String, buyLabelStr: String,
        buyType: String, param: ViewUtils.ClickCallBack, param1: BillingRepository.BuyCallBack, author_country: String) {
        // Bail out before building the popup, since showing it needs a live window.
        if (this.isFinishing() || this.isDestroyed()) return
        bottomPopup = ViewUtils.createBuyVipAndCoinsPopup(
            this, "view_play", itemType, defaultSelection, buyType,
            param, object: ViewUtils.PopDismissListener {
                override fun onDismiss() {
                    onPopupDismiss()
                    // Closing the buy popup leaves the room only when sessionCount equals
                    // maxAudience; otherwise the viewer stays in the room.
                    if (sessionCount == getMaxAudienceCount()) {
                        finish()
                    }
                }
            }, param1, btnStr, notEnoughStr, notEnoughBtStr,
            buyReason, author_id, girlIconUrl, checkBoxStr, buyLabelStr, -1, false,
            null, null, null, author_country
        )
        try {
            if (!this.isFinishing() && !this.isDestroyed() && this.getSupportFragmentManager() != null
                && !this.isFinishing() && !this.isDestroyed()) {
                // With delayPopupFlag set, the input popup is shown after 300 ms and the buy popup
                // just built is not shown here.
                if (delayPopupFlag) {
                    ThreadUtils.runOnMainThreadDelayed({
                        showInputPopup()
                    }, 300L)
                } else {
                    bottomPopup?.showAt(findViewById<CannotInputEditText>(R.id.edit_fake), Gravity.BOTTOM, 0, 0)
                }
            }
        } catch (e: Throwable) {
        }
    }

}
