/*
 * When a purchase succeeds with code 0, posts an empty RxBus event tagged "CHARGE_VIP". Other
 * codes and failures do nothing.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

class MatchNoCoinBuyCallback internal constructor() : BillingRepository.BuyCallBack {

    override fun buySuccess(code: Int) {
        if (code == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {
    }
}
