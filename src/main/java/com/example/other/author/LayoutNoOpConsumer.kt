/*
 * A single shared function object that takes a LinearLayout and does nothing with it.
 */
package com.example.other.author

import android.widget.LinearLayout

object LayoutNoOpConsumer : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
    }
}
