/*
 * Purchase callback that posts an empty CHARGE_VIP event through RxBus only for a zero purchase
 * count; failures do nothing.
 */
package com.example.other.chat.detail

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

internal class ShowBuyPopCallBack2 : BillingRepository.BuyCallBack {
    override fun buySuccess(purchaseCount: Int) {
        if (purchaseCount == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {
    }
}
