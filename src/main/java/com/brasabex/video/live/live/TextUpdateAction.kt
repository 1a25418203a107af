/*
 * Sets the TextView's text, ignoring empty strings so the current text stays.
 */
package com.brasabex.video.live.live

import android.widget.TextView

// Text update action
internal class TextUpdateAction(
    private val textView: TextView
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (!text.isNullOrEmpty()) {
            textView.setText(text)
        }
    }
}
