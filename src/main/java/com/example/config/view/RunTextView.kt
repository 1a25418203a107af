package com.example.config.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows a number that counts up (or down) to each new value instead of jumping to it. */
class RunTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var shown = 0
    private var animator: ValueAnimator? = null

    fun setNumber(number: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(shown, number).apply {
            duration = 1000
            addUpdateListener {
                shown = it.animatedValue as Int
                text = shown.toString()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
