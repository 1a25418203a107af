package com.brasabex.video.live.live

import com.example.config.CommonConfig
import com.example.config.ViewUtils

// Dismiss listener for buy coins dialog
internal class BuyCoinsDismissListener(
    private val isContinueMatching: Boolean,
    private val activity: LiveActivity
) : ViewUtils.PopDismissListener {
    /**
     * Exit only if balance is below the limit and matching should not continue. Example: balance
     * 10, limit 20 exits; balance 20 resets.
     */
    override fun onDismiss() {
        // Called when buy coins dialog is dismissed
        if (CommonConfig.CommonConfigHolder.get().coinBalance() < CommonConfig.CommonConfigHolder.get().coinLimit() && !this.isContinueMatching) {
            this.activity.cancelMatchAndExit()
        } else {
            this.activity.resetLiveState()
        }
    }
}
