/*
 * A singleton Unit-returning action; all references point to the same object.
 */
package com.example.other.author

object NoOpActionB : Function0<Unit> {
    override fun invoke() {
        // No-op
    }
}
