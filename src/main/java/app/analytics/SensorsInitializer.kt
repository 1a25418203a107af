/*
 * Starts the Sensors Data SDK and keeps its super properties and server host in line with stored
 * preferences. initialize applies the send switch, starts the SDK with SensorsLogConfig.serverUrl,
 * enables auto-tracking, crash capture and identity, sets the analytics flag, then registers super
 * properties. updateServerUrl swaps the host at runtime and persists it.
 */
package app.analytics

import android.content.Context
import app.constants.CacheKeys
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.PreferenceStore
import com.example.config.log.umeng.log.SensorsLogSender
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

object SensorsInitializer {
    fun initialize(context: Context) {
        //埋点开关
        SensorsLogSender.enabled = PreferenceStore.getDefault().getBoolean(CacheKeys.CacheKeyHolder.sensorsEnabledKey, false)

        // The URL is built from serverHost as it stands now; a host changed later reaches the SDK
        // only through updateServerUrl.
        SensorsDataAPI.startWithConfigOptions(context, SAConfigOptions(SensorsLogConfig.serverUrl).apply {
            enableLog(false)
        })

        SensorsDataAPI.sharedInstance().setDebugMode(SensorsLogConfig.debugMode)
        //开启 AutoTrack
        try {
            // Only app start and app end are auto-tracked. A failure in this block skips its
            // remaining steps, but initialize carries on.
            val eventTypeList: MutableList<AutoTrackEventType> = ArrayList()
            //$AppStart 事件
            eventTypeList.add(AutoTrackEventType.APP_START)
            //$AppEnd 事件
            eventTypeList.add(AutoTrackEventType.APP_END)
            //开启全埋点
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList)

            //开启 Crash 采集
            SensorsDataAPI.sharedInstance().trackAppCrash()

            //指定神策SDK 根据 uuid 作为 distinctId
            SensorsDataAPI.sharedInstance(context).identify(DeviceId.getDeviceId())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        CommonConfig.getConfig().setAnalyticsEnabled(PreferenceStore.getDefault().getBoolean(CacheKeys.DebugEnabledKey, false))

        registerUserProperties()
    }

    fun registerUserProperties() {
        try {
            val userProperties = JSONObject()
            userProperties.put(SensorsKeys.appIdKey, 259)
            userProperties.put(SensorsKeys.appVersionKey, 259)
            userProperties.put(SensorsKeys.appNameKey, "demoapp")
            userProperties.put(SensorsKeys.userIdKey, DeviceId.getDeviceId())
            userProperties.put(SensorsKeys.countryKey, CommonConfig.getConfig().countryCode)

            // Google Ads Referrer，谷歌商店回流信息
            val referrer = PreferenceStore.getDefault()
                .getString(CacheKeys.CacheKeyHolder.referrerCacheKey, CacheKeys.CacheKeyHolder.referrerDefault)
            // The referrer is added only when the stored value is non-null and not blank;
            // otherwise the key is left out.
            if (!referrer.isNullOrBlank()) {
                userProperties.put(
                    SensorsKeys.superReferrerKey,
                    PreferenceStore.getDefault()
                        .getString(CacheKeys.CacheKeyHolder.referrerCacheKey, CacheKeys.CacheKeyHolder.referrerDefault)
                )
            }

            // Super properties are attached by the SDK to events tracked afterwards; calling this
            // again re-registers the same keys with freshly read values.
            SensorsDataAPI.sharedInstance(AppManager.appContext).registerSuperProperties(userProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes a host name, not a full URL. Null or the current host is ignored; otherwise the host
     * is swapped, the SDK gets the rebuilt serverUrl, and the host is saved under serverUrlKey.
     */
    fun updateServerUrl(serverURL: String?) {
        LogUtil.logInfo("SensorsLogUtils", "updateServerURL $serverURL")
        serverURL?.let {
            if (it != SensorsLogConfig.serverHost) {
                SensorsLogConfig.serverHost = it
                SensorsDataAPI.sharedInstance().serverUrl = SensorsLogConfig.serverUrl
                PreferenceStore.getDefault().putString3(CacheKeys.CacheKeyHolder.serverUrlKey, it)
            }
        }
    }
}
