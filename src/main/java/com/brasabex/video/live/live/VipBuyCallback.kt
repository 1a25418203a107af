/*
 * Purchase listener that ignores both success and failure results.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository

class VipBuyCallback: BillingRepository.BuyCallBack {
    override fun buyFailed(reason: String) {}

    override fun buySuccess(type: Int) {}
}
