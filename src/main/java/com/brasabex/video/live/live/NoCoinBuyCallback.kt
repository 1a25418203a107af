/*
 * On a successful purchase of type 0, posts a CHARGE_VIP event with an empty payload on RxBus;
 * other types and failures are ignored.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

class NoCoinBuyCallback : BillingRepository.BuyCallBack {
    override fun buySuccess(type: Int) {
        if (type == 0) {
            RxBus.get()
                .post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {

    }

}
