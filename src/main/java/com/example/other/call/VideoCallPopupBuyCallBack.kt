/*
 * Billing purchase callback with empty handlers, so neither outcome triggers anything.
 */
package com.example.other.call

import com.example.config.BillingRepository

class VideoCallPopupBuyCallBack : BillingRepository.BuyCallBack {

    override fun buyFailed(reason: String) {
    }

    override fun buySuccess(orderNo: Int) {
    }
}
