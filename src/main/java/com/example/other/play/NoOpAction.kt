package com.example.other.play

/**
 * Does nothing when invoked. Use it where a lambda is required.
 */
internal class NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
