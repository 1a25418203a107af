package app.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import com.example.config.DensityUtils

/**
 * Draws text on a drawable background in place of the spanned characters, vertically centred on
 * the line; margin is extra space after the badge, in pixels.
 */
class LevelBadgeSpan(
    private val context: Context,
    private val text: String,
    private val textColor: Int,
    private val backgroundRes: Int,
    private val margin: Int
) : ReplacementSpan() {
    private val padding = DensityUtils.dp(6f)
    private val textSize = DensityUtils.sp(10f).toFloat()

    private fun badgeWidth(): Int {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = this@LevelBadgeSpan.textSize }
        return paint.measureText(text).toInt() + padding * 2
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        badgeWidth() + margin

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val badgePaint = Paint(paint).apply {
            textSize = this@LevelBadgeSpan.textSize
            color = textColor
            isAntiAlias = true
        }
        val fm = badgePaint.fontMetricsInt
        val height = fm.descent - fm.ascent + DensityUtils.dp(2f)
        val badgeTop = top + (bottom - top - height) / 2
        ContextCompat.getDrawable(context, backgroundRes)?.apply {
            setBounds(x.toInt(), badgeTop, x.toInt() + badgeWidth(), badgeTop + height)
            draw(canvas)
        }
        val baseline = badgeTop + (height - (fm.descent - fm.ascent)) / 2 - fm.ascent
        canvas.drawText(this.text, x + padding, baseline.toFloat(), badgePaint)
    }
}
