/*
 * Pop-up button handler that opens the activity's buy dialog for the current author, passing 1 for
 * coins and 0 for VIP, with avatar URL and locale defaulting to empty.
 */
package com.example.other.play

import com.example.config.base.PopBtnClick

class ChatStartCallback(private val activity: PlayVideoNewActivity) : PopBtnClick {
    override fun onCoinBuy() {
        super.onCoinBuy()
        activity.openBuyDialog(activity.girl?.authorId!!, activity.girl?.avatarList?.get(0)?.url ?: "", 1, activity.girl?.locale ?: "")
    }

    override fun onVipBuy() {
        super.onVipBuy()
        activity.openBuyDialog(activity.girl?.authorId!!, activity.girl?.avatarList?.get(0)?.url ?: "", 0, activity.girl?.locale ?: "")
    }
}
