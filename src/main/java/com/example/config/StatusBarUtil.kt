/*
 * Controls an activity's status bar. It measures the bar's height, with cutout handling on API 28
 * and up, and colours the bar with a tint darkened by an alpha. It can also make the bar
 * transparent under a black translucent overlay view, switch between light and dark icons, and
 * push a view down by the bar height. Fake views carry fixed ids, so repeated calls find, unhide
 * and recolour them instead of adding more. The cutout height is measured later on the UI thread
 * and kept in mCurrentHeight, so the first lookup on API 28+ returns the starting value 1. A view
 * tag ensures a view's top margin is raised only once.
 */
package com.example.config

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.DisplayCutout
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout

object StatusBarUtil {
    private val sFakeStatusBarViewId = R.id.status_bar_fake_status_bar_view
    private val sFakeTranslucentViewId = R.id.status_bar_translucent_view
    /**
     * A value of 1 means not measured yet; getNotchOrStatusBarHeight treats only values above 1 as
     * cached, so a measured 0 or 1 is looked up again on the next call.
     */
    private var mCurrentHeight = 1

    @TargetApi(28)
    private fun getNotchHeight(activity: Activity): Int {
        val decorView: View = activity.window.decorView
        // The measurement is posted because root window insets are only available once the view is
        // attached. This call therefore returns the old cached value, not the one being measured.
        decorView.post(Runnable { updateNotchHeight(decorView, activity) })
        return mCurrentHeight
    }

