/*
 * Makes a text view whose layout width follows its text. Each non-empty setText posts a step that
 * measures the text with the view's paint and writes that width plus padding into the layout
 * params. onMeasure only logs the measure specs before measuring as usual.
 */
package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.example.config.LogUtil
import kotlin.math.ceil

class RewriteTextView : AppCompatTextView {
    /**
     * Length of the last text set, 0 for null; it decides whether the width changes and is logged.
     */
    var testSize = 0

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        LogUtil.logDebug(
            "loading_name",
            "w-mode:$text,:$widthSpecMode,$widthSpecSize,h$heightSpecMode,$heightSpecSize"
        )
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        testSize = text?.length?:0
        super.setText(text, type)
        if (testSize > 0) {
            // Posting runs the adjustment after the current message, when the new text is in
            // place; empty text leaves the width unchanged.
            post {
                adjustWidthToText(this, text)
            }
        }
    }

    companion object {
        // Sets the layout width to the measured width of the text
        private fun adjustWidthToText(view: RewriteTextView, text: CharSequence?) {
            val textWidth = view.paint?.measureText(text.toString())
            LogUtil.logDebug("loading_name", "w-size$text,$textWidth,length:${view.testSize}")
            val layoutParams = view.layoutParams
            // Width becomes the text width rounded up plus horizontal padding, e.g. 123.2 px becomes 124 plus padding.
            // With no layoutParams nothing is set.
            layoutParams?.width = ceil(textWidth!!).toInt() + view.paddingLeft + view.paddingRight
            // The new width only takes effect after a new layout pass.
            view.requestLayout()
            view.invalidate()
        }
    }
}
