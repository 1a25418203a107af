package com.example.config.view

import kb.g_2
import kb.j_2

class VideoLoadCallback(private val popup: ReceiveSuccessPopup) :
    g_2.d_2 {
    override fun a() {}

    /**
     * Sets the view to play once. If svgaView is null, every step is skipped and nothing plays.
     */
    override fun b(videoItem: j_2) {
        //Loop count
        popup.svgaView?.loops = 1
        //svga object set into view
        popup.svgaView?.videoItem = videoItem
        popup.svgaView?.w(0, true)
        popup.svgaView?.callback = SvgaPlayCallback(popup)
    }
}
