package com.example.config.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A time bar drawn along the top and/or bottom edge of the view: setDuration runs it from empty to
 * full once and then calls the finish listener; cancel stops it without calling it.
 */
class BothLineProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var fraction = 0f
    private var showTop = true
    private var showBottom = true
    private var animator: ValueAnimator? = null
    private var finishListener: (() -> Unit)? = null

    fun setProgressColor(color: String) {
        paint.color = Color.parseColor(color)
        invalidate()
    }

    fun setOnBothLineProgressFinishListener(listener: () -> Unit) {
        finishListener = listener
    }

    /** Starts a run of [duration] ms; a non-zero [top] / [bottom] draws that edge's line. */
    fun setDuration(duration: Long, top: Int, bottom: Int) {
        cancel()
        showTop = top != 0
        showBottom = bottom != 0
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
                if (fraction >= 1f) {
                    animator = null
                    finishListener?.invoke()
                }
            }
            start()
        }
    }

    fun cancel() {
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
        fraction = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width * fraction
        val line = 3 * resources.displayMetrics.density
        if (showTop) canvas.drawRect(0f, 0f, w, line, paint)
        if (showBottom) canvas.drawRect(0f, height - line, w, height.toFloat(), paint)
    }
}
