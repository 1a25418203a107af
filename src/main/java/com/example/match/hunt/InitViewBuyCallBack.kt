/*
 * Purchase callback whose success and failure handlers both return without doing anything.
 */
package com.example.match.hunt

import com.example.config.BillingRepository

/**
 * 不处理
 */
class InitViewBuyCallBack : BillingRepository.BuyCallBack {

    override fun buySuccess(result: Int) {

    }

    override fun buyFailed(reason: String) {

    }
}
