package com.brasabex.video.live.live

import com.example.config.ViewUtils

// Click callback for coin purchase
internal class BuyCoinsClickCallback : ViewUtils.ClickCallBack {
    /**
     * Every index is ignored, so a click here has no effect.
     */
    override fun enoughClick(index: Int) {
        // Does nothing
    }
}
