/*
 * Shows the blur, applies status CodeConstants.codeOne, and only after that calls
 * isCallActiveFromActivity on the activity.
 */
package com.example.other.play

import app.analytics.CodeConstants

class ResumeWithDefaultAction(
    private val activity: PlayVideoNewActivity,
) : () -> Unit {
    override fun invoke() {
        activity.showBlur()
        PlayVideoNewActivity.applyStatus(activity, CodeConstants.codeOne)
        PlayVideoNewActivity.isCallActiveFromActivity(activity)
    }
}
