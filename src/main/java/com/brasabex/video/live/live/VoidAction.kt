package com.brasabex.video.live.live

// Void no-op action
internal object VoidAction : () -> Unit {
    /**
     * Singleton no-op; safe to share because it holds no state.
     */
    override fun invoke() {
        // Does nothing
    }
}
