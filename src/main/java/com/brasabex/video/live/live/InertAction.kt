package com.brasabex.video.live.live

// Inert no-op action
internal object InertAction : () -> Unit {
    /**
     * Singleton no-op with no state or side effects.
     */
    override fun invoke() {
        // Does nothing
    }
}
