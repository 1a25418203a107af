/*
 * Holds one ZegoExpressEngine in a process-wide object and wraps the calls the app makes on it:
 * preview, publishing, playing streams, muting, camera switching and CDN relay. Most operations go
 * through engineToStart, which adopts the SDK's existing engine when engine is still null and
 * otherwise leaves the call skipped, while getOrCreateEngine and createEngine build one. A preview
 * stops either at once or after a two-second RxJava timer held in previewTimer, and starting a
 * preview cancels that timer, so a quick restart keeps the camera running. joinCall chains engine
 * creation, room login, publishing and pulling in the order a call needs.
 */
package com.example.config

import android.app.Application
import android.view.View
import com.example.config.model.VideoCallBean
import im.zego.zegoexpress.callback.IZegoEventHandler
import app.analytics.UserSession
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoBeautifyFeature
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset
import im.zego.zegoexpress.entity.ZegoBeautifyOption
import im.zego.zegoexpress.entity.ZegoCDNConfig
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoPlayerConfig
import im.zego.zegoexpress.entity.ZegoPublisherConfig
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser
import im.zego.zegoexpress.entity.ZegoVideoConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Manages the Zego Express Engine instance, preview timer, and camera controls.
 */
object ZegoEngineManager {

    val TAG = "ZegoEngine"
    var engine: ZegoExpressEngine? = null
    val engineHandler = ZegoEventForwarder()
    /**
     * Taken only by startPreviewWithPreset, around the video config, preview start and camera
     * choice; the other calls here do not take it.
     */
    val engineLock = ReentrantLock()
    /**
     * Tracks the camera last requested, not one read back from the engine; startPreviewWithPreset
     * resets it to true and switchCamera flips it.
     */
    var frontCamera = true
    /**
     * Non-null only while a delayed stop is pending; clearing it is what lets a new countdown
     * start.
     */
    private var previewTimer: Disposable? = null
    /**
     * Holds the last value passed to mutePublishVideo, and stays null until that is first called.
     */
    var previewFlag: Boolean? = null

    /**
     * Returns the engine, taking the SDK's current instance if none is set yet.
     */
    val engineToStart: ZegoExpressEngine?
        get() {
            // When the SDK has no engine either, engine stays null, each caller's ?. call is
            // skipped, and this log line repeats on every access.
            if (engine == null) {
                engine = ZegoExpressEngine.getEngine()
                LogUtil.logInfo(TAG, " engine is null")
            }
            return engine
        }

    /**
     * Reuses the SDK's engine, or creates it with the forwarder as its event handler, so the
     * events reach whatever handler CommonConfig.setEventHandler set last.
     */
    fun createEngine(application: Application): ZegoExpressEngine {
        engine = ZegoExpressEngine.getEngine() ?: ZegoExpressEngine.createEngine(
            CommonConfig.getInstance().getZegoAppId(), CommonConfig.getInstance().getZegoAppSign(),
            false, ZegoScenario.GENERAL, application, engineHandler
        )
        return engine!!
    }

    /**
     * The engine a call or room made, or a new one when none has yet (a camera preview or a
     * recording on a fresh start).
     */
    fun getOrCreateEngine(): ZegoExpressEngine? = engineToStart ?: createEngine(AppManager.instance.application)

    // ---- Public engine operations ----

    fun loginRoom(roomID: String, config: ZegoRoomConfig?) {
        engineToStart?.loginRoom(
            roomID,
            ZegoUser(UserSession.getUserId(), UserSession.getUserId()),
            config
        )
    }

    fun enableBeautify() {
        // The two features are combined as a bitmask with or, so both are enabled in one call.
        engineToStart?.enableBeautify(
            ZegoBeautifyFeature.POLISH.value() or ZegoBeautifyFeature.SKIN_WHITEN.value()
        )
        val beautifyOption = ZegoBeautifyOption().apply {
            polishStep = 0.8
            whitenFactor = 0.7
        }
        engineToStart?.setBeautifyOption(beautifyOption)
    }

    fun startPreviewDefault(canvas: ZegoCanvas?) {
        startPreview(canvas, ZegoPublishChannel.MAIN)
    }

    fun startPreview(canvas: ZegoCanvas?, channel: ZegoPublishChannel?) {
        startPreviewWithPreset(canvas, channel, ZegoVideoConfigPreset.PRESET_270P)
    }

    fun startPreviewWithPreset(
        canvas: ZegoCanvas?,
        channel: ZegoPublishChannel?,
        preset: ZegoVideoConfigPreset?
    ) {
        LogUtil.logInfo(TAG, "开启预览")
        // Cancelling a pending delayed stop keeps a countdown begun before this call from stopping
        // the new preview two seconds later.
        previewTimer?.dispose()
        previewTimer = null

        engineLock.withLock {
            val videoConfig = ZegoVideoConfig(preset)
            // getOrCreateEngine builds the engine if needed, so the engineToStart calls below in
            // this block see it.
            getOrCreateEngine()?.setVideoConfig(videoConfig)
            engineToStart?.startPreview(canvas, channel)
            engineToStart?.let {
                // Every new preview starts on the front camera, whatever switchCamera chose
                // before.
                frontCamera = true
                it.useFrontCamera(frontCamera)
            }
        }
    }

