package com.brasabex.video.live.live

internal class CallResultHandlerB(private val activity: LiveActivity) : (Boolean) -> Unit {
    override fun invoke(isCallInitiated: Boolean) {
        handleCallResultAlt(isCallInitiated)
    }

    /**
     * Same as CallResultHandlerA: always closes the dialog and dismisses zegoHelper only on true.
     */
    fun handleCallResultAlt(isCallInitiated: Boolean) {
        activity.dismissDialog()
        if (isCallInitiated) {
            activity.zegoHelper?.dismiss()
        }
    }

}
