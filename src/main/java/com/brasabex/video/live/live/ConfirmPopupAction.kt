/*
 * Callback for a confirmed popup that restarts the activity's loading through initLoading.
 */
package com.brasabex.video.live.live

internal class ConfirmPopupAction(private val activity: LiveActivity) : () -> Unit {
    override fun invoke() {
        onPopupConfirmed()
    }

    fun onPopupConfirmed() {
        activity.initLoading()
    }

}
