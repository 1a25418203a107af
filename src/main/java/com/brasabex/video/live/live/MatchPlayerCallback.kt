/*
 * Drives the call's mock video stream. startPlay registers this object as the video view's
 * callback and starts playback, so the player then reports back through onPrepared and
 * onAutoComplete. onPrepared marks the video prepared in shared config, unmutes audio only for
 * "chatGirl" calls, and shows the live layout and camera view. onAutoComplete logs a task chosen
 * by whether call time has accrued. It then closes the live screen or tries the rating window
 * depending on the play type, makes the blur image fully opaque and notifies the activity.
 */
package com.brasabex.video.live.live

import app.analytics.CodeConstants
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import player.AudioPlayer
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.log.umeng.log.SensorsLogConst.Tasks
import com.example.config.model.VideoCallBean
import com.brasabex.video.live.R
import rc.VideoStateCallback

class MatchPlayerCallback internal constructor(private val activity: LiveActivity) : VideoStateCallback() {

    override fun onPrepared(url: String?, vararg objects: Any?) {
        LogUtil.logInfo(LiveActivity.TAG, "onPrepared")
        super.onPrepared(url, *objects)
        CommonConfig.getInstance().setVideoPrepared(true)
        val bean: VideoCallBean? = activity.videoCallBean
        // A null bean or any other userType falls into the else branch and mutes audio.
        if ("chatGirl" == bean?.userType) {
            AudioPlayer.getInstance().setMute(false)
        } else {
            AudioPlayer.getInstance().setMute(true)
        }

        val liveLayout: ConstraintLayout? = activity.findViewById<ConstraintLayout>(R.id.live_layout)
        if (liveLayout != null) {
            liveLayout.visibility = View.VISIBLE
        }

        val mockCamera: NoLoadWithDoubleUrlVideo? = activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)
        if (mockCamera != null) {
            mockCamera.visibility = View.VISIBLE
        }
    }

    /** Plays [url] in the call's video view with this callback; [title] is the player's title. */
    fun startPlay(url: String?, title: String?) {
        // If the video view is missing, or url is null or empty, this returns with no effect. So
        // setVideoPlaying(true) runs only after startPlayLogic has been called.
        val video = activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera) ?: return
        if (url.isNullOrEmpty()) return
        video.setVideoAllCallBack(this)
        video.setUp(url, true, title ?: "")
        video.startPlayLogic()
        activity.setVideoPlaying(true)
    }

    override fun onPlayEvent(url: String?, vararg objects: Any?) {
        super.onPlayEvent(url, *objects)
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        super.onAutoComplete(url, *objects)
        LogUtil.logInfo(LiveActivity.TAG, "onAutoComplete")
        // A getCallSeconds() above 0 picks the chat-call end task. Zero or less picks the match
        // end task.
        if (activity.getCallSeconds() > 0) {
            activity.sendTaskLog(CodeConstants.codeOne, Tasks.VIDEO_CHAT_CALL_END)
        } else {
            activity.sendTaskLog(CodeConstants.codeOne, Tasks.VIDEO_MATCHX_CALL_END)
        }

        // free videos, and paid videos without call time, go to the rating window
        val liveType = activity.playType
        if ("freeVideo" == liveType) {
            activity.tryShowRateWindow(true)
        } else if ("payVideo" == liveType) {
            if (activity.getCallSeconds() > 0) {
                activity.closeLive(false)
            } else {
                activity.tryShowRateWindow(true)
            }
        } else {
            // Any other playType value closes the live screen without trying the rating window.
            activity.closeLive(false)
        }

        val blur: ImageView? = activity.findViewById<ImageView>(R.id.live_blur)
        if (blur != null) {
            blur.alpha = 1.0f
        }

        activity.onVideoFinished()
    }
}
