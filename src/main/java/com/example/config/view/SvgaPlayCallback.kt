package com.example.config.view

import kb.b_2

class SvgaPlayCallback(private val popup: ReceiveSuccessPopup) : b_2 {
    /**
     * Dismisses the popup 1000 ms after a() fires. Nothing happens if mainLayout is null.
     */
    override fun a() {
        popup.mainLayout?.postDelayed({
            dismissPopup(popup)
        }, 1000)
    }

    override fun b(frame: Int, percentage: Double) {

    }

    override fun c() {

    }

    override fun onPause() {

    }

    private fun dismissPopup(popup: ReceiveSuccessPopup) {
        popup.y()
    }
}
