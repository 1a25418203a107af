/*
 * Wraps the activity's onHangUpFinish as a no-argument function that can be passed as a callback.
 */
package com.brasabex.video.live.live

class OnHangUpFinishAction(private val activity: LiveActivity) : Function0<Unit> {
    override fun invoke() {
        activity.onHangUpFinish()
    }
}
