package com.example.config.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.config.DensityUtils

/**
 * Even spacing between grid cells: spacingDp dp split over both sides of every cell. With a
 * lineWidth (px) above 0 a frame of lineColor is drawn around every cell.
 */
class GridSpacingDecoration @JvmOverloads constructor(
    context: Context?,
    spacingDp: Int,
    private val lineWidth: Int = 0,
    lineColor: Int = 0,
) : RecyclerView.ItemDecoration() {

    private val half = (if (context != null) DensityUtils.dpToPx(context, spacingDp) else DensityUtils.dp(spacingDp)) / 2
    private val paint = Paint().apply {
        color = lineColor
        style = Paint.Style.STROKE
        strokeWidth = lineWidth.toFloat()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(half, half, half, half)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (lineWidth <= 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
