/*
 * Sets up the process-wide libraries when the app starts and keeps the static reference returned
 * by getApp. attachBaseContext stores the instance and the player manager before anything else
 * runs. onCreate then sets up storage, ads, config, analytics and the daily alarm in a fixed
 * order, defers crash reporting and player options by 500 ms, and fetches the install referrer on
 * each launch until one is stored. The memory callbacks trim Glide's caches.
 */
package lover.heart.date.sweet.sweetdate

import app.analytics.SensorsInitializer
import app.crashreport.CrashHandler
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.bumptech.glide.Glide
import com.example.cache.CacheManager
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.DirectoryUtils
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.PrefStore
import com.example.config.SpUtils
import com.example.config.SystemUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.SoundPlayer
import com.example.other.ApiCallback
import com.example.other.PushActionHandler
import com.google.android.gms.ads.MobileAds
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import app.constants.AppIdKeys
import app.constants.CacheKeys
import app.constants.StoreChannels
import factory.StartHandlers
import io.branch.referral.Branch
import lover.heart.date.sweet.sweetdate.admobManager.AppOpenAdManager
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import app.network.ApiManager
import app.network.ApiRequestInterceptor
import app.notify.AlarmScheduler
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import util.AppInitializer
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import player.AudioPlayer

class App : Application() {
    /**
     * Runs before onCreate, so getApp and AppManager's context are ready for any code called
     * during the rest of startup.
     */
    override fun attachBaseContext(base: Context) {
        AppManager.setAppContext(this@App)
        instance = this
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        super.attachBaseContext(base)
    }

    /**
     * Puts the push and API handlers into StartHandlers' static fields; onCreate calls this once.
     */
    fun setAdFactories() {
        StartHandlers.pushHandler = PushActionHandler()
        StartHandlers.apiCallback = ApiCallback()
    }

