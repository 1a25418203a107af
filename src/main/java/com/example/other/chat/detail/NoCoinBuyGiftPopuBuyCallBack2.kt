/*
 * Purchase callback that takes no action on either success or failure.
 */
package com.example.other.chat.detail

import com.example.config.BillingRepository

internal class NoCoinBuyGiftPopuBuyCallBack2 : BillingRepository.BuyCallBack {
    override fun buySuccess(purchaseCount: Int) {
    }

    override fun buyFailed(reason: String) {
    }
}
