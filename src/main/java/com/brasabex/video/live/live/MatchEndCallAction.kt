/*
 * When invoked, hangs up the call first and then asks the activity to try showing the rating
 * window.
 */
package com.brasabex.video.live.live

internal class MatchEndCallAction(private val activity: LiveActivity) : () -> Unit {

    fun runEndCall() {
        activity.hangUp()
        activity.tryShowRateWindow(true)
    }

    override fun invoke() {
        runEndCall()
    }
}
