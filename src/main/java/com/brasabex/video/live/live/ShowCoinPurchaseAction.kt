package com.brasabex.video.live.live

import android.view.View
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.brasabex.video.live.R

// Show coin purchase dialog action
internal class ShowCoinPurchaseAction(
    private val activity: LiveActivity
) : () -> Unit {
    /**
     * The mock video and call are stopped before the purchase dialog opens.
     */
    override fun invoke() {
        // Pause stream and show coin purchase dialog
        val video: NoLoadWithDoubleUrlVideo? = activity.findViewById<View>(R.id.mock_stream_camera) as NoLoadWithDoubleUrlVideo?
        video?.onVideoPause()
        activity.stopMockCall()
        // Opens the coin purchase dialog through the activity with these fixed arguments.
        activity.showCoinPurchase("coinsPerVideoCall", 1, true)
    }
}
