/*
 * Dismisses the loading dialog on each update, and dismisses the status dialog, if present, only
 * when isPlaying is true.
 */
package com.example.other.play

class PlaybackUpdateCallbackB(
    private val activity: PlayVideoNewActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(isPlaying: Boolean) {
        activity.dismissLoadingDialog()

        if (isPlaying) {
            activity.statusDialog?.dismiss()
        }
    }
}
