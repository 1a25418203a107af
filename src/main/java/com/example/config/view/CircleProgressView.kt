package com.example.config.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Ring progress: a full ring in the normal colour with an arc in the progress colour drawn
 * clockwise from the top; animateProgress runs the arc up to a value out of 100.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    fun interface OnChangeListener {
        fun onProgressChanged(current: Float, total: Float)
    }

    private val total = 100f
    private var progress = 0f
    private var normalColor = 0
    private var progressColor = 0
    private var listener: OnChangeListener? = null
    private var animator: ValueAnimator? = null
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 4 * resources.displayMetrics.density
    }

    fun setNormalColor(color: Int) { normalColor = color; invalidate() }

    fun setProgressColor(color: Int) { progressColor = color; invalidate() }

    fun setOnChangeListener(listener: OnChangeListener?) { this.listener = listener }

    /** Animates from the current progress to [target] (0..100) over [duration] ms. */
    fun animateProgress(target: Int, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target.coerceIn(0, 100).toFloat()).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
                listener?.onProgressChanged(progress, total)
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        paint.color = normalColor
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = progressColor
        canvas.drawArc(rect, -90f, 360f * progress / total, false, paint)
    }
}
