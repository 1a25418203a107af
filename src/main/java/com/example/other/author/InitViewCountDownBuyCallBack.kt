/*
 * A purchase callback whose success and failure handlers both do nothing, so results are dropped.
 */
package com.example.other.author

import com.example.config.BillingRepository

class InitViewCountDownBuyCallBack : BillingRepository.BuyCallBack {
    override fun buySuccess(coinsNum: Int) {
    }

    override fun buyFailed(reason: String) {
    }
}
