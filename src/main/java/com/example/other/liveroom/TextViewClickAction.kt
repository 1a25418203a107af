/*
 * Singleton text view click handler that only hides the keyboard; the view is unused.
 */
package com.example.other.liveroom

import android.widget.TextView
import com.example.config.KeyboardUtil

object TextViewClickAction: (TextView) -> Unit {
    override fun invoke(view: TextView) {
        onTextClick(view)
    }

    private fun onTextClick(it: TextView) {
        KeyboardUtil.hideKeyboard()
    }
}
