/*
 * Posts an empty CHARGE_VIP RxBus event only when buySuccess receives 0, and ignores failures and
 * other codes.
 */
package com.example.other.play

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

class NoCoinPopCallback : BillingRepository.BuyCallBack {
    override fun buySuccess(i: Int) {
        if (i == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {
    }
}
