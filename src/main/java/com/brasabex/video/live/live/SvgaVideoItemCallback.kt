package com.brasabex.video.live.live

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brasabex.video.live.R

// SVGA video item callback
internal class SvgaVideoItemCallback(
    private val view: SVGAImageView,
    private val activity: LiveActivity
) : SVGAParser.ParseCompletion {
    /**
     * On a failed parse the follow icon is shown again so it never stays hidden.
     */
    override fun onError() {
        // Called when video item fails to load
        view.setVisibility(View.INVISIBLE)
        (this.activity.findViewById<View>(R.id.iv_follow) as ImageView).setVisibility(View.VISIBLE)
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        // Called when video item loads successfully
        view.setVisibility(View.VISIBLE)
        // A single loop makes the animation play once.
        view.setLoops(1)
        // The item must be set before stepping to a frame.
        view.setVideoItem(videoItem)
        // Rewinds to frame 0 and starts playback.
        view.stepToFrame(0, true)
    }
}
