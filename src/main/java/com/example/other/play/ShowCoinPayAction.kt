/*
 * Pauses the player view if it is present and shows the blur. It then calls startBuy for
 * coinsPerVideoCall with the arguments 1, true and true.
 */
package com.example.other.play

import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.other.R

class ShowCoinPayAction(
    private val activity: PlayVideoNewActivity,
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<NoLoadWithDoubleUrlVideo?>(R.id.player)?.onVideoPause()
        activity.showBlur()
        activity.startBuy("coinsPerVideoCall", 1, true, true)
    }
}
