/*
 * After a successful purchase, runs the activity's loading step again on the UI thread. A failed
 * purchase is ignored.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository

class BlueTipBuyCallBack(private val activity: LiveActivity) : BillingRepository.BuyCallBack {
    @Override
    override fun buySuccess(i: Int) {
        activity.runOnUiThread { activity.initLoading() }
    }

    @Override
    override fun buyFailed(reason: String) {

    }
}
