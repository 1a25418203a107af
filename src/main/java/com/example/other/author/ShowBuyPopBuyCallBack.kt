/*
 * A billing callback that ignores both the coin count on success and the reason on failure.
 */
package com.example.other.author

import com.example.config.BillingRepository

class ShowBuyPopBuyCallBack : BillingRepository.BuyCallBack {
    override fun buySuccess(coinsNum: Int) {
    }

    override fun buyFailed(reason: String) {
    }
}
