package com.brasabex.video.live.live

// Simple no-op action
internal object EmptyAction : () -> Unit {
    /**
     * Shared singleton for when a callback is required but nothing should happen.
     */
    override fun invoke() {
        // Does nothing
    }
}
