/*
 * Relays Zego Express engine callbacks to one replaceable IZegoEventHandler delegate, wrapping
 * every callback in ThreadUtils.runOnMainThread. The delegate is read inside each block, so the
 * handler set when the block runs gets the event. If the delegate is null, the event is dropped.
 * The player render-first-frame and player state callbacks also log through LogUtil and post to
 * RxBus after calling the delegate, so bus subscribers see them even when no delegate is set.
 */
package com.example.config

import com.example.config.model.zego.ZegoPlayerStateUpdate
import com.hwangjr.rxbus.RxBus

import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoEngineState
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoBarrageMessageInfo
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoRoomExtraInfo
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo
import im.zego.zegoexpress.entity.ZegoUser

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * 即构事件透传：所有回调切到主线程后转发给 delegate
 */
class ZegoEventForwarder : IZegoEventHandler() {

    /**
     * Log label for the two callbacks that write to LogUtil. It does not match the class name, so
     * search logs for this string.
     */
    private val tag = "ZegoEventTranspond"
    /**
     * The only slot for a receiver. It starts null, and a later setDelegate call replaces the
     * earlier receiver rather than adding a second one.
     */
    private var delegate: IZegoEventHandler? = null

    /**
     * Passing null stops delivery to a delegate but leaves the RxBus posts in the two player
     * callbacks running.
     */
    fun setDelegate(delegate: IZegoEventHandler?) {
        this.delegate = delegate
    }

    /**
     * From here on, each override hands its arguments to the delegate unchanged, and null
     * arguments are passed through as null.
     */
    override fun onCapturedAudioSpectrumUpdate(amplitudeSpectrum: FloatArray?) {
        ThreadUtils.runOnMainThread {
            delegate?.onCapturedAudioSpectrumUpdate(amplitudeSpectrum)
        }
    }

    override fun onCapturedSoundLevelUpdate(soundLevel: Float) {
        ThreadUtils.runOnMainThread {
            delegate?.onCapturedSoundLevelUpdate(soundLevel)
        }
    }

    /**
     * Errors reported here reach only the delegate, and nothing in this class logs them.
     */
    override fun onDebugError(errorCode: Int, funcName: String?, info: String?) {
        ThreadUtils.runOnMainThread {
            delegate?.onDebugError(errorCode, funcName, info)
        }
    }

    override fun onEngineStateUpdate(state: ZegoEngineState?) {
        ThreadUtils.runOnMainThread {
            delegate?.onEngineStateUpdate(state)
        }
    }

    /**
     * Barrage and broadcast message lists arrive as the engine's ArrayList and are handed over
     * without filtering. An empty or null list reaches the delegate as it is.
     */
    override fun onIMRecvBarrageMessage(roomID: String?, messageList: ArrayList<ZegoBarrageMessageInfo>?) {
        ThreadUtils.runOnMainThread {
            delegate?.onIMRecvBarrageMessage(roomID, messageList)
        }
    }

