package com.brasabex.video.live.live

// Idle no-op action
internal object IdleAction : () -> Unit {
    /**
     * Singleton no-op; invoking it any number of times changes nothing.
     */
    override fun invoke() {
        // Does nothing
    }
}
