/*
 * A purchase callback that ignores every result because its success and failure handlers are
 * empty.
 */
package com.example.other.play

import com.example.config.BillingRepository

class VipBuyPopCallback : BillingRepository.BuyCallBack {
    override fun buyFailed(reason: String) {
        // do nothing.
    }

    override fun buySuccess(i: Int) {
        // do nothing.
    }
}
