package com.example.other.liveroom

import app.liveroom.JoinPartyAdapter
import app.liveroom.LiveRoomChatAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import chat.ChatCallback
import com.example.config.AppHolder
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GiftRepository
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.base.BasePayActivity
import com.example.config.model.IMCommonModel
import com.example.config.model.liveroom.IMLiveRoomData
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.UserInfo
import com.example.config.queue.EffectQueue
import com.example.config.view.LiveClockView
import com.example.other.R
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAImageView
import app.constants.GiftEventKeys
import app.constants.LiveEventKeys
import app.constants.RoomModeKeys
import app.constants.UserTypes
import app.gift2.GiftPanel
import im.zego.zegoexpress.ZegoExpressEngine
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

/**
 * Receives Zego room callbacks for a live room and turns broadcast events into chat, gift,
 * audience and seat updates on this screen.
 */
class LiveRoomActivity(private val roomLevel: Int) : BasePayActivity(), ChatCallback {

    /**
     * These values can be read from anywhere but are set only inside this class.
     */
    companion object {
        var extraKey: String = ""
            private set
        var sourceKey: String = ""
            private set
        var requestCode: Int = 0
            private set
        var resultCode: Int = 0
            private set
    }

    var audioVideoHelper: GiftPanel? = null
        private set
    private var lastEnterTime: Long = 0
    private var zegoEngine: ZegoExpressEngine? = null
    private var currentStatus: Int = 0
    private var roomId: String? = null

