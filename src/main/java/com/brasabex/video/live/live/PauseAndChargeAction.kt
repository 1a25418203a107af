/*
 * Pauses the mock stream view if it is present, resets the live state and then opens the coin
 * purchase prompt for coinsPerVideoCall.
 */
package com.brasabex.video.live.live

import com.example.cache.NoLoadWithDoubleUrlVideo
import com.brasabex.video.live.R

internal class PauseAndChargeAction(private val activity: LiveActivity) : () -> Unit {
    override fun invoke() {
        pauseAndSpendCoins()
    }

    fun pauseAndSpendCoins() {
        val v = activity.findViewById<NoLoadWithDoubleUrlVideo>(R.id.mock_stream_camera)
        v?.onVideoPause()
        activity.resetLiveState()
        activity.showCoinPurchase(
            "coinsPerVideoCall",
            1,
            true
        )
    }

}
