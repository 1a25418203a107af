/*
 * Purchase callback that ignores both the purchase count on success and the failure reason.
 */
package com.example.other.chat.detail

import com.example.config.BillingRepository

internal class VipBuyPopBuyCallBack : BillingRepository.BuyCallBack {
    override fun buySuccess(purchaseCount: Int) {
        // No-op
    }

    override fun buyFailed(reason: String) {
        // No-op
    }
}