    fun stopPreviewAfterCountdown(isStopRightNow: Boolean) {
        if (isStopRightNow) {
            LogUtil.logInfo(TAG, "立即停止预览倒计时")
            previewTimer?.dispose()
            previewTimer = null
            engineToStart?.stopPreview()
        } else if (previewTimer == null) {
            LogUtil.logInfo(TAG, "停止预览倒计时开始")
            // observeOn runs the stop on the main thread; the emitted value is not used.
            previewTimer = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ aLong -> stopPreviewAfterDelay(aLong) }, { this.onPreviewTimerError(it) })
        } else {
            LogUtil.logInfo(TAG, "已经开始停止预览倒计时")
        }
    }

    private fun stopPreviewAfterDelay(aLong: Long?) {
        LogUtil.logInfo(TAG, "执行停止预览")
        engineToStart?.stopPreview()
        previewTimer = null
    }

    private fun onPreviewTimerError(throwable: Throwable) {
        // Timer errors are ignored.
    }

    fun startPublishing(streamId: String) {
        // The room id is read from CommonConfig, so setRoomId must run first, as joinCall does.
        val publisherConfig = ZegoPublisherConfig().apply { roomID = CommonConfig.getInstance().roomId() }
        engineToStart?.startPublishingStream(
            streamId,
            publisherConfig,
            ZegoPublishChannel.MAIN
        )
    }

    fun stopPublishing() {
        engineToStart?.stopPublishingStream()
    }

    fun muteMicrophone(muted: Boolean) {
        engineToStart?.muteMicrophone(muted)
    }

    fun muteSpeaker(muted: Boolean) {
        engineToStart?.muteSpeaker(muted)
    }

    fun mutePublishVideo(mute: Boolean) {
        // The value is recorded before the engine call, so it is kept even when there is no
        // engine.
        previewFlag = mute
        engineToStart?.mutePublishStreamVideo(mute)
    }

    fun switchCamera() {
        // The flag flips only when an engine exists, so it stays in step with the camera actually
        // requested.
        engineToStart?.let {
            it.useFrontCamera(!frontCamera)
            frontCamera = !frontCamera
        }
    }

    fun startPulling(streamId: String, canvas: ZegoCanvas, roomId: String) {
        LogUtil.logInfo(TAG, "pullStream streamId:$streamId")
        engineToStart?.startPlayingStream(
            streamId, canvas,
            ZegoPlayerConfig().apply { this.roomID = roomId }
        )
    }

    /**
     * Joins a 1:1 call's room: the engine, its events going to [handler], logs into the room,
     * publishes my stream and pulls the other side's stream into [view].
     */
    fun joinCall(application: Application, handler: IZegoEventHandler, room: VideoCallBean.RoomInfo, view: View?) {
        createEngine(application)
        CommonConfig.getInstance().setEventHandler(handler)
        // Order matters: setRoomId comes before startPublishing, which reads the room id from
        // CommonConfig, and login comes before publishing and pulling in that room.
        CommonConfig.getInstance().setRoomId(room.roomId)
        loginRoom(room.roomId, ZegoRoomConfig())
        startPublishing(room.streamId)
        startPulling(room.hisStreamId, ZegoCanvas(view), room.roomId)
    }

    fun startPullingWithCdn(
        streamId: String,
        canvas: ZegoCanvas,
        streamUrl: String,
        roomId: String
    ) {
        LogUtil.logInfo(TAG, "pullStream streamId:$streamId  streamUrl:$streamUrl")
        // Unlike startPulling, the stream plays from the given CDN URL, with the room id still
        // set.
        val cdnConfig = ZegoCDNConfig().apply { url = streamUrl }
        engineToStart?.startPlayingStream(
            streamId, canvas,
            ZegoPlayerConfig().apply { this.cdnConfig = cdnConfig; this.roomID = roomId }
        )
    }

    fun stopPulling(streamId: String) {
        LogUtil.logInfo(TAG, "stopPullStream streamId:$streamId")
        engineToStart?.stopPlayingStream(streamId)
    }

    fun addPublishCdnUrl(streamId: String, steamUrl: String) {
        LogUtil.logInfo(TAG, "addPublishCDNURL streamId:$streamId")
        LogUtil.logInfo(TAG, "addPublishCdnUrl targetURL:$steamUrl")
        // The result code goes only to the log; nothing here acts on a failure.
        engineToStart?.addPublishCdnUrl(streamId, steamUrl) { i ->
            LogUtil.logInfo(TAG, "addPublishCdnUrl code:$i")
        }
    }

    fun removePublishCdnUrl(streamId: String, steamUrl: String) {
        LogUtil.logInfo(TAG, "removePublishCdnUrl streamId:$streamId")
        LogUtil.logInfo(TAG, "removePublishCdnUrl targetURL:$steamUrl")
        engineToStart?.removePublishCdnUrl(streamId, steamUrl) { i ->
            LogUtil.logInfo(TAG, "removePublishCdnUrl code:$i")
        }
    }
}
