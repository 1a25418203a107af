/*
 * Implements the purchase callback with handlers that ignore both success and failure.
 */
package com.example.config.view

import com.example.config.BillingRepository

class ShowBuyBuyCallBack:BillingRepository.BuyCallBack {
    override fun buySuccess(seconds: Int) {

    }

    override fun buyFailed(reason: String) {

    }
}
