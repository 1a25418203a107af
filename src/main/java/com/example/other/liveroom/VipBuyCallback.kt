/*
 * Every purchase success marks the activity as paid-unlocked, and code 0 also posts a CHARGE_VIP
 * RxBus event; failures are ignored.
 */
package com.example.other.liveroom

import com.example.config.BillingRepository
import com.hwangjr.rxbus.RxBus

/**
 * 购买VIP和金币回调
 * */
class VipBuyCallback(private val activity: LiveRoomActivity) : BillingRepository.BuyCallBack {
    override fun buySuccess(i: Int) {
        activity.setPaidUnlocked(true)
        if (i == 0) {
            RxBus.get().post("CHARGE_VIP", "")
        }
    }

    override fun buyFailed(reason: String) {

    }
}
