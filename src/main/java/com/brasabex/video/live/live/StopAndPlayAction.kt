/*
 * Switches from the mock preview to the real call stream. It clears the gift tip, stops the mock
 * call, pauses the preview video and audio, then starts the shared player on the first play URL.
 */
package com.brasabex.video.live.live

import android.view.View
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.model.VideoCallBean
import com.brasabex.video.live.R
import kotlin.jvm.internal.Ref
import player.AudioPlayer

// Stop video and play action
internal class StopAndPlayAction(
    private val activity: LiveActivity,
    private val matchPlayerCallback: Ref.ObjectRef<MatchPlayerCallback>,
    private val videoBean: VideoCallBean.VideoBean?
) : () -> Unit {
    override fun invoke() {
        // Stop the video and play the call stream
        activity.removeTip("giftTip")
        activity.stopMockCall()

        val video: NoLoadWithDoubleUrlVideo? = activity.findViewById<View>(R.id.mock_stream_camera) as NoLoadWithDoubleUrlVideo?
        video?.onVideoPause()
        AudioPlayer.getInstance().stop()

        // A null bean or null URL list passes a null URL to the player.
        matchPlayerCallback.element.startPlay(
            videoBean?.getPlayUrlList()?.get(0),
            null
        )
    }
}
