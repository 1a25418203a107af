/*
 * Singleton no-op callback: invoke only calls an empty private method.
 */
package com.example.other.liveroom

object EmptyActionJ: Function0<Unit> {
    override fun invoke() {
        execute()
    }

    private fun execute() {

    }
}
