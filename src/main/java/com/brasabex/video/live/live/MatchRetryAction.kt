/*
 * When invoked, hangs up the call first and then asks the activity to try the rating window.
 */
package com.brasabex.video.live.live

internal class MatchRetryAction(private val activity: LiveActivity) : () -> Unit {

    fun runEndCallRetry() {
        activity.hangUp()
        activity.tryShowRateWindow(true)
    }

    override fun invoke() {
        runEndCallRetry()
    }
}
