/*
 * Maps video player events for PlayVideoNewActivity onto its views and the shared CommonConfig
 * state. Completion marks playback stopped, branches on call mode, resets status and shows the
 * blur again. Render start and preparation hide the blur; preparation also stores room key,
 * playing and call-active flags, audio and author info, and shows the play layout.
 */
package com.example.other.play

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.CodeConstants
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.singleClick
import com.example.config.view.CannotInputEditText
import com.example.other.R
import player.AudioPlayer
import rc.VideoStateCallback

class PlayerEventAdapter(private val activity: PlayVideoNewActivity) : VideoStateCallback() {
    override fun onAutoComplete(path: String?, vararg objects: Any?) {
        LogUtil.logInfo(PlayVideoNewActivity.TAG, "onAutoComplete")
        CommonConfig.instance.setPlaying(false)
        val mode = activity.callMode
        // freeVideo shows the rate window or finishes and resets call views; payVideo starts a
        // call again with the same room key, passing false; any other mode, including null,
        // finishes the activity.
        when (mode) {
            "freeVideo" -> {
                activity.callShowRateWindowOrFinish(false)
                activity.resetCallViews()
                activity.isCallActiveFromActivity()
            }
            "payVideo" -> activity.startCallFromActivity(activity.roomKey, false)
            else -> activity.finish()
        }
        activity.applyStatus(CodeConstants.codeZero)
        activity.findViewById<ImageView?>(R.id.live_blur)?.alpha = 1f
        super.onAutoComplete(path, *objects)
    }

    override fun onRenderStart(path: String?, vararg objects: Any?) {
        super.onRenderStart(path, *objects)
        activity.hideBlurFromActivity()
    }

    override fun onPrepared(path: String?, vararg objects: Any?) {
        super.onPrepared(path, *objects)
        LogUtil.logInfo(PlayVideoNewActivity.TAG, "onPrepared")

        // Chat input and history turn on only when the chat type is in the author whitelist and no
        // call is connected; a null chat type is checked as an empty string.
        if (CommonConfig.instance.authorWhitelist?.contains(activity.chatType ?: "") == true &&
            !activity.isCallConnected()
        ) {
            activity.findViewById<CannotInputEditText?>(R.id.edit_fake)?.singleClick(block = CannotInputTapListener(activity))
            activity.chatView?.loadHistory(activity.chatType)
            activity.updateInputState(true)
        }

        CommonConfig.instance.setRoomKey(activity.roomKey)
        activity.hideBlurFromActivity()
        CommonConfig.instance.setPlaying(true)
        CommonConfig.instance.setCallActive(true)
        // Audio playback is disabled only for the chatGirl chat type.
        AudioPlayer.getInstance().setPlayEnabled("chatGirl" != activity.chatType)

        CommonConfig.instance.setAuthorInfo(activity.girl?.authorId.toString(), PlayVideoNewActivity.authorInfoSource)
        activity.findViewById<ConstraintLayout?>(R.id.play_layout)?.visibility = View.VISIBLE
    }
}
