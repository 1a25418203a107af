/*
 * Draws the text it covers with a strike-through in a fixed colour; PayActivity uses it to cross
 * out the original price on the pay button.
 */
package com.example.config.coin

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 删除线
 */
class StrikethroughSpan : ClickableSpan() {
    /**
     * Clicking does nothing; the span is used only for how it draws.
     */
    override fun onClick(view: View) = Unit

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Assigning instead of OR-ing replaces every paint flag set before, including the
        // underline from super, so only strike-through remains.
        ds.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Overrides the link colour that super applied.
        ds.color = Color.parseColor("#EAEAEA")
    }
}
