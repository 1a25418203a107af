/*
 * Both callback bodies are empty, so the success code and the failure reason go unused.
 */
package com.example.other.liveroom

import com.example.config.BillingRepository

/**
 * 购买弹窗回调，结果不做处理
 * */
class BuyPopCallback : BillingRepository.BuyCallBack {
    override fun buySuccess(i: Int) {

    }

    override fun buyFailed(reason: String) {

    }
}