    private fun updateNotchHeight(decorView: View, activity: Activity) {
        // When the insets are still null the cache stays unchanged and the next lookup retries.
        val windowInsets: WindowInsets? = decorView.rootWindowInsets
        if (windowInsets != null) {
            val displayCutout: DisplayCutout? = windowInsets.displayCutout;
            if (displayCutout == null) {
                mCurrentHeight = getStatusBarHeight(activity)
            } else {
                // With a cutout the safe top inset is used, which can differ from the plain status
                // bar height.
                mCurrentHeight = displayCutout.safeInsetTop
            }
        }
    }
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // Looks up the framework's status_bar_height dimension by name; if it is absent the id is
        // 0 and the height is 0.
        val resourceId: Int =
            context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }


    /**
     * 设置透明状态栏视图
     *
     * @param activity Activity
     * @param alpha    透明度
     */
    fun addTranslucentView(activity: Activity, alpha: Int) {
        // The overlay is added as the last child of the content frame, so it draws above the
        // layout. An existing overlay is made visible again and recoloured instead.
        val contentView: ViewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
        var fakeTranslucentView = contentView.findViewById<View>(sFakeTranslucentViewId)
        if (fakeTranslucentView != null) {
            if (fakeTranslucentView.getVisibility() == View.GONE) {
                fakeTranslucentView.setVisibility(View.VISIBLE)
            }
            // Black with the given alpha: 0 is fully transparent and 255 is opaque black.
            fakeTranslucentView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        } else {
            contentView.addView(createTranslucentView(activity, alpha))
        }
    }


    /**
     * 生成一个和状态栏大小相同的填充矩形条View
     *
     * @param activity    Activity
     * @param statusColor 状态栏颜色
     * @param alpha       透明度
     * @return 返回一个和状态栏大小相同的填充矩形条View
     */
    fun createFakeStatusBarView(activity: Activity, statusColor: Int, alpha: Int): View {
        val statusBarView = View(activity)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        // The background comes from blendColor, which returns the colour as it is when alpha is 0
        // and otherwise an opaque darkened colour.
        statusBarView.setBackgroundColor(blendColor(statusColor, alpha))
        // The fixed id is how setStatusBarColor2 finds this view again on later calls.
        statusBarView.id = sFakeStatusBarViewId
        return statusBarView
    }

    /**
     * 设置透明状态栏视图
     *
     * @param activity Activity
     * @param alpha    透明度
     * @return 返回透明状态栏视图View
     */
    fun createTranslucentView(activity: Activity, alpha: Int): View {
        val statusBarView = View(activity)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        statusBarView.id = sFakeTranslucentViewId
        return statusBarView
    }

    fun getNotchOrStatusBarHeight(activity: Activity): Int {
        // Above 1 the cached height is returned. Otherwise, on API 28+, the window is set to draw
        // into short-edge cutouts and a measurement is scheduled, and the current cache (1 at
        // first) is returned. Below API 28 the plain status bar height is cached and returned.
        if (mCurrentHeight > 1) {

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val params = activity.window.attributes
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.window.attributes = params
                getNotchHeight(activity)
            } else {
                mCurrentHeight = getStatusBarHeight(activity)
            }
        }

        return mCurrentHeight
    }
    /**
     * On API 21+ the window colour is set directly. On API 19–20 the bar is made translucent and a
     * coloured fake view is added to or reused in the decor view. On every version the content
     * children are then set to fit system windows.
     */
    fun setStatusBarColor2(activity: Activity, statusColor: Int, statusAlpha: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent-status flag is cleared.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.statusBarColor = blendColor(statusColor, statusAlpha)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = activity.window.decorView
            val decorViewGroup = decorView as ViewGroup
            val fakeStatusBarView = decorViewGroup.findViewById<View>(sFakeStatusBarViewId)
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.visibility == View.GONE) {
                    fakeStatusBarView.visibility = View.VISIBLE
                }
                fakeStatusBarView.setBackgroundColor(blendColor(statusColor, statusAlpha))
            } else {
                decorViewGroup.addView(createFakeStatusBarView(activity, statusColor, statusAlpha))
            }
        }
        setFitsSystemWindows(activity)
    }


    /**
     * 设置状态栏为深色图标（MIUI、Flyme 及 6.0 以上）
     *
     * @param activity 需要设置的activity
     */
    @TargetApi(23)
    fun setLightStatusBar(activity: Activity) {
        // Both vendor calls swallow their exceptions, so on other devices they do nothing and only
        // the API 23+ flag takes effect.
        setMiuiStatusBarDarkMode(activity, true)
        setMeizuStatusBarDarkMode(activity, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.window
                .decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        }
    }

    fun setLightStatusBarWithPadding(activity: Activity, view: View?) {
        applyStatusBarMarginNoColor(activity, view)
        val resources = activity.resources
        // The margin is always applied; dark icons are switched on only when the iswhite_status
        // boolean resource is true.
        if (resources != null && resources.getBoolean(R.bool.iswhite_status)) {
            setLightStatusBar(activity);
        }
    }

    @TargetApi(23)
    fun setDarkStatusBar(activity: Activity) {
        setMiuiStatusBarDarkMode(activity, false)
        setMeizuStatusBarDarkMode(activity, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting only LAYOUT_FULLSCREEN drops LIGHT_STATUS_BAR, which brings back light
            // icons.
            activity.window
                .decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        }
    }

    fun fitStatusBarView(act: Activity, vid: View?) {
        applyStatusBarMarginNoColor(act, vid);
    }

    fun setMiuiStatusBarDarkMode(activity: Activity, darkModeEnable: Boolean) {
        val classWindow: Class<*> = activity.window.javaClass
        try {
            // On systems without this class the lookup throws and the empty catch turns the call
            // into a no-op.
            val class_MiuiLayoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = class_MiuiLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = field.getInt(class_MiuiLayoutParams)
            val extraFlagField = classWindow.getMethod(
                "setExtraFlags",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            // setExtraFlags takes a value and a mask. With the mask set to darkModeFlag only that
            // bit changes: it is set when dark mode is enabled and cleared when it is not.
            extraFlagField.invoke(
                activity.window,
                if (darkModeEnable) darkModeFlag else 0,
                darkModeFlag
            )
        } catch (e: Exception) {
        }
    }

    fun setMeizuStatusBarDarkMode(activity: Activity, darkFont: Boolean) {
        try {
            var value = 0
            val lp = activity.window.attributes
            // On systems without these fields the lookup throws and the empty catch makes the call
            // a no-op.
            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.setAccessible(true)
            meizuFlags.setAccessible(true)
            val bit = darkFlag.getInt(null)
            value = meizuFlags.getInt(lp)


            // Sets or clears only the dark-icon bit. With value 0b0100 and bit 0b0001, dark gives
            // 0b0101 and light gives back 0b0100.
            value = if (darkFont) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(lp, value)
            // The attributes are assigned back so the window applies the changed flags.
            activity.window.attributes = lp
        } catch (e: Exception) {
        }
    }
    /**
     * Only direct ViewGroup children of the content frame are changed; they then pad themselves by
     * the system insets, and plain View children are left alone.
     */
    fun setFitsSystemWindows(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        var i = 0
        val count = contentView.childCount
        while (i < count) {
            val childView = contentView.getChildAt(i)
            if (childView is ViewGroup) {
                childView.fitsSystemWindows = true
                childView.clipToPadding = true
            }
            i++
        }
    }


    /**
     * 给需要给对外的方法添加标识位
     *
     * @param activity              最外层的 activity
     * @param statusViewAlpha       顶部状态栏颜色的配置
     * @param statusViewHeightAdapt 顶部是不是需要添加一个状态栏高度的 view 显示在布局中
     */
    fun applyStatusBarMargin(activity: Activity, statusViewAlpha: Int, statusViewHeightAdapt: View?) {
        // Below API 19 nothing is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        setTransparentStatusBar(activity)
        addTranslucentView(activity, statusViewAlpha)
        if (statusViewHeightAdapt != null) {
            // Tag key -123 marks a view that has already been shifted, so repeated calls do not
            // stack margins. For example, a top margin of 16 px with a 72 px bar becomes 88 px
            // once, and stays 88 px after later calls.
            val tag = statusViewHeightAdapt.getTag(-123)
            if (tag != null && tag as Boolean) {

            } else {
                val statusHeight = getStatusBarHeight(activity)
                // The view must already have MarginLayoutParams; the params are changed in place
                // rather than set again.
                val params = statusViewHeightAdapt.getLayoutParams() as ViewGroup.MarginLayoutParams
                params.setMargins(
                    params.leftMargin, params.topMargin + statusHeight, params.rightMargin, params
                        .bottomMargin
                )
                statusViewHeightAdapt.setTag(-123, true)
            }
        }
    }

    fun applyStatusBarMarginNoColor(activity: Activity, statusViewHeightAdapt: View?) {
        // Alpha 0 makes the overlay fully transparent, so only the transparent bar and the margin
        // take effect.
        applyStatusBarMargin(activity, 0, statusViewHeightAdapt)
    }

    /**
     * 修改状态栏为全透明
     *
     * @param activity activity
     */
    fun setTransparentStatusBar(activity: Activity) {
        // On API 21+ the bar becomes fully transparent and content is laid out beneath it. API
        // 19–20 can only use the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = Color.TRANSPARENT
            activity.window
                .decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    /**
     * 带颜色混合透明度
     *
     * @param color       color值
     * @param statusAlpha alpha值
     * @return 十六进制的颜色值
     */
    fun blendColor(color: Int, statusAlpha: Int): Int {
        // Alpha 0 returns the input unchanged, including its own alpha. Otherwise each channel is
        // scaled toward black by 1 - alpha/255 and rounded. For example, 0xFF8040C0 with alpha 128
        // gives a rate of about 0.498: red 128→64, green 64→32, blue 192→96, so the result is
        // 0xFF402060. Alpha 255 gives opaque black.
        if (statusAlpha == 0) {
            return color
        }
        val rate: Float = 1 - statusAlpha / 255f
        var red: Int = (color and 0x00FF0000) shr 16
        var newColor = 0x00000000
        red = (red * rate + 0.5).toInt()
        var green: Int = (color and 0x0000FF00) shr 8
        green = (green * rate + 0.5).toInt()
        var blue: Int = color and 0x000000FF
        blue = (blue * rate + 0.5).toInt()
        // The first term is always 0xFF000000, so the result is fully opaque and the input's alpha
        // is dropped.
        newColor = newColor or (-0x1000000 and (0xff shl 24)) or (red shl 16) or (green shl 8) or blue
        return newColor
    }

}
