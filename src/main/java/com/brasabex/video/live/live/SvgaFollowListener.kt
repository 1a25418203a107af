package com.brasabex.video.live.live

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.brasabex.video.live.R

// SVGA follow animation listener
internal class SvgaFollowListener(
    private val view: SVGAImageView,
    private val activity: LiveActivity
) : SVGACallback {

    /**
     * Restores the follow icon so it is visible again once the animation view is hidden.
     */
    override fun onFinished() {
        // Hide the animation and show the follow icon again
        view.setVisibility(View.INVISIBLE)
        // Runs only after the view is made invisible.
        view.clear()
        (this.activity.findViewById<View>(R.id.iv_follow) as ImageView).setVisibility(View.VISIBLE)
    }

    /**
     * Frame progress is ignored.
     */
    override fun onStep(frame: Int, percentage: Double) {
        // Called at each frame
    }

    override fun onRepeat() {
        // Does nothing
    }

    override fun onPause() {
        // Called when animation pauses
    }
}
