/*
 * Shows the blur over the activity, then calls isCallActiveFromActivity on it.
 */
package com.example.other.play

class ResumeAndStartAction(
    private val activity: PlayVideoNewActivity,
) : () -> Unit {
    override fun invoke() {
        activity.showBlur()
        PlayVideoNewActivity.isCallActiveFromActivity(activity)
    }
}
