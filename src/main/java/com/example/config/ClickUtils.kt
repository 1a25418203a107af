/*
 * Throttles clicks on a view. singleClick stores an interval in a view tag and installs a listener
 * that runs the block only when at least that many milliseconds have passed since the last
 * accepted click, whose time is kept in a second tag.
 */
package com.example.config

import android.view.View

fun <T : View> T.singleClick(intervalTimeMillis: Long = 1000L, block: (T) -> Unit) {
    setClickInterval(intervalTimeMillis)
    setOnClickListener { dispatchClick(block, it) }
}

private fun <T : View> T.setClickInterval(millis: Long) = setTag(1123461123, millis)

private fun <T : View> T.setLastClickTime(time: Long) = setTag(1123460103, time)

/**
 * With no stored time, -1001 lets the first click pass, since now minus -1001 exceeds the default
 * 1000 ms interval.
 */
private fun <T : View> T.getLastClickTime(): Long = getTag(1123460103) as Long? ?: -1001L

private fun <T : View> T.getClickInterval(): Long = getTag(1123461123) as Long? ?: 1000L

private fun <T : View> T.checkClickInterval(): Boolean {
    val time = System.currentTimeMillis()
    var result = false
    if (time - getLastClickTime() >= getClickInterval()) {
        result = true
        setLastClickTime(time)
    }
    return result
}

private fun <T : View> T.dispatchClick(block: (T) -> Unit, view: View) {
    if (checkClickInterval()) {
        block(view as T)
    }
}

/** The same throttled click, called as ViewClickUtils.singleClick(view) { }. */
object ViewClickUtils {
    fun <T : View> singleClick(view: T, intervalTimeMillis: Long = 1000L, block: (T) -> Unit) =
        view.singleClick(intervalTimeMillis, block)
}
