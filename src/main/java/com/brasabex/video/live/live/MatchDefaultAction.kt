/*
 * A shared no-argument action whose invoke calls an empty run, so it does nothing.
 */
package com.brasabex.video.live.live

internal object MatchDefaultAction : () -> Unit {

    fun run() {
    }

    override fun invoke() {
        run()
    }
}
