/*
 * After a successful purchase made during initial loading, resets the live screen state on the UI
 * thread. A purchase failure does nothing.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository

class MatchBuyCallback internal constructor(
    private val isInitLoading: Boolean,
    private val activity: LiveActivity
) : BillingRepository.BuyCallBack {

    override fun buySuccess(code: Int) {
        if (isInitLoading) {
            activity.runOnUiThread { activity.resetLiveState() }
        }
    }

    override fun buyFailed(reason: String) {
    }
}
