/*
 * Implements the billing purchase callback, and both outcomes are ignored, so a failed or
 * successful purchase triggers no action.
 */
package com.brasabex.video.live

import com.example.config.BillingRepository

class MatchFragmentBuyCallback : BillingRepository.BuyCallBack {
    override fun buyFailed(reason: String) {

    }

    override fun buySuccess(skuPrice: Int) {

    }

}
