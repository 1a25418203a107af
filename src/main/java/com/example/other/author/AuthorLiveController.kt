/*
 * Shows a muted, time-limited preview of a room's video stream inside a container, with overlay
 * views on top. attach must run first: it registers this instance on RxBus, looks up the overlay
 * views, rounds their corners, wires the call button and builds the timeout runnable. showPreview
 * starts pulling the stream when playSec is positive and shows the blur and connecting overlays.
 * The first-frame event hides those overlays and schedules the timeout after playSec seconds; the
 * timeout stops pulling and restores the overlays. A NO_PLAY state or detach cancels the pending
 * timeout, and detach also stops pulling and unregisters from RxBus.
 */
package com.example.other.author

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ZegoEngineManager
import com.example.config.model.liveroom.ChatGirlRoomInfo
import com.example.config.model.zego.ZegoPlayerStateUpdate
import com.example.config.singleClick
import com.example.config.view.RoundOutlineProvider
import com.example.other.R
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas

/**
 * 播放视频
 * 播放是否中断
 *
 */
class AuthorLiveController() {

    companion object {
        /**
         * Stops pulling the stream when room info is present and restores the idle overlay. It
         * then clears hideTimeout, so a later cancelTimeout has nothing to remove and only resets
         * the views.
         */
        private fun onTimeout(info: ChatGirlRoomInfo?, controller: AuthorLiveController) {
            // Handle timeout logic here
            info?.let { ZegoEngineManager.stopPulling(info.streamId) }
            controller.resetViews();
            controller.hideTimeout=null
        }
    }
    private val TAG  = "AuthorLiveController"
    private var container: ViewGroup? = null
    private var textureView: TextureView? = null
    private var activity: Activity? = null
    private var roomInfo: ChatGirlRoomInfo? = null
    /**
     * Built in attach and posted on the first video frame with a delay of playSec seconds. It is
     * cleared when it fires or when cancelTimeout runs.
     */
    private var hideTimeout: Runnable? = null
    private var blurView: ImageView? = null
    private var connectView: ImageView? = null
    private var callView: ImageView? = null
    private var callText: AppCompatTextView? = null

    /**
     * Restores the idle look: the blur overlay shows its static drawable, the connecting indicator
     * is hidden, and the call button and label are visible.
     */
    private fun resetViews() {
        blurView?.visibility = View.VISIBLE
        blurView?.setBackgroundResource(R.drawable.show_blur)
        connectView?.visibility = View.GONE
        callView?.visibility = View.VISIBLE
        callText?.visibility = View.VISIBLE
    }

    fun attach(
        textureView: TextureView?,
        container: ViewGroup?,
        activity: Activity?,
        roomInfo: ChatGirlRoomInfo?,
        callAction: () -> Unit
    ) {
        RxBus.get().register(this)
        this.container = container
        this.textureView = textureView
        this.activity = activity
        this.roomInfo = roomInfo
        // Both the texture and the blur overlay use the same 10 dp radius, so the overlay's
        // corners match the video's corners.
        val radius = DensityUtils.dpToPx(10.0f)
        textureView?.outlineProvider = RoundOutlineProvider(radius)
        textureView?.clipToOutline = true
        blurView = container?.findViewById<ImageView>(R.id.blur_iv)
        blurView?.outlineProvider = RoundOutlineProvider(radius)
        blurView?.clipToOutline = true
        blurView?.invalidate()
        connectView = container?.findViewById<ImageView?>(R.id.connect)
        callView = container?.findViewById<ImageView?>(R.id.call_iv)
        callText = container?.findViewById<AppCompatTextView>(R.id.call_tv)

        // singleClick wraps the tap, and the caller's callAction runs from here.
        callView?.singleClick {
            LogUtil.logInfo(TAG, "call_iv?.singleClick")
            // 纯播放发起通话的逻辑回调
            callAction.invoke()
        }

        // 创建一个回调，使用当前实例的引用'this'
        hideTimeout = object : Runnable {
            override fun run() {
                // roomInfo here is the attach parameter, not the field, so the timeout stops the
                // stream passed to this attach call.
                onTimeout(roomInfo, this@AuthorLiveController)
            }
        }
    }

    fun showPreview() {

        val playCanvas = ZegoCanvas(textureView)
        playCanvas.viewMode = ZegoViewMode.ASPECT_FILL
        roomInfo?.let {
            // With playSec of zero or less, nothing is pulled and no first-frame event follows, so
            // the overlays set below stay visible.
            if (it.playSec > 0) {
                // 开始播放其他用户的视频流
                ZegoEngineManager.startPulling(
                    it.streamId,
                    playCanvas,
                    CommonConfig.getInstance().isReportingEnabled
                )
                // 静音，无需外放声音
                ZegoEngineManager.muteSpeaker(true)
                ZegoEngineManager.muteMicrophone(true)
            }
        }

        // These overlays are shown whether or not pulling started, and they cover the texture
        // until the first frame arrives.
        container?.visibility = View.VISIBLE
        blurView?.visibility = View.VISIBLE
        connectView?.visibility = View.VISIBLE
    }

    /**
     * Stops the stream, cancels any pending timeout and resets the overlays, then unregisters so
     * the subscriber methods stop receiving events. Any exception from unregister is swallowed.
     */
    fun detach() {
        roomInfo?.let { ZegoEngineManager.stopPulling(it.streamId) }
        cancelTimeout()

        try {
            RxBus.get().unregister(this)
        } catch (e: Exception) {

        }
    }

    /**
     * Removes the posted runnable from the main thread when one is pending. It resets the views
     * even when nothing was pending.
     */
    fun cancelTimeout() {
        hideTimeout?.let {
            ThreadUtils.cancelMainCallback(it)
            hideTimeout = null
        }

        resetViews()
    }

    @Subscribe(
        tags = [Tag("PlayerRenderVideoFirstFrame")],
        thread = EventThread.MAIN_THREAD
    )
    fun onPlayerRenderVideoFirstFrame(streamID: String) {
        LogUtil.logInfo(TAG, "onPlayerRenderVideoFirstFrame: streamID:" + streamID)

        roomInfo?.let {

            // Events for other streams are ignored. For example, if playSec is 15, the timeout is
            // posted with a delay of 15 * 1000 = 15000 ms.
            if (streamID == it.streamId) {

                if (it.playSec > 0) {
                    blurView?.visibility = View.GONE
                    connectView?.visibility = View.GONE
                    ThreadUtils.runOnMainThreadDelayed(hideTimeout, it.playSec * 1000L)
                }
            }
        }
    }

    @Subscribe(
        tags = [Tag("PlayerStateUpdate")],
        thread = EventThread.MAIN_THREAD
    )
    fun onPlayerStateUpdate(zegoPlayerStateUpdate: ZegoPlayerStateUpdate) {
        LogUtil.logInfo(
            TAG,
            "onPlayerStateUpdate: streamID = " + zegoPlayerStateUpdate.streamID + ", state = " + zegoPlayerStateUpdate.state +
                    ", errCode = " + zegoPlayerStateUpdate.errorCode + ",errorMsg:" + CommonConfig.getInstance().pricesByIndex[zegoPlayerStateUpdate.errorCode]
        )

        roomInfo?.let {

            // A NO_PLAY state for this room's stream drops the pending timeout and brings back the
            // idle overlay.
            if (zegoPlayerStateUpdate.streamID == it.streamId && zegoPlayerStateUpdate.state == ZegoPlayerState.NO_PLAY) {
                cancelTimeout()
            }
        }
    }
}
