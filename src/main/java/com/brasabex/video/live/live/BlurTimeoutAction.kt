/*
 * Clears the gift tip and resets the live state, then ends mock stream playback, either at once or
 * after the configured blur duration. Ending playback pauses the mock_stream_camera view, stops
 * the shared AudioPlayer and reports completion to the PlayerCallback held in ref, so ref must be
 * set by then.
 */
package com.brasabex.video.live.live

import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.model.VideoCallBean
import com.brasabex.video.live.R
import kotlin.jvm.internal.Ref
import player.AudioPlayer

internal class BlurTimeoutAction(
    private val activity: LiveActivity,
    private val ref: Ref.ObjectRef<PlayerCallback?>,
    private val bean: VideoCallBean.VideoBean?
) : () -> Unit {
    override fun invoke() {
        startPlayback()
    }

    fun startPlayback() {
        activity.removeTip("giftTip")
        activity.resetLiveState()
        // A missing call bean counts as 0 and ends playback at once; a negative value schedules
        // nothing and leaves playback running.
        val blurSec = activity.videoCallBean?.getBlurSec() ?: 0
        if (blurSec > 0) {
            // After blurSec seconds, stop the mock stream and complete it
            activity.pendingTask = Runnable {
                releaseAndComplete(
                    activity,
                    ref,
                    bean
                )
            }
            // The runnable is kept in activity.pendingTask, which releaseAndComplete clears when
            // it runs; blurSec 5, for example, delays it by 5000 ms.
            ThreadUtils.runOnMainThreadDelayed(activity.pendingTask, blurSec * 1000L)
        } else if (blurSec == 0) {
            activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)?.onVideoPause()
            AudioPlayer.getInstance().stop()
            ref.element!!.onAutoComplete(bean?.playUrlList?.get(0), null)
        }
    }

    companion object {
        private fun releaseAndComplete(
            activity: LiveActivity,
            ref: Ref.ObjectRef<PlayerCallback?>,
            bean: VideoCallBean.VideoBean?
        ) {
            LogUtil.logInfo(LiveActivity.TAG, "mock_stream_camera.release()")
            activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)?.onVideoPause()
            AudioPlayer.getInstance().stop()
            ref.element!!.onAutoComplete(bean?.playUrlList?.get(0), null)
            activity.pendingTask = null
        }
    }
}
