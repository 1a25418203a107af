/*
 * Singleton no-op callback; the free-time-end dialog uses it as its cancel action.
 */
package com.example.other.liveroom

object EmptyActionUca: Function0<Unit> {
    override fun invoke() {
        execute()
    }

    private fun execute() {

    }
}
