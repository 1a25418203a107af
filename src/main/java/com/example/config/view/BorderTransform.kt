package com.example.config.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops the image to a circle (round avatars) and draws a ring of borderWidthDp in borderColor
 * around it; with the default width 0 no ring is drawn.
 */
class BorderTransform @JvmOverloads constructor(
    context: Context,
    borderWidthDp: Int = 0,
    private val borderColor: Int = Color.WHITE
) : BitmapTransformation() {

    private val borderWidth = borderWidthDp * context.resources.displayMetrics.density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        if (borderWidth <= 0f) return circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth
        }
        val radius = minOf(circle.width, circle.height) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius - borderWidth / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BorderTransform$borderWidth-$borderColor".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is BorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = ("BorderTransform$borderWidth-$borderColor").hashCode()
}
