/*
 * Purchase callback whose success and failure handlers both do nothing, so every result is
 * ignored.
 */
package com.example.config.base.fragment

import com.example.config.BillingRepository

class OpenBuyCountDownCallBack internal constructor() : BillingRepository.BuyCallBack {
    override fun buyFailed(reason: String) {
    }

    override fun buySuccess(code: Int) {
    }
}
