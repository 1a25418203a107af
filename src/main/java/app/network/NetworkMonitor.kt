package app.network

import com.example.config.LogUtil
import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException

/**
 * OkHttp event listener for the api client: logs each call's path with its duration, and the
 * error of a failed call.
 */
object NetworkMonitor {
    private val TAG = NetworkMonitor::class.java.simpleName

    fun factory(): EventListener.Factory = EventListener.Factory { CallTimer() }

    private class CallTimer : EventListener() {
        private var startMillis = 0L

        override fun callStart(call: Call) {
            startMillis = System.currentTimeMillis()
        }

        override fun callEnd(call: Call) {
            LogUtil.logInfo(TAG, "${call.request().url.encodedPath} ${System.currentTimeMillis() - startMillis}ms")
        }

        override fun callFailed(call: Call, ioe: IOException) {
            LogUtil.logInfo(TAG, "${call.request().url.encodedPath} failed after ${System.currentTimeMillis() - startMillis}ms: $ioe")
        }
    }
}
