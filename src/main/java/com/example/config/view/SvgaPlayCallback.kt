package com.example.config.view

import com.opensource.svgaplayer.SVGACallback

class SvgaPlayCallback(private val popup: ReceiveSuccessPopup) : SVGACallback {
    /**
     * Dismisses the popup 1000 ms after onFinished() fires. Nothing happens if mainLayout is null.
     */
    override fun onFinished() {
        popup.mainLayout?.postDelayed({
            dismissPopup(popup)
        }, 1000)
    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onRepeat() {

    }

    override fun onPause() {

    }

    private fun dismissPopup(popup: ReceiveSuccessPopup) {
        popup.dismiss()
    }
}
