/*
 * On any successful purchase code, and only when built with isFinish true, it releases the buy
 * popup's billing, logs the event, and posts finishing the activity to the main thread. A failed
 * purchase is ignored.
 */
package com.example.other.play

import com.example.config.BillingRepository
import com.example.config.LogUtil
import com.example.config.ThreadUtils

class ShowBuyPopCallback(
    private val isFinish: Boolean,
    private val activity: PlayVideoNewActivity,
) : BillingRepository.BuyCallBack {
    override fun buySuccess(i: Int) {
        if (isFinish) {
            activity.buyPopup?.releaseBilling()
            LogUtil.logInfo(PlayVideoNewActivity.TAG, "isFinish")
            ThreadUtils.runOnMainThread { activity.finish() }
        }
    }

    override fun buyFailed(reason: String) {
    }
}
