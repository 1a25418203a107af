/*
 * Takes the same steps as ResetAndReloadAction: resets the live state first, then calls
 * initLoading.
 */
package com.brasabex.video.live.live

internal class ResetAndReloadAltAction(private val activity: LiveActivity) : () -> Unit {
    override fun invoke() {
        resetAndReloadAlt()
    }

    fun resetAndReloadAlt() {
        activity.resetLiveState()
        activity.initLoading()
    }

}
