/*
 * On success with a purchase count of zero, posts an empty CHARGE_VIP event on RxBus; other counts
 * and failures do nothing.
 */
package com.example.other.chat.detail

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

internal class ShowBuyPopCallBack4 : BillingRepository.BuyCallBack {
    override fun buySuccess(purchaseCount: Int) {
        if (purchaseCount == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {
    }
}
