package com.example.other.liveroom

import app.analytics.EventTracker
import app.analytics.GiftNames
import analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.example.coin.ui.add.AddVipActivity
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.GiftResources
import com.example.config.PayUtils
import com.example.config.ToastUtil
import com.example.config.base.BasePayActivity
import com.example.config.model.CommonResponseT
import com.example.config.model.Girl
import com.example.config.model.LuckyGiftPlay
import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.GiftMessage
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.TextMessage
import com.example.config.model.liveroom.UserInfo
import com.example.config.singleClick
import com.example.other.R
import app.constants.CoinGiftKeys
import app.constants.GiftEventKeys
import app.constants.GiftMenuKeys
import app.constants.OpenTag
import app.constants.RoomModeKeys
import app.constants.UserTypes
import app.constants.VipFeatureKeys
import app.gift2.GiftCommand
import app.gift2.GiftItem
import app.gift2.GiftPlayer
import giftqueue.GiftUserInfo
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.entity.ZegoPublisherConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.liveroom.AudienceAdapter
import app.liveroom.JoinPartyAdapter
import app.liveroom.LiveRoomChatAdapter
import app.network.ApiManager
import org.json.JSONException
import org.json.JSONObject
import presenter.ChatCallback

/**
 * Live room screen: sends gifts, keeps the audience lists in step with the room state, and starts
 * or stops Zego streams.
 */
class LiveRoomActivity : BasePayActivity(), ChatCallback {

    private var zegoEngine: ZegoExpressEngine? = null
    private var streamId: String? = null

    private var girl: Girl? = null
    private var enterLive: EnterLive? = null
    private var currentUdid: String? = null
    private var userInfo: UserInfo? = null
    private var buyerInfo: UserInfo? = null
    private var roomType: String? = null

    private var followed: Boolean = false
    private var retryCount = 0
    private var elapsedSeconds = 0

    private lateinit var chatManager: GiftPlayer
    private var chatAdapter: LiveRoomChatAdapter? = null

    /**
     * Handles the result of a lucky gift play. The lamp event is logged even when no message comes
     * back, and a null order count is logged as 0.
     */
    private inner class GiftPlayCallback(
        private val gift: GiftModel,
        private val activity: LiveRoomActivity,
        private val msg: LiveMessage
    ) : Consumer<LuckyGiftPlay> {
        override fun accept(play: LuckyGiftPlay) {
            val data = play.liveMessageBean
            if (data != null) {
                // Wraps the returned message in a response with code 0 so it goes through
                // handleGiftResponse like any other gift response.
                val cmd = CommonResponseT<LiveMessage>().apply {
                    this.code = 0
                    this.data = data
                }
                activity.handleGiftResponse(cmd, GiftEventKeys.getGift(), msg)
            }
            SensorsLogTracker.logTurnOnLamp(
                fromPage = OpenTag.getFromPage(),
                prodName = gift.name,
                openOrder = play.luckyOrderCount ?: 0,
                originalCoin = gift.coins,
                orderId = UserSession.getUserId()
            )
        }
    }

    /**
     * Setters are private, so only this class writes these values. Reading a lateinit field before
     * it is assigned throws.
     */
    companion object {
        lateinit var channelKey: String
            private set
        var enterCode: Int = 0
            private set
        lateinit var enterTag: String
            private set
        var enterLiveType: Int = 0
            private set
    }

    /**
     * Returns false only when a coin-priced gift costs more than the balance, and in that case
     * nothing is tracked. A locked VIP gift opens the VIP screen, is tracked as "fail" and still
     * returns true.
     */
    private fun purchaseGift(gift: GiftModel): Boolean {
        val vip = UserTypes.getVip()
        var unlockChannel = "fail"

        if (gift.giftType == vip && !PayUtils.isFeatureUnlocked(VipFeatureKeys.getVipGift())) {
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())

            val intent = Intent(this, AddVipActivity::class.java)
            intent.putExtra(
                "PARAMS_ARG1",
                TrackEventNames.getVipGift()
            )
            startActivity(intent)
        } else {
            // The balance check applies only to coin-priced gifts, so other cost types are sent
            // whatever the balance is. Example: a balance of 50 and a 100-coin gift shows the buy
            // dialog.
            if (CommonConfig.getHolder().getBalance() < gift.coins &&
                gift.costType == CoinGiftKeys.getCoins()
            ) {
                val udid = buyerInfo?.udid
                val country = enterLive?.streamerInfo?.country ?: ""
                showBuyDialog("coinsBuyGift", 1, true, false, udid, country)
                return false
            }
            sendGiftMessage(gift, buyerInfo)
            FirebaseAnalyticsUtil.logGiftCost(gift)
            unlockChannel = "sucess"
        }