    /**
     * Creates the Zego engine if none exists yet and registers the room event handler.
     */
    private fun initZegoEngine() {
        zegoEngine = ZegoExpressEngine.getEngine()
        if (zegoEngine == null) {
            // Room mode is set only when a new engine is created. An engine already returned by
            // getEngine keeps whatever mode it was created with, so this call has no effect on the
            // reuse path.
            ZegoExpressEngine.setRoomMode(ZegoRoomMode.MULTI_ROOM)
            zegoEngine = ZegoExpressEngine.createEngine(
                CommonConfig.getInstance().getZegoAppId(), CommonConfig.getInstance().getZegoAppSign(),
                false, ZegoScenario.GENERAL,
                this@LiveRoomActivity.application, null
            )
        }
        // The handler is built and handed to CommonConfig on every call, whether the engine was
        // just created or reused.
        val zegoHandler: IZegoEventHandler = object : IZegoEventHandler() {
            override fun onDebugError(errorCode: Int, funcName: String, info: String) {
                LogUtil.d(
                    logTag, "onDebugError: errorCode = " + errorCode + ", funcName = " + funcName + ", info = " + info
                            + ",errorMsg:" + CommonConfig.getInstance().getErrorMessages()[errorCode]
                )
                CommonConfig.getInstance().getRoomEventListener()?.onDebugError(errorCode, funcName, info)
                // Every debug error code is passed to handleCallResult, after the room event
                // listener has seen it.
                handleCallResult(errorCode)
            }

            override fun onIMRecvBroadcastMessage(roomID: String?, messageList: ArrayList<ZegoBroadcastMessageInfo>?) {
                super.onIMRecvBroadcastMessage(roomID, messageList)
                // In multi-room mode, broadcasts from every joined room reach this handler. Only
                // messages for the room in liveInfo are handled. When liveInfo or its roomId is
                // null, no message can match, so all are dropped.
                if (roomID != null && messageList != null) {
                    val roomId = liveInfo?.roomInfo?.roomId
                    if (roomID == roomId) {
                        for (item in messageList) {
                            LogUtil.i(logTag, "onIMRecvBroadcastMessage roomID = $roomID,item.message" + item.message)
                            // The try sits inside the loop, so a message that fails to parse or
                            // handle is logged and skipped, and the rest of the list is still
                            // processed.
                            try {
                                // A null gson instance or an unparseable payload gives a null
                                // model, and that message does nothing.
                                val imCommonModel = AppHolder.gson?.fromJson<IMCommonModel<IMLiveRoomData>?>(
                                    item.message, object : TypeToken<IMCommonModel<IMLiveRoomData>>() {}.type
                                )
                                if (imCommonModel != null) {
                                    when (imCommonModel.type) {
                                        LiveEventKeys.liveMessage, LiveEventKeys.multiHostsMessage -> {
                                            val liveMessage = LiveMessage()
                                            liveMessage.messageType = imCommonModel.data.messageType
                                            liveMessage.textMessage = imCommonModel.data.textMessage
                                            liveMessage.giftMessage = imCommonModel.data.giftMessage
                                            liveMessage.senderInfo = imCommonModel.data.senderInfo
                                            if (liveMessage.messageType == GiftEventKeys.gift) {
                                                // A gift with no receiver is credited to the room's
                                                // streamer, so the chat line always has a receiver
                                                // to show.
                                                if (imCommonModel.data.receiverInfo == null) {
                                                    liveMessage.receiverInfo = UserInfo()
                                                    liveMessage.receiverInfo?.udid = liveInfo?.streamerInfo?.udid
                                                    liveMessage.receiverInfo?.nickname = liveInfo?.streamerInfo?.nickname
                                                } else {
                                                    liveMessage.receiverInfo = imCommonModel.data.receiverInfo
                                                }
                                                // Lucky gifts are shown from a repository copy found
                                                // by gift name, carrying the message's real lucky
                                                // ids and source. If the name is null or unknown,
                                                // nothing is shown. The chat line and the gift total
                                                // below are still updated.
                                                if (liveMessage.giftMessage?.giftTypePack == UserTypes.lucky) {
                                                    val giftModel = liveMessage.giftMessage?.giftName?.let {
                                                        GiftRepository.copyGiftByName(it)
                                                    }
                                                    //处理幸运礼物的id
                                                    giftModel?.realLuckyGiftIds = liveMessage.giftMessage?.realLuckyGiftIds
                                                    giftModel?.giftSource = liveMessage.giftMessage?.giftSource
                                                    if (giftModel != null) {
                                                        canShowGift(liveMessage, giftModel)
                                                    }
                                                } else {
                                                    dispatchLiveMessage(liveMessage)
                                                }
                                                liveInfo?.streamerInfo?.apply {
                                                    // Adds this gift to the running total, and a missing
                                                    // value adds 0. For example, 120 + 30 gives 150. A
                                                    // later livingRoomDetail push replaces this locally
                                                    // summed value with the server's figure.
                                                    this.giftValues += liveMessage.giftMessage?.giftValues ?: 0
                                                }
                                                findViewById<TextView>(R.id.gift_history)?.text =
                                                    liveInfo?.streamerInfo?.giftValues.toString()
                                            }
                                            // Every live or multi-host message reaches the chat,
                                            // gift or not, after any gift handling above.
                                            addChatMessage(liveMessage, false)
                                        }
                                        LiveEventKeys.userEnterLive, LiveEventKeys.userEnterMulti -> {
                                            LogUtil.d(logTag, imCommonModel.data.toString())

                                            //显示加入房间的动画
                                            imCommonModel.data.liveUserInfo?.let {
                                                openUserCard(it)
                                                it.nickname?.apply {
                                                    val enterLiveMessage = forwardCreateMessage(this, it)
                                                    //如果有聊天展示，则展示进入房间
                                                    val chatAdapter =
                                                        findViewById<RecyclerView>(R.id.chat_list).adapter as? LiveRoomChatAdapter
                                                    chatAdapter?.apply {
                                                        // Only buyUser == true gets a chat line and a queued
                                                        // enter effect. A false or null buyUser gets the
                                                        // lightweight footer row instead. None of this runs
                                                        // when the chat list has no LiveRoomChatAdapter.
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
                                                            // This is inflated with no parent, so the XML layout
                                                            // params are not applied. That is why wrap_content
                                                            // params are set by hand below.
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
                                                            w0(footView)
                                                        }
                                                    }
                                                    // The audience count is refreshed only when the
                                                    // entering user has a nickname.
                                                    refreshAudienceCount()
                                                }
                                            }

                                            // The audience total is taken from the push even when
                                            // liveUserInfo is null, so the count stays in step
                                            // with the server.
                                            val totalNumb = imCommonModel.data.liveUserNum
                                            findViewById<TextView>(R.id.audience_more)?.text = totalNumb.toString()
                                            liveInfo?.liveUserNum = totalNumb
                                        }
                                        LiveEventKeys.specialEnterLive -> {
                                            imCommonModel.data.liveUserInfo?.let {
                                                sendTicketPurchaseMessage(it)
                                            }
                                        }
                                        LiveEventKeys.userLeaveLive, LiveEventKeys.userLeaveMulti -> {
                                            imCommonModel.data.liveUserInfo?.let {
                                                openUserProfile(it)
                                            }
                                            val totalNumb = imCommonModel.data.liveUserNum
                                            findViewById<TextView>(R.id.audience_more)?.text = totalNumb.toString()
                                            liveInfo?.liveUserNum = totalNumb
                                        }
                                        LiveEventKeys.liveStart -> {
                                            findViewById<ViewGroup>(R.id.live_end_layout)?.visibility = View.GONE
                                            // The current room is left before the recommended
                                            // streamer's udid is forwarded. If there is no
                                            // recommended udid, the room is still exited and
                                            // nothing follows.
                                            exitRoom("liveStart")
                                            recommendItem?.streamerInfo?.udid?.also {
                                                forwardStreamerUdid(it)
                                                try {
                                                    // An error from this call is swallowed, so it cannot
                                                    // stop the broadcast loop.
                                                    qmuiPopulDialog?.c()
                                                } catch (zetaError: Throwable) {
                                                    zetaError.printStackTrace()
                                                }
                                            }
                                        }
                                        LiveEventKeys.liveEnd -> {
                                            triggerRefresh()
                                            // This runs after triggerRefresh and before loading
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
                                        LiveEventKeys.livingRoomDetail -> {//直播间详情的推送
                                            liveInfo?.streamerInfo?.apply {
                                                imCommonModel.data?.also { commonModel ->
                                                    if (this.giftValues != commonModel.giftValues) {
                                                        this.giftValues = commonModel.giftValues
                                                        findViewById<TextView?>(R.id.gift_history)?.text =
                                                            liveInfo?.streamerInfo?.giftValues.toString()
                                                    }
                                                }
                                            }
                                        }
                                        LiveEventKeys.beCoHost, LiveEventKeys.stopCoHost -> {
                                            val udid = imCommonModel.data?.hostInfo?.udid
                                            // A beCoHost for this device's own udid is skipped,
                                            // while stopCoHost is always applied to the seat list.
                                            // Both need a JoinPartyAdapter on the list.
                                            if (udid != DeviceId.udid || imCommonModel.type == LiveEventKeys.stopCoHost) {
                                                findViewById<RecyclerView?>(R.id.mult_join_rv)?.adapter?.let {
                                                    if (it is JoinPartyAdapter) {
                                                        it.updateSeat(imCommonModel.data?.hostInfo)
                                                    }
                                                }
                                            }
                                            LogUtil.i(logTag, imCommonModel.type.toString())
                                        }
                                        LiveEventKeys.askForGift -> {
                                            //拉起送礼面板
                                            if (roomType2 == RoomModeKeys.liveRoom) {
                                                imCommonModel.data?.giftId?.let { giftId ->
                                                    var gift = GiftRepository.findGiftById(giftId)
                                                    audioVideoHelper?.show(
                                                        imCommonModel.data?.desc,
                                                        imCommonModel.data?.giftId,
                                                        imCommonModel.data?.showSeconds
                                                    ) {
                                                        gift?.let { sendGift(it) }
                                                    }
                                                }
                                            }
                                            LogUtil.i(logTag, imCommonModel.type.toString())
                                        }
                                        LiveEventKeys.blurPartyScreen -> {
                                            val udid = imCommonModel.data?.userId
                                            // A blur event about this device's own user is
                                            // ignored. When the event has no data, the early
                                            // return leaves the adapter untouched.
                                            if (udid != DeviceId.udid) {
                                                findViewById<RecyclerView>(R.id.mult_join_rv)?.adapter.also {
                                                    (it as? JoinPartyAdapter)?.onRoomDataChanged(imCommonModel.data ?: return@also)
                                                }
                                            }
                                            LogUtil.i(logTag, imCommonModel.type.toString())
                                        }
                                    }
                                }
                            } catch (zetaError: Throwable) {
                                zetaError.printStackTrace()
                            }
                        }
                    }
                }
            }

            override fun onIMRecvCustomCommand(roomID: String?, fromUser: ZegoUser?, command: String?) {
                super.onIMRecvCustomCommand(roomID, fromUser, command)
                LogUtil.d(logTag, "onIMRecvCustomCommand: roomID = " + roomID + ",fromUser:" + fromUser + ",command:" + command)
                // A null command shows an empty debug toast, then goes on to the listener and
                // handleCommand.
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

            // The stream view and play layout become visible only once the first video frame
            // renders, and the loading image is hidden at that point.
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

            override fun onRoomStateUpdate(roomID: String, state: ZegoRoomState, errorCode: Int, extendedData: JSONObject) {
                LogUtil.d(
                    logTag, "onRoomStateUpdate: roomID = " + roomID + ", state = " + state + ", errorCode = "
                            + errorCode + ",errorMsg:" + CommonConfig.getInstance().getErrorMessages()[errorCode]
                )
                CommonConfig.getInstance().getRoomEventListener()?.onRoomStateUpdate(roomID, state, errorCode, extendedData)
                // Only a DISCONNECTED state reaches handleCallResult. Every other state is just
                // logged and forwarded to the room event listener.
                if (state == ZegoRoomState.DISCONNECTED) {
                    handleCallResult(errorCode)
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
        CommonConfig.getInstance().setEventHandler(zegoHandler)
    }
}
