/*
 * Callback that opens the activity's buy dialog with fixed arguments each time it is invoked.
 */
package com.example.other.liveroom

class RechargeAction(private val activity: LiveRoomActivity) : (() -> Unit) {
    override fun invoke() {
        onRechargeRequested()
    }

    private fun onRechargeRequested() {
        activity.showBuyDialog("", 1, true, false, "", "")
    }
}
