package com.brasabex.video.live.live

// Null no-op action
internal object NullAction : () -> Unit {
    /**
     * Singleton no-op supplied where a non-null action is required.
     */
    override fun invoke() {
        // Does nothing
    }
}
