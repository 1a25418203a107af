/*
 * Shows the blur over the call screen, then acts on the call's blurSec. A positive value registers
 * a blur end action and posts hideTipRunnable after that many seconds. Zero or a missing bean
 * stops playback at once, and a negative value does nothing more. Stopping pauses the player view,
 * stops the shared AudioPlayer and reports auto-completion with the first play URL.
 */
package com.example.other.play

import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.other.R
import kotlin.jvm.internal.Ref
import player.AudioPlayer

class BlurTimeoutAction(
    private val activity: PlayVideoNewActivity,
    private val adapterRef: Ref.ObjectRef<PlayerEventAdapter>,
) : () -> Unit {
    override fun invoke() {
        activity.showBlur()
        if ((activity.videoCallBean?.blurSec ?: 0) > 0) {
            // Stops playback once the blur period posted below has elapsed
            activity.setBlurEndAction {
                LogUtil.logInfo(PlayVideoNewActivity.TAG, "mock_stream_camera.release()")
                activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)?.onVideoPause()
                AudioPlayer.getInstance().stop()
                adapterRef.element!!.onAutoComplete(activity.videoCallBean?.video?.playUrlList?.get(0), null)
                activity.setBlurEndAction(null)
            }
            // Seconds become milliseconds here: a blurSec of 5 gives a 5000 ms delay.
            ThreadUtils.runOnMainThreadDelayed(
                activity.hideTipRunnable,
                (activity.videoCallBean?.blurSec ?: 0) * 1000L
            )
        } else if ((activity.videoCallBean?.blurSec ?: 0) == 0) {
            activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.player)?.onVideoPause()
            AudioPlayer.getInstance().stop()
            adapterRef.element!!.onAutoComplete(activity.videoCallBean?.video?.playUrlList?.get(0), null)
        }
    }
}
