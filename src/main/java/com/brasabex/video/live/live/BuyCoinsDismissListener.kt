package com.brasabex.video.live.live

import com.example.config.CommonConfig
import com.example.config.ViewUtils

// Dismiss listener for buy coins dialog
internal class BuyCoinsDismissListener(
    private val isContinueMatching: Boolean,
    private val activity: LiveActivity
) : ViewUtils.PopDismissListener {
    /** The call the store was opened for. */
    private val call = activity.videoCallBean

    /**
     * Exit only if balance is below the limit and matching should not continue. Example: balance
     * 10, limit 20 exits; balance 20 resets, but a running call (a gift's store) keeps its screen.
     * A call paused for coins is left, room and camera too, and matching goes on.
     */
    override fun onDismiss() {
        // Called when buy coins dialog is dismissed
        if (CommonConfig.CommonConfigHolder.get().coinBalance() < CommonConfig.CommonConfigHolder.get().coinLimit() && !this.isContinueMatching) {
            this.activity.cancelMatchAndExit()
        } else if (this.isContinueMatching) {
            // A store that a later call's store replaced leaves that call be.
            if (this.activity.videoCallBean !== this.call) return
            this.activity.hangUp()
            this.activity.initLoading()
        } else if (!this.activity.isTimerRunning()) {
            this.activity.resetLiveState()
        }
    }
}
