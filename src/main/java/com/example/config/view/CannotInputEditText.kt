package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input box that only looks like one: it takes no focus and opens no keyboard, so a click on
 * it can open the real input elsewhere.
 */
class CannotInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    init {
        isFocusable = false
        isFocusableInTouchMode = false
        isCursorVisible = false
    }

    override fun onCheckIsTextEditor(): Boolean = false
}
