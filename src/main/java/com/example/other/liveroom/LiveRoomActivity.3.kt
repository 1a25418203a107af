package com.example.other.liveroom

import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.constants.ChatActionKeys
import app.constants.CoinGiftKeys
import app.constants.ConnectStateKeys
import app.constants.GiftEventKeys
import app.constants.JoinStatus
import app.constants.RoomModeKeys
import app.constants.UserTypes
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GiftResources
import com.example.config.ToastUtil
import com.example.config.base.BasePayActivity
import com.example.config.model.CommonResponseT
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.TryConnResult
import com.example.other.R
import com.hwangjr.rxbus.RxBus
import app.analytics.GiftNames
import app.analytics.SensorsLogTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager
import app.popup.PopupDialogs
import w4.ChatCallback

class LiveRoomActivity : BasePayActivity(), ChatCallback {

    companion object {
        val roomKey: String = byteArrayOf(35, 46, 51, 40, 49, 47, 8, 61, 47, 53, 44, 40, 39, 47, 108, 63, 43, 106, 71, 47).decodeToString()
        val roomTag: String = byteArrayOf(76, 86, 89, 72, 29, 18, 13, 24, 87, 72, 83, 123, 89, 73, 93, 81, 29, 18).decodeToString()
        val roomCode: Int = byteArrayOf(51).decodeToString().toInt()
        val EnterLiveType: Int = 1
    }

    /**
     * Only ever compared against errorCode in onEnterLiveResponse, where a value of 2 labels the
     * popup button "Recharge".
     */
    private val maxAudience = 2
    private var callerRole: String? = null
    private var roomType: String? = null
    private var liveId = 0
    private var followed = false
    private var errorCode = 0
    private var coinsPerConnMin = 0
    private var enterLive: EnterLive? = null
    private var pendingTask: Runnable? = null

    private fun handleGiftResponse(response: CommonResponseT<LiveMessage>, success: String, message: LiveMessage) {
        if (response.code == 0 && response.data != null) {
            // Takes the lucky gift ids from the server's copy before the message enters the chat;
            // an empty string when the response has none.
            message.giftMessage?.realLuckyGiftIds = response.data?.giftMessage?.realLuckyGiftIds ?: ""
            addChatMessage(message, true)

            if (success == GiftEventKeys.Gift) {
                message.giftMessage?.let { gift ->
                    if (gift.costType == CoinGiftKeys.Coins) {
                        // Per-unit coins times gift count, e.g. 10 coins × 3 gifts = 30, which is
                        // stored in config and posted as "30" on "UPDATE_TASK".
                        val coins = gift.coins * gift.giftNum
                        CommonConfig.config.coins = coins
                        RxBus.get().post("UPDATE_TASK", CommonConfig.config.coins.toString())
                    }
                    showGiftMessage(gift)
                }

                enterLive?.streamerInfo?.let {
                    // Adds the server-reported gift value to the streamer's running total, or 0
                    // when absent; the label below shows that total.
                    it.giftValues += (response.data?.giftMessage?.giftValues ?: 0)
                }

                findViewById<TextView>(R.id.gift_history)?.text =
                    enterLive?.streamerInfo?.giftValues.toString()

                // Lucky gifts show a dialog built from a copy of the catalogue entry carrying the
                // server ids; a name missing from GiftResources shows nothing.
                if (message.giftMessage?.giftTypePack == UserTypes.Lucky) {
                    val giftName = message.giftMessage?.giftName
                    val model = if (giftName != null && message.giftMessage != null) {
                        GiftResources.copyGiftByName(giftName)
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
            // A toast appears only when the server sends a non-empty message.
            response.msg?.takeIf { it.isNotEmpty() }?.let {
                ToastUtil.show2(response.msg ?: "")
            }
        }

        // The consume log runs after the UI work and only for a successful coin gift.
        if (response.code == 0 && success == GiftEventKeys.Gift &&
            message.giftMessage?.costType == CoinGiftKeys.Coins) {
            buildConsumeLog().apply {
                // Records the coins of one gift, not multiplied by giftNum as above.
                num = message.giftMessage?.coins ?: 0
                source_channel = ChatActionKeys.Gift
                val model = message.giftMessage?.giftName?.let { GiftResources.findGiftByName(it) }
                // A gift missing from GiftResources gives a null type, which differs from Normal,
                // so the entrance type falls back to CommonGift.
                if (model?.giftType != UserTypes.Normal) {
                    giftSendEntranceType = model?.giftType ?: GiftNames.CommonGift
                }

                SensorsLogTracker.logConsume(this)
            }
        }
    }

    private fun onEnterLiveResponse(activity: LiveRoomActivity, response: CommonResponseT<*>) {
        // Status per host: this device's host is HostJoined, other present hosts are Joining, and
        // null or false hasHost is NotJoined.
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
            // A payload that is not EnterLive reaches applyEnterLive as null.
            activity.applyEnterLive(response.data as EnterLive?)
        } else {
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
                        if (activity.getSessionCount() == activity.getMaxAudienceCount()) {
                            // At the session limit, confirming opens the buy dialog instead of
                            // closing the room.
                            activity.showBuyDialog("", 1, true, false, "")
                        } else {
                            activity.finish()
                        }
                    },
                    justSimpleDialog = false,
                    confirmText = buttonText,
                )

                // The popup is anchored on container_play_new; an exception from show is printed
                // so it cannot crash the activity.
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

    private fun sendLiveMessage(type: String, content: String, user: String, payload: String, message: LiveMessage) {
        // Multi-host rooms use the endpoint keyed by liveId and a separate success handler.
        if (roomType == RoomModeKeys.MultRoom) {
            ApiManager.api.liveRoomSendMsgMult(
                liveId,
                type,
                content,
                user,
                payload,
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onLiveMessageSent(this, message, it) },
                    { logError(it) }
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
                    { onMessageSent(this, message, it) },
                    { logStackTrace(it) }
                )
        }
    }

    private fun onTryConnResponse(activity: LiveRoomActivity, response: CommonResponseT<*>) {
        // A non-zero response code, or data that is not a TryConnResult, leaves the connection
        // state untouched.
        if (response.code == 0) {
            (response.data as? TryConnResult)?.let {
                // A positive code starts the local preview before publishing to the given stream,
                // then swaps the camera views.
                if (it.code > 0) {
                    activity.coinsPerConnMin = it.coinsPerConnMin
                    activity.startPreview()
                    activity.startPublishing(it.streamId)
                    activity.findViewById<TextureView>(R.id.live_user_camera)?.visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.live_user_camera_fl)?.visibility = View.VISIBLE
                    activity.findViewById<AppCompatTextView>(R.id.connect_status_tv)?.visibility = View.VISIBLE
                } else {
                    // Any non-positive code resets the role; the buy dialog opens only for code 0,
                    // and negative codes just dismiss.
                    activity.callerRole = ConnectStateKeys.None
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
}
