/*
 * After a successful purchase, runs the activity's loading step again on the UI thread, but only
 * when constructed with isInitLoading set to true. Failures are ignored.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository

class ShowBuyPopBuyCallBack(
    private val isInitLoading: Boolean,
    private val activity: LiveActivity
) : BillingRepository.BuyCallBack {
    @Override
    override fun buySuccess(i: Int) {
        if (isInitLoading)
            activity.runOnUiThread { activity.initLoading() }
    }

    @Override
    override fun buyFailed(reason: String) {
    }
}
