/*
 * Calling this function object returns Unit without doing anything.
 */
package com.example.other.play

internal class StubAction : () -> Unit {
    override fun invoke() = Unit
}
