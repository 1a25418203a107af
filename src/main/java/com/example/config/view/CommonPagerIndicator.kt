package com.example.config.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * A pager indicator that draws indicatorDrawable behind the current title and slides it between
 * titles while paging. mode: 0 spans the title, 1 its text, 2 (exactly) drawableWidth centred on
 * it; a drawableHeight of 0 fills the height, otherwise the drawable is centred vertically.
 */
class CommonPagerIndicator(context: Context) : View(context), IPagerIndicator {
    var mode = MODE_MATCH_EDGE
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    var drawableHeight = 0
    var drawableWidth = 0
    var indicatorDrawable: Drawable? = null
    private var positions: List<PositionData> = emptyList()
    private var drawLeft = 0f
    private var drawRight = 0f

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }

    private fun left(p: PositionData): Float = when (mode) {
        MODE_WRAP_CONTENT -> p.mContentLeft.toFloat()
        MODE_EXACTLY -> p.mLeft + (p.width() - drawableWidth) / 2f
        else -> p.mLeft.toFloat()
    }

    private fun right(p: PositionData): Float = when (mode) {
        MODE_WRAP_CONTENT -> p.mContentRight.toFloat()
        MODE_EXACTLY -> p.mLeft + (p.width() + drawableWidth) / 2f
        else -> p.mRight.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        val d = indicatorDrawable ?: return
        if (drawRight <= drawLeft) return
        val h = if (drawableHeight > 0) drawableHeight else height
        val top = (height - h) / 2
        d.setBounds(drawLeft.toInt(), top, drawRight.toInt(), top + h)
        d.draw(canvas)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positions.isEmpty()) return
        val cur = positions[position.coerceIn(0, positions.size - 1)]
        val next = positions[(position + 1).coerceIn(0, positions.size - 1)]
        drawLeft = left(cur) + (left(next) - left(cur)) * startInterpolator.getInterpolation(positionOffset)
        drawRight = right(cur) + (right(next) - right(cur)) * endInterpolator.getInterpolation(positionOffset)
        invalidate()
    }

    override fun onPageSelected(position: Int) = onPageScrolled(position, 0f, 0)

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }
}
