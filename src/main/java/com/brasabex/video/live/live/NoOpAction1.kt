/*
 * A shared Function0 that does nothing; the private constructor makes the companion instance the
 * only object.
 */
package com.brasabex.video.live.live

/**
 * 实现一个空的回调
 */
class NoOpAction1 private constructor() : Function0<Unit> {
    override fun invoke() {
    }

    companion object {
        val instance = NoOpAction1()
    }
}
