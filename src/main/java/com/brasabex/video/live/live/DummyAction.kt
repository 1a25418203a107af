package com.brasabex.video.live.live

// Dummy no-op action
internal object DummyAction : () -> Unit {
    /**
     * Singleton no-op; calling it has no observable effect.
     */
    override fun invoke() {
        // Does nothing
    }
}
