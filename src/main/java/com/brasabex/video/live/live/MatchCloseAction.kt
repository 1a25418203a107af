/*
 * When invoked, tells the live activity to finish hanging up.
 */
package com.brasabex.video.live.live

internal class MatchCloseAction(private val activity: LiveActivity) : () -> Unit {

    fun runClose() {
        activity.onHangUpFinish()
    }

    override fun invoke() {
        runClose()
    }
}
