package com.brasabex.video.live.live

// Silent no-op action
internal object SilentAction : () -> Unit {
    /**
     * Singleton no-op passed where an action is required but unused.
     */
    override fun invoke() {
        // Does nothing
    }
}
