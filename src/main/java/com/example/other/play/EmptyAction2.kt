package com.example.other.play

/**
 * A shared no-argument action that does nothing when invoked.
 */
object EmptyAction2 : () -> Unit {
    override fun invoke() {}
}
