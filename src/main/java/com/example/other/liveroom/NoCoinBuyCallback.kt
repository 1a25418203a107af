/*
 * On a purchase success with code 0, it posts a CHARGE_VIP event on RxBus; other codes and all
 * failures are ignored.
 */
package com.example.other.liveroom

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

/**
 * 金币不足弹窗的购买回调
 * */
class NoCoinBuyCallback : BillingRepository.BuyCallBack {
    override fun buySuccess(i: Int) {
        if (i == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {

    }
}
