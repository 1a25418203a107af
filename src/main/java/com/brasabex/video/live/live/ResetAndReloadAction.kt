/*
 * Resets the activity's live state and then starts loading again, in that order.
 */
package com.brasabex.video.live.live

internal class ResetAndReloadAction(private val activity: LiveActivity) : () -> Unit {
    override fun invoke() {
        resetAndReload()
    }

    fun resetAndReload() {
        activity.resetLiveState()
        activity.initLoading()
    }

}
