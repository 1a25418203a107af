/*
 * Shows an ImageView in grayscale by applying a zero-saturation colour matrix filter, which
 * replaces any filter already set.
 */
package com.example.config.view

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

object GrayscaleHelper {
    fun setGrayscale(imageView: ImageView) {
        val matrix = ColorMatrix()
        matrix.setSaturation(0f) // 将饱和度设置为0，即去除颜色

        val colorFilter = ColorMatrixColorFilter(matrix)
        imageView.colorFilter = colorFilter
    }
}
