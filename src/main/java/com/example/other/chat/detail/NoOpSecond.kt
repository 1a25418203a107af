/*
 * Shared callback object that does nothing when it is invoked.
 */
package com.example.other.chat.detail

internal object NoOpSecond : () -> Unit {
    override operator fun invoke() = noOp()
    private val noOp: () -> Unit = {}
}
