package com.brasabex.video.live.live

import com.example.config.BillingRepository

// Buy operation callback
internal class BuyCoinsBuyCallback : BillingRepository.BuyCallBack {
    /**
     * Failure reason is discarded; nothing reacts to a failed purchase.
     */
    override fun buyFailed(reason: String) {
        // Called when a purchase fails
    }

    /**
     * The purchased amount is discarded as well.
     */
    override fun buySuccess(amount: Int) {
        // Called when a purchase succeeds
    }
}
