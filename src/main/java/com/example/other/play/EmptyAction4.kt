package com.example.other.play

/**
 * A singleton no-op action with an empty invoke.
 */
object EmptyAction4 : () -> Unit {
    override fun invoke() {}
}