    override fun onIMRecvBroadcastMessage(
        roomID: String?,
        messageList: ArrayList<ZegoBroadcastMessageInfo>?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onIMRecvBroadcastMessage(roomID, messageList)
        }
    }

    override fun onIMRecvCustomCommand(roomID: String?, fromUser: ZegoUser?, command: String?) {
        ThreadUtils.runOnMainThread {
            delegate?.onIMRecvCustomCommand(roomID, fromUser, command)
        }
    }

    override fun onMixerRelayCDNStateUpdate(
        taskID: String?,
        infoList: ArrayList<ZegoStreamRelayCDNInfo>?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onMixerRelayCDNStateUpdate(taskID, infoList)
        }
    }

    /**
     * Mixer sound levels are keyed by Int, while the remote sound levels further down are keyed by
     * String.
     */
    override fun onMixerSoundLevelUpdate(soundLevels: HashMap<Int, Float>?) {
        ThreadUtils.runOnMainThread {
            delegate?.onMixerSoundLevelUpdate(soundLevels)
        }
    }

    override fun onPlayerMediaEvent(streamID: String?, event: ZegoPlayerMediaEvent?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerMediaEvent(streamID, event)
        }
    }

    override fun onPlayerQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerQualityUpdate(streamID, quality)
        }
    }

    override fun onPlayerRecvAudioFirstFrame(streamID: String?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerRecvAudioFirstFrame(streamID)
        }
    }

    /**
     * The SEI byte array is passed through without parsing, so the delegate must decode it.
     */
    override fun onPlayerRecvSEI(streamID: String?, data: ByteArray?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerRecvSEI(streamID, data)
        }
    }

    override fun onPlayerRecvVideoFirstFrame(streamID: String?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerRecvVideoFirstFrame(streamID)
        }
    }

    /**
     * The delegate is called first, then a log line is written, then an RxBus post tagged
     * PlayerRenderVideoFirstFrame is sent. streamID.toString() turns a null ID into the text null.
     * An exception thrown by the delegate would skip both the log and the post.
     */
    override fun onPlayerRenderVideoFirstFrame(streamID: String?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerRenderVideoFirstFrame(streamID)
            LogUtil.logInfo(tag,"onPlayerRenderVideoFirstFrame: streamID =$streamID ")
            RxBus.get().post("PlayerRenderVideoFirstFrame",streamID.toString())
        }
    }

    /**
     * Like the render callback, this one feeds the delegate and then RxBus, here under the tag
     * PlayerStateUpdate.
     */
    override fun onPlayerStateUpdate(
        streamID: String?,
        state: ZegoPlayerState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerStateUpdate(streamID, state, errorCode, extendedData)
            // A fresh ZegoPlayerStateUpdate is built per callback, so each bus event carries its
            // own values rather than a shared mutable object.
            val zegoPlayerStateUpdate = ZegoPlayerStateUpdate()
            zegoPlayerStateUpdate.streamID = streamID
            zegoPlayerStateUpdate.state = state
            zegoPlayerStateUpdate.errorCode = errorCode
            zegoPlayerStateUpdate.extendedData = extendedData
            // errorMsg is looked up in CommonConfig.instance.ZegoErrorMap by errorCode, the same
            // code forwarded to the delegate.
            LogUtil.logInfo(tag,"onPlayerStateUpdate: streamID = ${zegoPlayerStateUpdate.streamID}, state = ${zegoPlayerStateUpdate.state}, errCode = ${zegoPlayerStateUpdate.errorCode}" +",errorMsg:${CommonConfig.instance.ZegoErrorMap[zegoPlayerStateUpdate.errorCode]}")
            // Subscribers must listen on the exact tag string PlayerStateUpdate to receive the
            // filled object.
            RxBus.get().post("PlayerStateUpdate", zegoPlayerStateUpdate)

        }
    }

    override fun onPlayerVideoSizeChanged(streamID: String?, width: Int, height: Int) {
        ThreadUtils.runOnMainThread {
            delegate?.onPlayerVideoSizeChanged(streamID, width, height)
        }
    }

    override fun onPublisherCapturedAudioFirstFrame() {
        ThreadUtils.runOnMainThread {
            delegate?.onPublisherCapturedAudioFirstFrame()
        }
    }

    override fun onPublisherCapturedVideoFirstFrame(channel: ZegoPublishChannel?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPublisherCapturedVideoFirstFrame(channel)
        }
    }

    override fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
        ThreadUtils.runOnMainThread {
            delegate?.onPublisherQualityUpdate(streamID, quality)
        }
    }

    override fun onPublisherRelayCDNStateUpdate(
        streamID: String?,
        infoList: ArrayList<ZegoStreamRelayCDNInfo>?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onPublisherRelayCDNStateUpdate(streamID, infoList)
        }
    }

    /**
     * Unlike the player state callback, publisher state goes only to the delegate, with no log
     * line or bus post.
     */
    override fun onPublisherStateUpdate(
        streamID: String?,
        state: ZegoPublisherState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onPublisherStateUpdate(streamID, state, errorCode, extendedData)
        }
    }

    override fun onPublisherVideoSizeChanged(
        width: Int,
        height: Int,
        channel: ZegoPublishChannel?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onPublisherVideoSizeChanged(width, height, channel)
        }
    }

    override fun onRemoteAudioSpectrumUpdate(amplitudeSpectrums: HashMap<String, FloatArray>?) {
        ThreadUtils.runOnMainThread {
            delegate?.onRemoteAudioSpectrumUpdate(amplitudeSpectrums)
        }
    }

    override fun onRemoteCameraStateUpdate(streamID: String?, state: ZegoRemoteDeviceState?) {
        ThreadUtils.runOnMainThread {
            delegate?.onRemoteCameraStateUpdate(streamID, state)
        }
    }

    override fun onRemoteMicStateUpdate(streamID: String?, state: ZegoRemoteDeviceState?) {
        ThreadUtils.runOnMainThread {
            delegate?.onRemoteMicStateUpdate(streamID, state)
        }
    }

    override fun onRemoteSoundLevelUpdate(soundLevels: HashMap<String, Float>?) {
        ThreadUtils.runOnMainThread {
            delegate?.onRemoteSoundLevelUpdate(soundLevels)
        }
    }

    override fun onRoomExtraInfoUpdate(roomID: String?, roomExtraInfoList: ArrayList<ZegoRoomExtraInfo>?) {
        ThreadUtils.runOnMainThread {
            delegate?.onRoomExtraInfoUpdate(roomID, roomExtraInfoList)
        }
    }

    /**
     * The class keeps no copy of counts or state, so a delegate set late only sees updates
     * reported after it is in place.
     */
    override fun onRoomOnlineUserCountUpdate(roomID: String?, count: Int) {
        ThreadUtils.runOnMainThread {
            delegate?.onRoomOnlineUserCountUpdate(roomID, count)
        }
    }

    /**
     * Room state changes, including errorCode and extendedData, go only to the delegate, and
     * nothing here logs or posts them.
     */
    override fun onRoomStateUpdate(
        roomID: String?,
        state: ZegoRoomState?,
        errorCode: Int,
        extendedData: JSONObject?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onRoomStateUpdate(roomID, state, errorCode, extendedData)
        }
    }

    override fun onRoomStreamExtraInfoUpdate(
        roomID: String?,
        streamList: ArrayList<ZegoStream>?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onRoomStreamExtraInfoUpdate(roomID, streamList)
        }
    }

    /**
     * updateType and streamList are forwarded together, so the delegate decides from updateType
     * how to read the list.
     */
    override fun onRoomStreamUpdate(
        roomID: String?,
        updateType: ZegoUpdateType?,
        streamList: ArrayList<ZegoStream>?,
        extendedData: JSONObject?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
        }
    }

    /**
     * Room users follow the same pattern: updateType says how to read userList, and both go to the
     * delegate unchanged.
     */
    override fun onRoomUserUpdate(
        roomID: String?,
        updateType: ZegoUpdateType?,
        userList: ArrayList<ZegoUser>?
    ) {
        ThreadUtils.runOnMainThread {
            delegate?.onRoomUserUpdate(roomID, updateType, userList)
        }
    }
}
