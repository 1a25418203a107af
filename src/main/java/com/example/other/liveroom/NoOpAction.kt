/*
 * Shared singleton callable whose invoke has no effect.
 */
package com.example.other.liveroom

internal object NoOpAction : () -> Unit {
    private fun doNothing() {
        // do nothing
    }

    override fun invoke() {
        doNothing()
    }
}
