/*
 * After a successful purchase with code 0, posts an empty payload under the CHARGE_VIP bus tag so
 * subscribers can react. Other codes and failures do nothing.
 */
package com.brasabex.video.live.live

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

class ChargeVipBuyCallBack : BillingRepository.BuyCallBack {
    @Override
    override fun buySuccess(i: Int) {
        if (i == 0)
            RxBus.get().post("CHARGE_VIP", "")
    }
    @Override
    override fun buyFailed(reason: String) {

    }
}
