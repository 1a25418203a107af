package com.example.config

import android.content.Context
import android.util.TypedValue

/**
 * dp/sp to pixel conversion and screen size, from the display metrics of the given context or,
 * without one, of the application context. Results are rounded to the nearest pixel.
 */
object DensityUtils {

    private val appContext: Context get() = AppManager.appContext

    @JvmStatic
    fun dpToPx(context: Context, dp: Number): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
    ).let { Math.round(it) }

    @JvmStatic
    fun dpToPx(dp: Number): Int = dpToPx(appContext, dp)

    @JvmStatic
    fun dp2px(dp: Number): Int = dpToPx(appContext, dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Number): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(dp: Number): Int = dpToPx(appContext, dp)

    @JvmStatic
    fun sp2px(context: Context, sp: Number): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics
    ).let { Math.round(it) }

    @JvmStatic
    fun sp2px(sp: Number): Int = sp2px(appContext, sp)

    @JvmStatic
    fun sp(sp: Number): Int = sp2px(appContext, sp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun screenHeight(context: Context): Int = getScreenHeight(context)
}

/** dp to pixels, for `20f.dp()`. */
fun Float.dp(): Int = DensityUtils.dp(this)
