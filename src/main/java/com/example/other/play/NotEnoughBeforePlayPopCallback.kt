/*
 * A purchase callback whose success and failure handlers both do nothing.
 */
package com.example.other.play

import com.example.config.BillingRepository

class NotEnoughBeforePlayPopCallback : BillingRepository.BuyCallBack {
    override fun buyFailed(reason: String) {
    }

    override fun buySuccess(i: Int) {
        // do nothing.
    }
}
