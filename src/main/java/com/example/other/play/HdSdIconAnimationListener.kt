/*
 * Acts only when the animation ends, setting the quality icon from the activity's current stream
 * type. It shows the HD drawable for BIG and the SD drawable for any other type. Start and repeat
 * events are ignored, and a missing icon view is skipped.
 */
package com.example.other.play

import android.view.animation.Animation
import android.widget.ImageView
import com.example.other.R
import im.zego.zegoexpress.constants.ZegoVideoStreamType

class HdSdIconAnimationListener(
    private val activity: PlayVideoNewActivity,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        if (activity.videoStreamType == ZegoVideoStreamType.BIG) {
            activity.findViewById<ImageView>(R.id.iv_hd_sd)?.setImageResource(R.drawable.icon_hd)
        } else {
            activity.findViewById<ImageView>(R.id.iv_hd_sd)?.setImageResource(R.drawable.icon_sd)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
