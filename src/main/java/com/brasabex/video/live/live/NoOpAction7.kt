/*
 * A Function0 that does nothing; the private constructor leaves the companion instance as its only
 * object.
 */
package com.brasabex.video.live.live

class NoOpAction7 private constructor() : Function0<Unit> {
    override fun invoke() {
    }

    companion object {
        val instance = NoOpAction7()
    }
}
