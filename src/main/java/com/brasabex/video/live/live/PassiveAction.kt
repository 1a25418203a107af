package com.brasabex.video.live.live

// Passive no-op action
internal object PassiveAction : () -> Unit {
    /**
     * Singleton no-op used as a default empty callback.
     */
    override fun invoke() {
        // Does nothing
    }
}
