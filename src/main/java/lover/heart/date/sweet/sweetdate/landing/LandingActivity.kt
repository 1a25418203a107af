/*
 * Runs the app's launch screen: it decides on AutoSize scaling, inflates the layout, starts launch
 * and protocol configuration, and records any deep link. It then shows a static image over a
 * purple background while a three-second timer runs, after which navigateToDestination sends the
 * user to account deletion, an under-18 popup, the guide, login or home. RxBus handlers for the ad
 * and jump tags can restart that timer with a SplashCountDownTimer or navigate at once. The
 * destoryCount and loadState flags make the first navigation the only one. Once onPause has run,
 * the next onResume skips the timer and navigates directly.
 */
package lover.heart.date.sweet.sweetdate.landing

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker

import com.airbnb.lottie.LottieAnimationView
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.TimeUtils
import com.example.config.base.BaseActivity
import com.example.config.model.AdLoadModel
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

import app.constants.CacheKeys
import app.constants.GuideKeys
import app.popup.PopupDialogs
import app.analytics.EventTracker

import io.branch.referral.Branch
import io.branch.referral.BranchError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lover.heart.date.sweet.sweetdate.HomeActivity
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.admobManager.AppOpenAdManager
import lover.heart.date.sweet.sweetdate.deleteaccount.DeleteAccountActivity
import lover.heart.date.sweet.sweetdate.guide.GuideStartActivity
import lover.heart.date.sweet.sweetdate.login.SelectLoginActivity

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

import org.json.JSONObject

import app.navigation.DeepLinkHandler

class LandingActivity : BaseActivity() {
    /**
     * Only read by newJump, which navigates only while this is true.
     */
    private var firstLaunch = false
    private var adLoadModel: AdLoadModel? = null
    private var startName = ""
    private var startData = ""
    /**
     * Set by onPause and cleared by onResume after it re-runs injectLottieAnimation.
     */
    private var isBackground = false
    /**
     * Starts true and is set false by the first onPause; after that, startLottie navigates at once
     * instead of waiting for a timer.
     */
    private var isReopen = true
    private val bundle = Bundle()
    private var githubCheckTime = System.currentTimeMillis()
    private var lottie_Text: TextView? = null
    private var lottie_Progress: View? = null
    private var constraintLayout: ConstraintLayout? = null
    /**
     * Becomes true when navigation begins; from then on, startCountDown does nothing and
     * navigateToDestination returns early, so the screen routes at most once.
     */
    private var destoryCount = false
    private var countDownTimer: CountDownTimer? = null
    private var countDownIntent: Intent? = null
    private var lottie_img: LottieAnimationView? = null
    /**
     * Set true by navigateToDestination so that a startLottie timer finishing later does not route
     * a second time.
     */
    private var loadState = false

    /**
     * Cancels any running timer before installing a SplashCountDownTimer, so only one countdown
     * drives navigation; passing "ok" makes its finish close ad activities and wait 500 ms first.
     */
    private fun startCountDown(stringName: String = "") {
        if (!destoryCount) {
            val timerCancel = countDownTimer
            (timerCancel)?.cancel()
            countDownTimer = SplashCountDownTimer(stringName, this)
            countDownTimer!!.start()
        }
    }

    /**
     * Switches the screen to the image-and-colour state by hiding the video and usual groups, then
     * starts the timer; called from onCreate and again from onResume after a return from
     * background.
     */
    private fun injectLottieAnimation() {
        findViewById<ImageView?>(R.id.matchX_image)?.visibility = View.VISIBLE
        constraintLayout?.setBackgroundColor(Color.parseColor("#FF914EFF"))
        val exoView = findViewById<Group?>(R.id.exo_group)
        exoView?.visibility = View.GONE
        val noneHead = findViewById<Group?>(R.id.landing_usual_group)
        noneHead?.visibility = View.GONE
        startLottie();
    }


