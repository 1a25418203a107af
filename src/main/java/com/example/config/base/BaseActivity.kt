/*
 * Sets up the activities that extend it. onCreate copies the application's display density before
 * super.onCreate, then makes the status bar transparent, locks portrait, applies FLAG_SECURE and
 * registers with RxBus. onDestroy disposes the CompositeDisposable and unregisters. onResume and
 * onStop keep a resumed flag and, when the whole app switches between foreground and background,
 * notify CommonConfig.
 */
package com.example.config.base

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.constants.CacheKeys
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.StatusBarUtil
import com.example.config.SystemUtil
import com.example.config.model.HistoryListModel
import com.hwangjr.rxbus.RxBus
import com.tencent.bugly.crashreport.CrashReport
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import io.reactivex.disposables.CompositeDisposable

open class BaseActivity : RxAppCompatActivity() {

    /**
     * Created in onCreate and disposed and set to null in onDestroy. compositeDisposable is
     * therefore null before onCreate and after onDestroy.
     */
    private var disposables: CompositeDisposable? = null
    private var resumed = false
    /**
     * Only read in applySecureFlag. It must be set before onCreate reaches that call, or
     * applySecureFlag must be called again, for the change to have any effect.
     */
    private var secureOverride = false
    open fun shouldUseLightStatusBar(): Boolean {
        return true
    }

    fun clearSecureFlag() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Makes the window 30% opaque and dims what lies behind it. restoreWindow undoes both changes.
     */
    open fun dimWindow() {
        val layoutParams = window.attributes
        layoutParams.alpha = 0.3f
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    protected val compositeDisposable: CompositeDisposable?
        get() = disposables

    fun hideKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        var iBinder: IBinder? = null
        if (window != null && window.decorView != null) {
            iBinder = window.decorView.windowToken
        }
        inputMethodManager.hideSoftInputFromWindow(iBinder, 0)
    }

    fun isResumedState(): Boolean {
        return resumed
    }

    fun restoreWindow() {
        val layoutParams = window.attributes
        layoutParams.alpha = 1.0f
        window.attributes = layoutParams
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun setSecureOverride(secureOverride: Boolean) {
        this.secureOverride = secureOverride
    }

    /**
     * A scaledDensity that differs from density means a system font scale other than 1. In that
     * case the font scale is forced back to 1 and the application's densityDpi is used, so sp text
     * ignores the user's font-size setting.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res != null) {
            val config = res.configuration
            val metrics = res.displayMetrics
            if (config != null && metrics.scaledDensity != metrics.density) {
                config.fontScale = 1f
                config.densityDpi = AppManager.appContext.resources.displayMetrics.densityDpi
                res.updateConfiguration(config, metrics)
            }
        }
        return res
    }


    /**
     * 设置屏幕密度, 使当前页面与application一致
     */
    fun setDensityFrom(context: Activity, application: Application) {
        val contextMetrics = context.resources.displayMetrics
        val applicationMetrics = application.resources.displayMetrics
        // This runs in onCreate before super.onCreate, so the activity's layouts are inflated with
        // the application's density values.
        contextMetrics?.scaledDensity = applicationMetrics.scaledDensity
        contextMetrics?.density = applicationMetrics.density
        contextMetrics?.densityDpi = applicationMetrics.densityDpi
    }

    /**
     * 设置状态栏透明
     */
    fun setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = Color.TRANSPARENT
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val decorView = window.decorView
            // Lets content draw under the status bar. A transparent statusBarColor only takes
            // effect when the translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // set, as this method does.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    fun applySecureFlag() {
        // The flag is added only when screenshots are not allowed and no override has been set.
        if (!CacheKeys.isScreenshotAllowed() && !secureOverride) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        disposables = CompositeDisposable()
        val ap = application
        // 对齐application的屏幕密度
        setDensityFrom(this, ap)
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        // Dark status-bar icons are used only when the resource flag and the subclass hook both
        // return true.
        if (resources.getBoolean(R.bool.iswhite_status) && shouldUseLightStatusBar()) {
            StatusBarUtil.setLightStatusBar(this)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        applySecureFlag()

        RxBus.get().register(this)
    }

    override fun onDestroy() {
        try {
            // A failure during dispose is reported to CrashReport and not rethrown, so the rest of
            // the teardown still runs.
            disposables?.dispose()
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
        disposables = null
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    /**
     * An empty hook that subclasses can override.
     */
    open fun onExtraUpdate(pullMsgTag: String?, pullCount: Int?) {
    }

    /**
     * An empty hook that subclasses can override.
     */
    open fun onHistoryLoaded(pullMsgTag: String?, pullCount: Int, data: HistoryListModel) {
    }

    override fun onPause() {
        super.onPause()
        this.resumed = false
    }

    override fun onResume() {
        super.onResume()
        this.resumed = true
        if (AppManager.isAppInForeground()) {
            CommonConfig.getInstance().onAppResumed()
            // The returned-from-background flag is cleared only when an activity whose class name
            // contains "HomePage" resumes. Other screens that resume leave it set.
            if (CommonConfig.getInstance().isReturnedFromBackground()) {
                // 当前页面为首页
                if (javaClass.simpleName.contains("HomePage")) {
                    CommonConfig.getInstance().setReturnedFromBackground(false)
                    CommonConfig.getInstance().notifyHomePageResumed()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Sound is paused on every stop, even when the app stays in the foreground.
        SoundPlayer.getInstance().pause()
        // The block below runs only when the app as a whole has left the foreground, not on each
        // switch between activities. It sets the flag that onResume later consumes and posts
        // NOTIFY_APP_BACKGROUND on RxBus.
        if (!AppManager.isAppInForeground()) {
            CommonConfig.getInstance().onAppBackground()
            CommonConfig.getInstance().pauseForegroundWork()
            CommonConfig.getInstance().setReturnedFromBackground(true)
            RxBus.get().post("NOTIFY_APP_BACKGROUND", "")
            if (CommonConfig.foregroundFlag) {
                CommonConfig.foregroundFlag = false
            }
            CommonConfig.getInstance().onBackgroundSwitched()
            SystemUtil.setLocale(null)
        }
    }


}