    /**
     * Returns true only when a process marked foreground carries the package's name; a null or
     * empty process list gives false, and so does a main process that is not in the foreground.
     */
    fun isMainProcess(): Boolean {
        val am = getApp().getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        if (processInfos == null || processInfos.size == 0) {
            return false
        }
        for (info in processInfos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (info.processName == getApp().packageName) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreate() {

        // MMKV is set up first, logging only errors, ahead of every other step in onCreate.
        MMKV.initialize(
            this@App, MMKVLogLevel.LevelError
        )
        AppManager.init(this)
        super.onCreate()
        MobileAds.initialize(this@App) { initStatus ->
        }
        // A missing stored referrer becomes an empty string, never null.
        CommonConfig.getInstance().referrer =
            SpUtils.getDefault().getString(CacheKeys.referrerKey(), "") ?: ""

        // The app-open ad manager is created only when an app-open id is configured and ads are
        // not switched off.
        if (!CommonConfig.getInstance().getAppOpenId().isNullOrEmpty() && !CommonConfig.getInstance()
                .getNoAds()
        ) {
            AppOpenAdManager(this)
        }
        PrefStore.init(this@App)
        CommonConfig.getInstance().updateSignature()
        AutoSize.checkAndInit(this)
        setAdFactories()
        // This device id is logged here and later saved as the first device id on a fresh install.
        val deviceId = DeviceId.deviceId
        LogUtil.logDebug(TAG, "init1: $deviceId")

        ApiRequestInterceptor.getReferrerParamName()
        CommonConfig.getInstance().loadSettings()
        // The fetched flag is set only after a referrer has been stored, so every launch retries
        // until one arrives.
        if (!SpUtils.getDefault().getBoolean(CacheKeys.referrerFetchedKey(), false)) {
            startInstallReferrer()
        }

        AutoSizeConfig.getInstance().setCustomFragment(true)

        // crash reporting and player setup run after a short delay
        ThreadUtils.postDelayed(
            { initCrashReporting() },
            500
        )
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        SoundPlayer.getInstance().loadSounds(this)

        onPostInit()

        /////第一次启动app
        val spUtils = SpUtils.getDefault()
        // The first device id is written only when none is stored yet, so later launches never
        // overwrite it.
        if (spUtils.getString(CacheKeys.CacheKeyHolder.firstDeviceIdKey(), "").isNullOrBlank()) {
            spUtils.putString3(CacheKeys.CacheKeyHolder.firstDeviceIdKey(), deviceId)
        }
        initBranch()

        // Each launch cancels and re-creates the daily alarm, so it first fires one day after the
        // latest start.
        AlarmScheduler.scheduleDailyAlarm(this)
    }

    private fun onPostInit() {
        // The media folders need their root before use; analytics starts with the switch the last
        // config stored.
        DirectoryUtils.setRootPath(this)
        SensorsInitializer.initialize(this)
    }

    private fun initBranch() {

        // Branch starts only when SystemUtil.isEnabled() is true; the preinstall campaign and
        // partner are set only when transssionStore is non-empty.
        if (!SystemUtil.isEnabled()) return
        io.branch.referral.Branch.getAutoInstance(this@App)
        if ("" != StoreChannels.transssionStore) {
            Branch.getInstance().setPreinstallCampaign(StoreChannels.transssionStore)
            Branch.getInstance().setPreinstallPartner(AppIdKeys.appId)
        }
    }


    /**
     * On low memory the GlideUtil instance's memory cache is cleared.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        GlideUtil.getGlide(this@App).clearMemory()
        LogUtil.logDebug("imageCache", "on low memory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Levels of 20 and below also clear Glide's memory cache outright; every level is then
        // passed to the GlideUtil instance's trimMemory.
        if (level <= 20) {
            Glide.get(this@App)
                .clearMemory()
        }
        GlideUtil.getGlide(this@App).trimMemory(level)
        LogUtil.logDebug("imageCache", "ontrimemory$level")
    }

    private fun initCrashReporting() {
        AppInitializer.getInstance().init(applicationContext)

        // Crash reporting starts only when BUGLY_APP_ID is non-empty, and the device id serves
        // both as the strategy's device ID and as the user id.
        if (BUGLY_APP_ID.isNotEmpty()) {
            val crashReportContext = applicationContext
            val strategy =
                CrashReport.UserStrategy(crashReportContext)

            strategy.deviceID = DeviceId.deviceId
            CrashReport.initCrashReport(
                crashReportContext,
                BUGLY_APP_ID,
                false,
                strategy
            )
            CrashReport.setUserId(DeviceId.deviceId)
        }
        // Wraps the handler crash reporting installed, so a crash is logged locally, then reported.
        CrashHandler.enable()
        initPlayerOptions()

        // Sets the Exo2 player manager again, together with the cache manager, after the audio
        // options are applied.
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        CacheFactory.setCacheManager(CacheManager::class.java)
    }

    private fun startInstallReferrer() {

        // A one-slot array gives the anonymous listener access to the client it was registered on.
        val referrerClient = arrayOfNulls<InstallReferrerClient>(1)
        referrerClient[0] = InstallReferrerClient.newBuilder(this).build()
        try {
            referrerClient[0]?.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                val response: ReferrerDetails = referrerClient[0]!!.installReferrer
                                val referrerUrl = response.installReferrer
                                // A blank referrer URL stores nothing and leaves the fetched flag
                                // unset, so the next launch asks again.
                                if (!referrerUrl.isNullOrBlank()) {
                                    val spUtils = SpUtils.getDefault()
                                    var referrer =
                                        spUtils.getString(CacheKeys.CacheKeyHolder.installReferrerKey(), "")
                                    // A referrer that is already stored is kept; only the first
                                    // value is saved, passed to the request interceptor and
                                    // registered with analytics.
                                    if (referrer.isNullOrBlank()) {
                                        spUtils.putBoolean3(CacheKeys.referrerFetchedKey(), true)
                                        spUtils.putString3(
                                            CacheKeys.CacheKeyHolder.installReferrerKey(),
                                            response.installReferrer
                                        )
                                        ApiManager.interceptor
                                            ?.setReferrer(response.installReferrer)
                                        SensorsInitializer.registerUserProperties()
                                        LogUtil.logInfo(
                                            TAG,
                                            "InstallReferrer:" + response.installReferrer
                                        )
                                    }

                                }
                                ToastUtil.showDebug("" + response)
                                // The connection is closed after each handled outcome: success,
                                // RemoteException, unsupported feature and unavailable service.
                                referrerClient[0]?.endConnection()
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                referrerClient[0]?.endConnection()
                            }
                        }

                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            LogUtil.logDebug(
                                TAG,
                                "FEATURE_NOT_SUPPORTED"
                            )
                            referrerClient[0]?.endConnection()
                        }

                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            LogUtil.logDebug(
                                TAG,
                                "SERVICE_UNAVAILABLE"
                            )
                            referrerClient[0]?.endConnection()
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                    LogUtil.logDebug(TAG, "onInstallReferrerServiceDisconnected")
                }
            })
        } catch (e: SecurityException) {
            // A SecurityException from startConnection is only printed; the fetched flag stays
            // unset, so a later launch tries again.
            e.printStackTrace()
        }
    }

    private fun initPlayerOptions() {
        val options: MutableList<VideoOptionModel> = ArrayList()
        // probesize caps, in bytes, how much input FFmpeg reads to detect the format, here 128000;
        // packet-buffering set to 0 turns off ijkplayer's packet buffering.
        options.add(
            VideoOptionModel(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "probesize",
                128000
            )
        )
        options.add(
            VideoOptionModel(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "packet-buffering",
                0
            )
        )
        // These options apply to the AudioPlayer singleton only.
        AudioPlayer.getInstance().setOptions(options)
    }

    companion object {
        private val TAG: String = App::class.java.getSimpleName()

        private const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"

        private lateinit var instance: App

        /**
         * instance is assigned in attachBaseContext; calling getApp before that throws
         * UninitializedPropertyAccessException.
         */
        fun getApp(): App {
            return instance
        }
    }
}
