/*
 * Receives the decoded SVGA asset, plays it once from frame 0 in the popup's svgaView, and
 * attaches SvgaPlayCallback for the timed dismiss. A decode error does nothing.
 */
package com.example.config.view

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class VideoLoadCallback(private val popup: ReceiveSuccessPopup) :
    SVGAParser.ParseCompletion {
    override fun onError() {}

    override fun onComplete(videoItem: SVGAVideoEntity) {
        //Loop count
        popup.svgaView?.loops = 1
        //svga object set into view
        popup.svgaView?.videoItem = videoItem
        popup.svgaView?.stepToFrame(0, true)
        popup.svgaView?.callback = SvgaPlayCallback(popup)
    }
}
