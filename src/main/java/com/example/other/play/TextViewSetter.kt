/*
 * Sets the received text on the view, ignoring empty strings.
 */
package com.example.other.play

import android.widget.TextView

internal class TextViewSetter(
    private val view: TextView
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (!text.isNullOrEmpty()) view.text = text
    }
}
