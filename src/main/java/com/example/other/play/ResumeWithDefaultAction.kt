package com.example.other.play

import analytics.CallStatus

class ResumeWithDefaultAction(
    private val activity: PlayVideoNewActivity,
) : () -> Unit {
    override fun invoke() {
        activity.showBlur()
        // Status is set to codeOne between showing the blur and the call-active check.
        PlayVideoNewActivity.applyStatus(activity, CallStatus.codeOne)
        PlayVideoNewActivity.isCallActiveFromActivity(activity)
    }
}
