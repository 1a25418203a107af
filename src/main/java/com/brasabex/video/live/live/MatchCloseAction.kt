package com.brasabex.video.live.live

/**
 * Invoking it calls finishHungOut on the activity.
 */
internal class MatchCloseAction(private val activity: LiveActivityMatchX) : () -> Unit {

    fun runClose() {
        activity.finishHungOut()
    }

    override fun invoke() {
        runClose()
    }
}
