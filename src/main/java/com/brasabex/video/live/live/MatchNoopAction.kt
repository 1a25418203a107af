/*
 * A shared no-argument action whose invoke calls an empty run, so it has no effect.
 */
package com.brasabex.video.live.live

internal object MatchNoopAction : () -> Unit {

    fun run() {
    }

    override fun invoke() {
        run()
    }
}
