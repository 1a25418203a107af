/*
 * Both callback bodies are empty, so purchase results cause no change here.
 */
package com.example.other.liveroom

import com.example.config.BillingRepository

/**
 * VIP购买弹窗回调，结果不做处理
 * */
class VipPopBuyCallback : BillingRepository.BuyCallBack {
    override fun buySuccess(i: Int) {

    }

    override fun buyFailed(reason: String) {

    }
}
