/*
 * Draws a text view that, for the reduce coupon type, paints a "$" at its left edge and pads the
 * text right to make room; for other types it removes that padding.
 */
package com.example.config.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.example.config.config.IEnum.CouponType
import me.jessyan.autosize.utils.AutoSizeUtils

class CouponTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Each assignment calls invalidate, so the next onDraw applies the new type.
     */
    var couponType: String? = null
        set(value) {
            field = value
            invalidate()
        }
    val paint: Paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.textSize = 50f
        paint.isAntiAlias = true
        paint.color = textColors.defaultColor
        if (couponType != null && couponType == CouponType.REDUCE.type ){
            setPadding(AutoSizeUtils.dp2px(context,10f),0,0,0)
            // The baseline sits at two thirds of the height using integer division, e.g. 90 px
            // gives 90/3*2 = 60.
            val bounds = measuredHeight/3*2
            canvas.drawText("$",0f,bounds.toFloat(),paint)
        } else if (paddingLeft == AutoSizeUtils.dp2px(context,10f)) {
            setPadding(0,paddingTop,paddingRight,paddingBottom)
        }
    }
}