        // Built after both branches, so the locked-VIP case is recorded as well.
        JSONObject().apply {
            try {
                put(SensorsKeys.getGiftNameKey(), gift.name)
                put(SensorsKeys.getTypeKey(), "CARD")
                put(SensorsKeys.getStatusKey(), "OPEN")
                put(SensorsKeys.getAuthorIdKey(), girl?.authorId)
                put(SensorsKeys.getLocaleKey(), girl?.locale ?: "")
                put("page_url", getFunctionType())
                put("library", unlockChannel)
                put("project_type", gift.id)
                put("if_charge", if (gift.costType == CoinGiftKeys.getCoins()) 1 else 0)
                put(
                    SensorsKeys.getGiftSourceKey(),
                    if (gift.giftSource == GiftMenuKeys.getGiftMenu())
                        GiftNames.getSkillGift()
                    else
                        GiftNames.getCommonGift()
                )
                EventTracker.getInstance().trackClick(this)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Publishes into the room id held by CommonConfig. Does nothing if the engine is null.
     */
    private fun startPublishing(streamId: String) {
        ToastUtil.showDebug("start push $streamId")
        val config = ZegoPublisherConfig().apply {
            roomID = CommonConfig.getHolder().roomId
        }
        zegoEngine?.startPublishingStream(streamId, config, ZegoPublishChannel.MAIN)
    }

    /**
     * Matches by udid and removes only the first match from each list. An audience member who is
     * not listed leaves both lists unchanged.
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
        // The adapter is cast without a check, so it must be an AudienceAdapter.
        list?.adapter?.let { (it as AudienceAdapter).removeUser(audience) }
    }

    private fun showReportDialog(activity: LiveRoomActivity, location: View,
                                 msg: LiveMessage) {
        val popup: we.b_2? = we.b_2.c0().S(
            activity, R.layout.popu_report, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).W(false).p()
        var reason = ""

        // Any id not listed here maps to "other". Reason stays "" until an option is checked.
        popup?.z<RadioGroup>(com.example.config.R.id.group)?.setOnCheckedChangeListener { group, id ->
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

        val editText: EditText? = popup?.z(com.example.config.R.id.edit_msg)
        popup?.z<View>(com.example.config.R.id.close)?.singleClick {
            popup?.y()
        }

        // Reporting removes the message from the local chat list, then closes the popup.
        popup?.z<View>(com.example.config.R.id.report)?.singleClick {
            val adapter = activity.findViewById<RecyclerView>(R.id.chat_list).adapter
            (adapter as? LiveRoomChatAdapter)?.removeMessage(msg)
            popup?.y()
        }

        popup?.a0(location, Gravity.CENTER, 0, 0)
    }

    /**
     * Always sends exactly one gift. Lucky gifts go through playLuckyGift, with the result handled
     * on the main thread. Other gifts use sendGift, or buyLiveRoomAdm when hasRetry is set.
     * Without a room id nothing is sent and no error is shown.
     */
    private fun sendGiftMessage(gift: GiftModel, receiver: UserInfo?, hasRetry: Boolean = false) {
        val giftMessage = GiftMessage().apply {
            giftId = gift.id.toInt()
            giftName = gift.name
            coins = gift.coins
            giftNum = 1
            costType = gift.costType
            // Must come after giftNum is set, because it reads the fields assigned above. Example:
            // a 30-coin gift gives 30 × 1 = 30.
            totalCoins = coins * giftNum
        }

        val giftPayload = CommonConfig.getHolder().getGson()?.toJson(giftMessage)
        val livePayload = LiveMessage().apply {
            messageType = GiftEventKeys.getGift()
            // When userInfo is null, the sender is built from the device id and the stored
            // profile.
            senderInfo = userInfo ?: UserInfo().apply {
                udid = DeviceId.getDeviceId()
                nickname = CommonConfig.getHolder().getNickname()
                avatar = CommonConfig.getHolder().getAvatar()
            }
            this.giftMessage = giftMessage
            receiverInfo = receiver
        }

        // A null payload, for example when no Gson instance is available, sends nothing and shows
        // a failure toast.
        if (giftPayload != null) {
            if (gift.giftType == UserTypes.getLucky()) {
                // The lucky type is written onto the outgoing message only on this path.
                livePayload.giftMessage?.giftType = UserTypes.getLucky()
                ApiManager.getApi().playLuckyGift(
                    gift.id.toInt(), 1,
                    enterLive?.streamerInfo?.udid ?: "",
                    enterLive?.roomInfo?.roomId ?: "",
                    enterLive?.roomInfo?.roomType ?: RoomModeKeys.getLiveRoom()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        GiftPlayCallback(gift, this, livePayload),
                        Consumer { e -> onLuckyGiftError(e) },
                        Action { onLuckyGiftComplete() },
                        Consumer { d -> onLuckyGiftSubscribe(d) }
                    )
            } else {
                enterLive?.roomInfo?.roomId?.let { roomId ->
                    if (hasRetry) {
                        buyLiveRoomAdm(
                            CommonConfig.getHolder().getNickname(),
                            roomId,
                            GiftEventKeys.getGift(),
                            giftPayload,
                            livePayload
                        )
                    } else {
                        sendGift(
                            receiver?.udid,
                            CommonConfig.getHolder().getNickname(),
                            roomId,
                            GiftEventKeys.getGift(),
                            giftPayload,
                            livePayload
                        )
                    }
                }
            }
        } else {
            ToastUtil.showFailure("send gifts fail")
        }
    }

    /**
     * Queues the gift animation through chatManager, which must be initialized before this is
     * called.
     */
    private fun addGiftMessage(message: LiveMessage, gift: GiftModel) {

        val result = GiftItem(
            gift.id.toString(), gift.name,
            GiftResources.findGiftById(gift.id)?.imageUrl, gift.giftNum
        ).apply {
            comboCount = GiftResources.getDrawableResId(gift.name)
        }
        // A missing sender avatar becomes "". The remaining fields are fixed at "" and 0.
        val commit = GiftUserInfo(
            message.senderInfo?.udid, message.receiverInfo?.udid,
            message.senderInfo?.nickname, message.receiverInfo?.nickname,
            message.senderInfo?.avatar ?: "", "", 0
        )

        GiftCommand().apply {
            setGift(result)
            setReceiver(commit)
        }.also { chatManager.enqueueCommand(it) }
    }

    /**
     * Text messages are attributed to the streamer's udid with an empty nickname.
     */
    private fun createTextMessage(text: String) = LiveMessage().apply {
        messageType = GiftEventKeys.getText()
        textMessage = TextMessage(0, text)
        senderInfo = UserInfo().apply {
            udid = enterLive?.streamerInfo?.udid
            nickname = ""
        }
    }

    /**
     * With no user, this builds the streamer's own "<text> welcome" line. Otherwise the entering
     * user is the sender and the text is fixed.
     */
    private fun createWelcomeMessage(text: String, other: UserInfo?): LiveMessage {
        return LiveMessage().apply {
            messageType = GiftEventKeys.getEnterLive()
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

    private fun hideLiveViews() {
        findViewById<ImageView>(R.id.loading_iv)?.visibility = View.GONE
        findViewById<Group>(R.id.single_live_gp)?.visibility = View.GONE

        // Set to INVISIBLE rather than GONE, so the camera frame keeps its space in the layout.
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

    private fun stopPlayback() {
        // A null or empty stream id skips stopping playback.
        streamId?.let {
            if (it.isNotEmpty()) {
                it.let { id ->
                    zegoEngine?.stopPlayingStream(id)
                }
            }
        }

        // The join adapter is released only in multi rooms.
        if (roomType == RoomModeKeys.getMultRoom()) {
            findViewById<RecyclerView>(R.id.mult_join_rv)?.let {
                val adapter = it.adapter as? JoinPartyAdapter
                adapter?.release()
            }
        }
    }
}
