/*
 * Holds the analytics server host and SDK debug mode; serverUrl is rebuilt from serverHost and
 * logged on every read.
 */
package app.analytics

import com.example.config.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

object SensorsLogConfig {
    val debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF
    var serverHost = "data1"

    val serverUrl: String
        get() {
            val url = "https://$serverHost.metrics.example/sa?project=YOUR_PROJECT"
            LogUtil.logInfo("SensorsLogConfig", "url:$url")
            return url
        }
}
