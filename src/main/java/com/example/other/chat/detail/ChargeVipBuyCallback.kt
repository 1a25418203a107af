/*
 * Posts "CHARGE_VIP" on the RxBus when a purchase succeeds with type 0; failed purchases do
 * nothing.
 */
package com.example.other.chat.detail

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

internal class ChargeVipBuyCallback : BillingRepository.BuyCallBack {
    override fun buySuccess(type: Int) {
        if (type == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {}
}
