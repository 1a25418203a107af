/*
 * Reacts to player events for the mock stream. On preparation it sets the prepared flag, chooses
 * muting and shows the layout. On completion it sets the loading state, ends the current playback
 * according to its play type, restores the blur overlay and refreshes chat. BlurTimeoutAction also
 * calls onAutoComplete directly.
 */
package com.brasabex.video.live.live

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.CodeConstants
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.brasabex.video.live.R
import player.AudioPlayer
import rc.VideoStateCallback

class PlayerCallback(private val activity: LiveActivity) : VideoStateCallback() {

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        super.onAutoComplete(url, *objects)
        LogUtil.logInfo(LiveActivity.TAG, "onAutoComplete")
        activity.setLoadingState(CodeConstants.instance.codeOne)
        // Only freeVideo finishes the call session and reloads; payVideo and any other type only
        // clear the video-playing flag.
        when (activity.playType) {
            "freeVideo" -> {
                activity.setFreeVideoPlaying(false)
                activity.finishCallSession()
                activity.initLoading()
            }
            "payVideo" -> {
                activity.setVideoPlaying(false)
            }
            else -> {
                activity.setVideoPlaying(false)
            }
        }
        val liveBlur = activity.findViewById<ImageView>(R.id.live_blur)
        // Alpha 1 makes the blur image fully opaque again after playback ends.
        liveBlur?.alpha = 1f
        activity.refreshChat()
    }

    override fun onPlayEvent(url: String?, vararg objects: Any?) {
        super.onPlayEvent(url, *objects)
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        LogUtil.logInfo(LiveActivity.TAG, "onPrepared")
        super.onPrepared(url, *objects)
        CommonConfig.getInstance().setVideoPrepared(true)
        // Audio stays on only for a chatGirl user type; any other or missing type is muted.
        if ("chatGirl" == activity.videoCallBean?.userType) {
            AudioPlayer.getInstance().setMuted(false)
        } else {
            AudioPlayer.getInstance().setMuted(true)
        }
        activity.findViewById<ConstraintLayout>(R.id.live_layout)?.visibility = View.VISIBLE
        activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)?.visibility =
            View.VISIBLE
    }
}
