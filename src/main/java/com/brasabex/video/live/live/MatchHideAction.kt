/*
 * When invoked, resets the live activity's state wherever a no-argument lambda is expected.
 */
package com.brasabex.video.live.live

internal class MatchHideAction(private val activity: LiveActivity) : () -> Unit {

    fun runHide() {
        activity.resetLiveState()
    }

    override fun invoke() {
        runHide()
    }
}
