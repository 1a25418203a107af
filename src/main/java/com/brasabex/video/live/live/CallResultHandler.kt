/*
 * Closes the activity's dialog after a call attempt and, only when the call was started, also
 * dismisses zegoHelper.
 */
package com.brasabex.video.live.live

internal class CallResultHandler(private val activity: LiveActivity) : (Boolean) -> Unit {
    override fun invoke(isCallInitiated: Boolean) {
        handleCallResult(isCallInitiated)
    }

    fun handleCallResult(isCallInitiated: Boolean) {
        activity.dismissDialog()
        if (isCallInitiated) {
            activity.zegoHelper?.dismiss()
        }
    }

}
