/*
 * A stateless singleton Function0; every caller shares this one instance.
 */
package com.example.other.author

object NoOpActionA : Function0<Unit> {
    override fun invoke() {
        // No-op
    }
}
