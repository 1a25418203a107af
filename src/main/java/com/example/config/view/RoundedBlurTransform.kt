package com.example.config.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide blur: the image is scaled down by [sampling], then box-blurred with [radius] pixels, so
 * locked photos show only their colours.
 */
class RoundedBlurTransform(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val s = sampling.coerceAtLeast(1)
        val w = (toTransform.width / s).coerceAtLeast(1)
        val h = (toTransform.height / s).coerceAtLeast(1)
        val bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(1f / s, 1f / s)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        boxBlur(pixels, w, h, true)
        boxBlur(pixels, w, h, false)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private fun boxBlur(px: IntArray, w: Int, h: Int, horizontal: Boolean) {
        val r = radius.coerceAtLeast(1)
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val line = IntArray(len)
        for (l in 0 until lines) {
            for (i in 0 until len) line[i] = px[if (horizontal) l * w + i else i * w + l]
            for (i in 0 until len) {
                var a = 0; var rd = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, i - r)..minOf(len - 1, i + r)) {
                    val c = line[k]
                    a += c ushr 24; rd += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                px[if (horizontal) l * w + i else i * w + l] = ((a / n) shl 24) or ((rd / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedBlurTransform$radius,$sampling".toByteArray())
    }

    override fun equals(other: Any?) =
        other is RoundedBlurTransform && other.radius == radius && other.sampling == sampling

    override fun hashCode() = 31 * radius + sampling
}