    //从后台返回时直接跳转，否则倒计时结束后跳转
    private fun startLottie() {
        if (!isReopen) {
            navigateToDestination()
            return
        }
        githubCheckTime = System.currentTimeMillis()
        // 3001 ms in total with 1000 ms ticks; onTick is empty, so only onFinish has an effect,
        // about three seconds after start.
        countDownTimer = object : CountDownTimer(3001, 1000) {
            override fun onFinish() {
                lottie_img?.pauseAnimation()
                lottie_img?.cancelAnimation()
                lottie_img?.removeAllAnimatorListeners()
                // Skipped when navigation has already begun through an event or another timer.
                if (!loadState) {
                    navigateToDestination()
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
            }
        }
        countDownTimer?.start()
    }


    private fun initializeViews() {
        // These view ids and the layout below come from the com.match.live.matchx resource class,
        // not this package's R.
        lottie_Text = findViewById(com.match.live.matchx.R.id.kh)
        lottie_Progress = findViewById(com.match.live.matchx.R.id.kl)
        constraintLayout = findViewById(com.match.live.matchx.R.id.cv)
        injectLottieAnimation()
    }

    /**
     * An AD_JUMP event routes at once, subject to the same jumpPending and destoryCount guards as
     * every other caller.
     */
    @Subscribe(tags = [Tag("AD_JUMP")], thread = EventThread.MAIN_THREAD)
    fun adJump(ignore: String) {
        navigateToDestination()
    }

    //检查窗口布局特性，用于决定是否停止 AutoSize
    private fun isStopAutoSize(
        view: Activity,
    ): Boolean {
        var stopResouset = false
        try {
            // Collection runs in a coroutine only while the activity is at least STARTED and
            // restarts on each return to that state; any emission that holds a FoldingFeature
            // records a foldable device and stops AutoSize for this activity.
            lifecycleScope.launch(Dispatchers.Main) {
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    WindowInfoTracker.getOrCreate(view)
                        .windowLayoutInfo(view)
                        .collect {
                            for (fo in it.displayFeatures) {
                                // Any FoldingFeature entry in the emitted list marks the device as foldable
                                // in CommonConfig.
                                if (fo is FoldingFeature) {
                                    stopResouset = true
                                    CommonConfig.instance.setFoldDevice(true)
                                    AutoSizeConfig.getInstance().stop(view)
                                }
                            }
                        }
                }
            }
        } catch (e: Exception) {
        }
        return stopResouset
    }

    /**
     * Called on the network thread from onCreate; loads the protocol config first, then the
     * protocol state.
     */
    private fun initProtocol() {
        CommonConfig.instance.loadProtocolConfig()
        CommonConfig.instance.loadProtocolState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so any AutoSize stop is in place before
        // the layout inflates.
        if (AutoSize.checkInit()) {
            val isRemove = CommonConfig.instance.getAutoSizeExcludedModels()
            // AutoSize is stopped for this activity on models in the configured list; on a
            // foldable, isStopAutoSize's collector stops it once the fold is reported.
            if (isRemove.contains(Build.MODEL) || isStopAutoSize(
                    this
                )
            ) {
                AutoSizeConfig.getInstance().stop(this)
            }
        }
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        setContentView(com.match.live.matchx.R.layout.aw)
        // initLaunchState runs before the protocol load is queued and before initLaunchConfig;
        // handleIntentData runs before initializeViews, so the deep link and start source are
        // recorded before the countdown starts.
        CommonConfig.instance.initLaunchState()
        ThreadUtils.runOnNetworkThread {
            initProtocol()
        }
        CommonConfig.instance.initLaunchConfig()
        handleIntentData()
        initializeViews()
    }

