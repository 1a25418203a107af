package com.example.config.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view clipped to rounded corners (a circle until setCornerRadius is called), with an
 * optional border of borderWidth dp in borderColor.
 */
class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var cornerRadius = -1f
    private val clipPath = Path()
    private val rect = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var borderWidth: Int = 0
        set(value) { field = value; invalidate() }
    var borderColor: Int = 0
        set(value) { field = value; invalidate() }

    /** Radius in pixels; 0 draws square corners. */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius.toFloat()
        invalidate()
    }

    private fun radius(): Float =
        if (cornerRadius < 0) minOf(width, height) / 2f else cornerRadius

    override fun onDraw(canvas: Canvas) {
        val r = radius()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        if (r > 0) {
            clipPath.reset()
            clipPath.addRoundRect(rect, r, r, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
        if (borderWidth > 0) {
            val stroke = borderWidth * resources.displayMetrics.density
            borderPaint.strokeWidth = stroke
            borderPaint.color = borderColor
            rect.inset(stroke / 2, stroke / 2)
            canvas.drawRoundRect(rect, r, r, borderPaint)
        }
    }
}
