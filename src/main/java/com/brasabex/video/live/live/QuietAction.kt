package com.brasabex.video.live.live

// Quiet no-op action
internal object QuietAction : () -> Unit {
    /**
     * Singleton no-op accepted wherever a zero-argument action is needed.
     */
    override fun invoke() {
        // Does nothing
    }
}
