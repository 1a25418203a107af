// Stand-in for the Sensors Analytics SDK (not served here): holds the start options.
package com.sensorsdata.analytics.android.sdk

class SAConfigOptions(val serverUrl: String?) {
    var logEnabled = false
        private set

    fun enableLog(enable: Boolean): SAConfigOptions {
        logEnabled = enable
        return this
    }
}