    /**
     * Cancelling the timer keeps a pending onFinish from routing after destruction; the ad model
     * and splash ad tag are also released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.logDebug("onStop", "onDestroy")
        countDownTimer?.cancel()
        countDownTimer = null
        adLoadModel?.adModel = null
        adLoadModel = null
        CommonConfig.instance.setSplashAdTag(null)
    }

    private val mIBranchCallback =
        Branch.BranchReferralInitListener { obj: JSONObject?, error: BranchError? ->
        }

    /**
     * A data URI on the launch intent goes to DeepLinkHandler and marks the start source as PUSH;
     * launch tracking and the dynamic-link fetch run whether or not a URI is present.
     */
    private fun handleIntentData() {
        val androidUrl = intent.data
        androidUrl?.apply {
            DeepLinkHandler.handle(this)
            CommonConfig.setStartSource("PUSH")
        }
        EventTracker.instance.trackLaunch()
        FirebaseAnalyticsUtil.fetchDynamicLink(this, intent)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads, such as the extras and data forwarded by
        // navigateToDestination, see the newest one.
        setIntent(intent)
        if (SystemUtil.isEnabled()) {
            // The Branch session is re-initialised only when SystemUtil reports it enabled, using
            // the same callback as onStart.
            Branch.sessionBuilder(this).withCallback(mIBranchCallback).reInit()
        }
    }

    /**
     * Pauses the player view and records the trip to background, which changes how the next
     * onResume and startLottie behave.
     */
    override fun onPause() {
        findViewById<StyledPlayerView?>(R.id.exoView)?.onPause()
        isBackground = true
        isReopen = false
        super.onPause()
    }


