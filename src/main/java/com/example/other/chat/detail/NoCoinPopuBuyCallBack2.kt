/*
 * Posts an empty CHARGE_VIP event on RxBus when a purchase succeeds with count zero; failures are
 * ignored.
 */
package com.example.other.chat.detail

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

internal class NoCoinPopuBuyCallBack2 : BillingRepository.BuyCallBack {
    override fun buySuccess(purchaseCount: Int) {
        if (purchaseCount == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {
    }
}
