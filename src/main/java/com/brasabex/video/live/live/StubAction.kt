package com.brasabex.video.live.live

// Stub no-op action
internal object StubAction : () -> Unit {
    /**
     * Singleton no-op standing in for an action that does nothing.
     */
    override fun invoke() {
        // Does nothing
    }
}
