/*
 * When a purchase succeeds with type 0, posts "CHARGE_VIP" on the RxBus and then re-adds the
 * message to the chat fragment on the main thread; failures do nothing.
 */
package com.example.other.chat.detail

import com.example.config.BillingRepository
import com.example.config.ThreadUtils
import com.example.config.model.ChatItem
import com.hwangjr.rxbus.RxBus

internal class UnlockPhotoBuyCallback(
    private val fragment: ChatFragment,
    private val msg: ChatItem
) : BillingRepository.BuyCallBack {
    override fun buySuccess(type: Int) {
        if (type == 0) {
            RxBus.get().post("CHARGE_VIP", "")
            ThreadUtils.runOnMainThread {
                fragment.onItemAdded(msg)
            }
        }
    }

    override fun buyFailed(reason: String) {
    }
}
