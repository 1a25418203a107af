/*
 * Loads and shows an AdMob app open ad when the app returns to the foreground on the landing
 * screen. The init block registers for activity callbacks and the process lifecycle, so
 * onActivityStarted records the eligible activity and onMoveToForeground passes it to
 * showAdIfAvailable. When no fresh ad is cached, showAd calls loadAd instead, and onAdLoaded then
 * shows the new ad itself. CommonConfig.isShowingAd blocks a second show, and RxBus posts
 * SPLASH_AD_LOADED when the ad appears and AD_JUMP when it ends or was clicked.
 */
package lover.heart.date.sweet.sweetdate.admobManager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.hwangjr.rxbus.RxBus
import java.util.Date
import lover.heart.date.sweet.sweetdate.landing.LandingActivity

class AppOpenAdManager(myApplication: Application) : Application.ActivityLifecycleCallbacks,
    LifecycleObserver {
    val logTag = "AppOpenAdManager"
    /**
     * Holds at most one loaded ad; it is set in onAdLoaded and cleared only after the ad is
     * dismissed or fails to show.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private var loadTime: Long = 0

    companion object {
        /**
         * This lives in the companion object, so every instance shares it; onActivityStarted sets
         * it to a LandingActivity or clears it.
         */
        var currentActivity: Activity? = null

        /** Set when the ad was clicked; an AD_JUMP is posted once the app returns to the foreground. */
        var jumpPending = false
    }

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private val isAdAvailable: Boolean
        get() {
            // An ad counts as available only while it is cached and was loaded less than four
            // hours ago.
            return appOpenAd != null && wasLoadedWithin(4)
        }

    /** Check if ad was loaded less than n hours ago. */
    private fun wasLoadedWithin(numHours: Long): Boolean {
        // For example, an ad loaded 5,000,000 ms ago passes the four-hour check, because 5,000,000
        // < 3,600,000 × 4 = 14,400,000.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun loadAd(context: Context) {
        if (CommonConfig.share().appOpenAdId.isNullOrEmpty()) return
        // Prevents parallel requests, and prevents reloading while a fresh ad is still cached.
        if (isLoading || isAdAvailable) return
        CommonConfig.share().loadingOpenAd = true
        isLoading = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context, CommonConfig.share().appOpenAdId,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object :
                AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoading = false
                    loadTime = Date().time
                    LogUtil.logDebug(logTag, "onAdLoaded.")
                    // Shows the ad as soon as it arrives if the landing screen is in front, so a
                    // load started from showAd can still end in a show.
                    currentActivity?.let { showAdIfAvailable(it) }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                    LogUtil.logDebug(logTag, "onAdFailedToLoad: " + loadAdError.message)
                }
            })
    }

    fun showAdIfAvailable(
        activity: Activity
    ) {
        showAd(activity, NoOpShowCompleteListener())
    }

    fun showAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (CommonConfig.share().isShowingAd) {
            LogUtil.logDebug(logTag, "The app open ad is already showing.")
            return
        }
        if (!isAdAvailable) {
            LogUtil.logDebug(logTag, "The app open ad is not ready yet.")
            onShowAdCompleteListener.onComplete()
            // The listener completes first, then a load starts; onAdLoaded may show the ad later.
            loadAd(activity)
            return
        }

        LogUtil.logDebug(logTag, "Will show ad.")
        appOpenAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                LogUtil.logDebug(logTag, "onAdDismissedFullScreenContent.")
                // The ad and isShowingAd are cleared only after the 500 ms delay; until then
                // showAd still sees isShowingAd and returns early.
                ThreadUtils.runOnMainThreadDelayed({
                    appOpenAd = null
                    CommonConfig.share().isShowingAd = false
                    RxBus.get().post("AD_JUMP", "")
                }, 500)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                ThreadUtils.runOnMainThreadDelayed({
                    appOpenAd = null
                    CommonConfig.share().isShowingAd = false
                    RxBus.get().post("AD_JUMP", "")
                }, 500)
            }

            override fun onAdShowedFullScreenContent() {
                LogUtil.logDebug(logTag, "onAdShowedFullScreenContent.")
            }

            override fun onAdClicked() {
                super.onAdClicked()
                // Read and reset in onMoveToForeground when the app comes back after the click.
                jumpPending = true
            }
        }
        // Set before show() so that the already-showing check blocks further calls until a
        // dismissal or a failure clears it.
        CommonConfig.share().isShowingAd = true
        RxBus.get().post("SPLASH_AD_LOADED", "")
        appOpenAd!!.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Ads are shown only from LandingActivity; any other started activity, or any start while
        // an ad is showing, clears the target.
        currentActivity =
            if (!CommonConfig.share().isShowingAd && activity is LandingActivity) activity else null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        LogUtil.logDebug(logTag, "onMoveToForeground.$currentActivity")
        // The pending jump is posted once, before a new ad may be shown.
        if (jumpPending) {
            jumpPending = false
            RxBus.get().post("AD_JUMP", "")
        }
        currentActivity?.let { showAdIfAvailable(it) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityPaused(activity: Activity) {

    }


}
