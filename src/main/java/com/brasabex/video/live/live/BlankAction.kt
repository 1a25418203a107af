package com.brasabex.video.live.live

// Blank no-op action
internal object BlankAction : () -> Unit {
    /**
     * Singleton no-op used as a placeholder callback with no side effects.
     */
    override fun invoke() {
        // Does nothing
    }
}
