/*
 * A billing callback whose success and failure handlers both do nothing.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository

class MatchVipBuyCallback internal constructor() : BillingRepository.BuyCallBack {

    override fun buyFailed(reason: String) {
    }

    override fun buySuccess(code: Int) {
    }
}