    override fun onResume() {
        if (isBackground) {
            // Because onPause has also cleared isReopen, this call routes directly instead of
            // starting a new three-second wait.
            injectLottieAnimation()
            isBackground = false
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        if (SystemUtil.isEnabled()) {
            // Branch starts its session from the current intent's data URI whenever the activity
            // becomes visible and SystemUtil is enabled.
            Branch.sessionBuilder(this).withCallback(mIBranchCallback).withData(intent?.data).init()
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.logDebug("onStop", "onStop")
        // Releases the player attached to the video view and stops the animation, so nothing keeps
        // playing after the screen is hidden.
        findViewById<StyledPlayerView?>(R.id.exoView)?.player?.release()
        lottie_img?.apply {
            this.removeAllAnimatorListeners()
            this.cancelAnimation()
        }
    }

    @Subscribe(tags = [Tag("wvsds")], thread = EventThread.MAIN_THREAD)
    fun newJump(ignore: String) {
        if (firstLaunch) {
            navigateToDestination()
        }
    }

    /**
     * A loaded splash ad replaces the current timer with an "ok" countdown, which closes ad
     * activities when it finishes and routes 500 ms later.
     */
    @Subscribe(tags = [Tag("SPLASH_AD_LOADED")], thread = EventThread.MAIN_THREAD)
    fun splashAdLoaded(ignore: String) {
        countDownTimer?.cancel()
        startCountDown("ok")
    }

    @Subscribe(tags = [Tag("SPLASH_AD_LOAD_ID")], thread = EventThread.MAIN_THREAD)
    fun splashLoad(ignore: String) {
        val bdb = CommonConfig.instance.getOpenAdUnitId()
        if (!bdb.isNullOrEmpty() && !CommonConfig.instance.isOpenAdDisabled()) {
            AppOpenAdManager.currentActivity = this
            val applicationAx = AppManager.getAppContext() as Application
            AppOpenAdManager(applicationAx)
            startCountDown()
        }
    }

    @Subscribe(tags = [Tag("AD_IS_INITIALIZATION")], thread = EventThread.MAIN_THREAD)
    fun adInitialization(ignore: String) {
    }

    @Subscribe(tags = [Tag("2fs2")], thread = EventThread.MAIN_THREAD)
    fun showGoogleAd(ignore: String) {
    }

    //根据账号状态、年龄和引导状态跳转
    fun navigateToDestination() {
        // Routing waits while AppOpenAdManager has a jump pending; a later call must retry once
        // that clears.
        if (AppOpenAdManager.jumpPending) return
        if (destoryCount) return
        // Set before any branch runs, so timers or bus events that arrive during routing or the
        // popup return early.
        destoryCount = true
        lottie_img?.apply {
            this.pauseAnimation()
            this.cancelAnimation()
            this.removeAllAnimatorListeners()
        }
        loadState = true
        AppOpenAdManager.currentActivity = null
        //不成年模式
        val daysSpan = SpUtils.getDefault().getString(CacheKeys.User.birthdayKey(), "") ?: ""
        val config = CommonConfig.instance
        val keys = CacheKeys
        // Checks run in this order: account deletion first, then age, then guide shown, then login
        // needed, otherwise home; deletion, login and home targets receive this intent's extras
        // and data URI.
        if (CommonConfig.instance.isAccountDeleting()) {
            val secondIntent = Intent(this, DeleteAccountActivity::class.java)
            this.intent.extras?.let {
                secondIntent.putExtras(it)
            }
            this.intent.data?.let {
                secondIntent.data = it
            }
            startActivity(secondIntent)
            finish()
        } else if (daysSpan.isNotEmpty() && !TimeUtils.isAdult(daysSpan)) {
            // The popup button reads "Quit" or "OK" from the same flag that decides, on click,
            // whether to finish or to continue with the normal routing.
            PopupDialogs.showUnder18Popup(
                this,
                if (config.isUnderageQuit()) "Quit" else "OK"
            ) {
                if (config.isUnderageQuit()) {
                    finish()
                } else {
                    if (!SpUtils.getDefault().getBoolean(keys.guideShownKey(), false)) {
                        val intent = Intent(this, GuideStartActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        SpUtils.getDefault().getBoolean(keys.launchedKey(), false)
                        if (CommonConfig.instance.needLogin()) {
                            val intent = Intent(this, SelectLoginActivity::class.java)
                            intent.putExtra("STARTNAME", GuideKeys.landingStart)
                            this.intent.extras?.let {
                                intent.putExtras(it)
                            }
                            this.intent.data?.let {
                                intent.data = it
                            }
                            startActivity(intent)
                            finish()
                        } else {
                            // Within this lambda, intent is the activity's own, so its extras and
                            // data are copied to the home intent.
                            countDownIntent = Intent(this, HomeActivity::class.java)
                            intent.extras?.let {
                                countDownIntent?.putExtras(it)
                            }
                            intent.data?.let {
                                countDownIntent?.data = it
                            }
                            startActivity(countDownIntent)
                            finish()
                        }
                    }
                }
            }.show(findViewById<TextView>(R.id.landing_tip))
        } else {
            // The guide screen is opened without this intent's extras or data.
            if (!SpUtils.getDefault().getBoolean(keys.guideShownKey(), false)) {
                val intent = Intent(this, GuideStartActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                SpUtils.getDefault().getBoolean(keys.launchedKey(), false)
                if (CommonConfig.instance.needLogin()) {
                    val intent = Intent(this, SelectLoginActivity::class.java)
                    // Tags the login screen as opened from this landing flow.
                    intent.putExtra("STARTNAME", GuideKeys.landingStart)
                    this.intent.extras?.let {
                        intent.putExtras(it)
                    }
                    this.intent.data?.let {
                        intent.data = it
                    }
                    startActivity(intent)
                    finish()
                } else {
                    countDownIntent = Intent(this, HomeActivity::class.java)
                    intent.extras?.let {
                        countDownIntent?.putExtras(it)
                    }
                    intent.data?.let {
                        countDownIntent?.data = it
                    }
                    startActivity(countDownIntent)
                    finish()
                }
            }
        }
    }


    companion object {
        private val TAG_AD_LOAD = "NewLandingActivity"
        private val ADSTART_PAGE = "startPage"
    }
}
