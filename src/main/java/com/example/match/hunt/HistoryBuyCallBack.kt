/*
 * Purchase callback that ignores both the success result and the failure reason.
 */
package com.example.match.hunt

import com.example.config.BillingRepository

class HistoryBuyCallBack : BillingRepository.BuyCallBack {
    override fun buySuccess(result: Int) {

    }

    override fun buyFailed(reason: String) {

    }
}
