/*
 * Queues analytics work onto a background executor and sends it through SensorsLogSender. Each
 * public method wraps its arguments in a private Runnable, hands it to the executor and returns at
 * once. The Runnable later sends the data using the context captured when the tracker was built.
 * Failures inside a task are logged and dropped, or rethrown when DEBUG is true. LaunchTask keeps
 * first-launch flags both cached in memory and persisted in CacheKeys.
 */
package app.analytics

import android.content.Context
import android.os.Build
import android.os.LocaleList
import app.constants.CacheKeys
import app.constants.SingleThreadExecutor
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.log.umeng.log.SensorsLogConst.Tasks
import com.example.config.log.umeng.log.SensorsLogSender
import org.json.JSONObject
import java.util.Locale

class EventTracker {

    /**
     * Read once when the singleton is built; if the app context is null then, every task's
     * context!! throws and its event is dropped by the catch.
     */
    private val context: Context? = AppManager.appContext

    /**
     * 60 * 1000 = 60000 is passed as the idle limit; every task below runs here instead of on the
     * caller's thread.
     */
    private val executor = SingleThreadExecutor(1, MAX_IDLE_TIME, THREAD_NAME)

    /**
     * Null means the persisted flag has not been read from CacheKeys yet; only LaunchTask reads or
     * writes these fields.
     */
    private var launchedCached: Boolean? = null
    private var activeCached: Boolean? = null

    fun trackLaunch() {
        executor.execute(LaunchTask())
    }

    fun uploadProfile() {
        executor.execute(ProfileUploadTask())
    }

    /**
     * 贴子 点击
     */
    fun trackClick(params: JSONObject) {
        executor.execute(ClickTask(params))
    }


    /**
     * 贴子 展示
     */
    fun trackCardShow(params: JSONObject) {
        executor.execute(CardShowTask(params))
    }

    /**
     * 页面 展示
     */
    fun trackPageShow(url: String) {
        executor.execute(PageShowTask(url))
    }

    fun trackEvent(event: SensorsLogSender.Events, params: JSONObject) {
        executor.execute(EventSendTask(event, params))
    }

    /**
     * The caller's params object is passed through and later gains the task key inside
     * TaskSendTask, so reusing it for another call carries that entry along.
     */
    fun trackTask(name: Tasks, params: JSONObject) {
        executor.execute(TaskSendTask(name, params))
    }

    /**
     * 发送神策 task
     *
     */
    private inner class TaskSendTask(private val name: Tasks, private val params: JSONObject) : Runnable {
        override fun run() {
            try {
                // Adds the task name under the task key, overwriting any value the caller already
                // stored there.
                params.put(SensorsKeys.taskKey, name.str)
                SensorsLogSender.track2(context!!, SensorsLogSender.Events.TASK, params)
                if (DEBUG) {
                    // The debug dump puts each key=value pair on its own indented line.
                    val sb = StringBuilder()
                    val keys: Iterator<String>? = params.keys()
                    while (keys?.hasNext() == true) {
                        val key = keys.next()
                        val value: Any = params[key]
                        sb.append(key).append("=").append(value).append("\n\t")
                    }
                    LogUtil.logDebug(TAG, "[task]: ${name.str} values: \n\t$sb")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Outside DEBUG, the exception is only printed and the event is lost.
                if (DEBUG) throw RuntimeException(e)
            }
        }
    }

    /**
     * 发送神策
     */
    private inner class EventSendTask(private val event: SensorsLogSender.Events, private val params: JSONObject) : Runnable {
        override fun run() {
            try {
                SensorsLogSender.track2(context!!, event, params)
                if (DEBUG) {
                    val sb = StringBuilder()
                    val keys: Iterator<String>? = params.keys()
                    while (keys?.hasNext() == true) {
                        val key = keys.next()
                        val value: Any = params[key]
                        sb.append(key).append("=").append(value).append("\n\t")
                    }
                    LogUtil.logDebug(TAG, "[event]: ${event.str} values: \n\t${sb}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (DEBUG) throw RuntimeException(e)
            }
        }
    }

    /**
     * 发送神策
     */
    private inner class PageShowTask(private var pageUrl: String) : Runnable {
        private var pageObject: JSONObject? = null

        override fun run() {
            try {
                // A set pageObject is sent as is; otherwise a fresh object holding only pageUrl is
                // built.
                if (pageObject != null) {
                    SensorsLogSender.track2(context!!, SensorsLogSender.Events.PAGE_SHOW, pageObject!!)
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put(SensorsKeys.pageUrlKey, pageUrl)
                    SensorsLogSender.track2(context!!, SensorsLogSender.Events.PAGE_SHOW, jsonObject)
                }
            } catch (e: Exception) {
                LogUtil.logDebugThrowable(TAG, "send page show log error", e)
                if (DEBUG) throw RuntimeException(e)
            }
        }
    }

    private inner class CardShowTask(private val cardShowPackage: JSONObject) : Runnable {
        override fun run() {
            try {
                SensorsLogSender.track2(context!!, SensorsLogSender.Events.CARD_SHOW, cardShowPackage)
                if(DEBUG) LogUtil.logDebug(TAG, "[card show]: $cardShowPackage")
            } catch(e: Exception) {
                LogUtil.logDebugThrowable(TAG, "send page show log error", e)
                if (DEBUG) throw RuntimeException(e)
            }
        }
    }

    private inner class ClickTask(private val clickPackage: JSONObject) : Runnable {
        override fun run() {
            try {
                SensorsLogSender.track2(context!!, SensorsLogSender.Events.CLICK, clickPackage)
                if (DEBUG) LogUtil.logDebug(TAG, "[card show]: $clickPackage")
            } catch (e: Exception) {
                LogUtil.logDebugThrowable(TAG, "send click log error", e)
                if (DEBUG) throw RuntimeException(e)
            }
        }
    }

    private inner class LaunchTask : Runnable {

        override fun run() {
            // Both flag updates run before the try, so an exception from CacheKeys here leaves run
            // without sending the launch event.
            markNewActive()
            val isFirstLaunch = markFirstLaunch()
            val jsonObject = JSONObject()
            try {
                // From API 24 the first entry of the user's locale list is used; older versions
                // fall back to the JVM default locale.
                val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList.getDefault().get(0)
                } else {
                    Locale.getDefault()
                }

                jsonObject.put(SensorsKeys.appChannelKey, CommonConfig.appVersion)
                jsonObject.put(SensorsKeys.isFirstLaunchKey, if(isFirstLaunch) 1 else 0)
                // Country comes first, so an en_US locale yields "US-en".
                jsonObject.put("local", "${locale.country}-${locale.language}")

                SensorsLogSender.track2(context!!, SensorsLogSender.Events.LAUNCH, jsonObject)
                if (DEBUG) LogUtil.logDebug(TAG, "[HandleLaunchTask]: $jsonObject")
            } catch (e: Exception) {
                LogUtil.logDebugThrowable(TAG, "send launch log error", e)
                if (DEBUG) throw RuntimeException(e)
            }

        }

        /**
         * Loads the stored flag once; only when it is false does this store true and return true,
         * so later calls return false for as long as the stored value survives.
         */
        private fun markNewActive(): Boolean {
            if (activeCached == null) {
                activeCached = CacheKeys.getBoolean(KEY_HAS_ACTIVE, false)
            }
            if(activeCached!!) return false
            if (DEBUG) LogUtil.logDebug(TAG, "[markNewActive] ")
            activeCached = true
            CacheKeys.putBoolean(KEY_HAS_ACTIVE, true)
            return true
        }

        /**
         * On a fresh install the first call reads false, stores true and returns true, so the
         * launch is sent with 1. A second call finds launchedCached true and returns false, so the
         * launch is sent with 0.
         */
        private fun markFirstLaunch() : Boolean {
            if(launchedCached == null) launchedCached = CacheKeys.getBoolean(KEY_HAS_LAUNCHED, false)
            if(!launchedCached!!) {
                launchedCached = true
                CacheKeys.putBoolean(KEY_HAS_LAUNCHED,true)
                return true
            }
            return false
        }
    }

    private inner class ProfileUploadTask :Runnable {
        override fun run() {
                try {
                    // The device id from DeviceId is the identity passed to login2.
                    SensorsLogSender.login2(context!!, DeviceId.getDeviceId())
                }catch (e: Exception) {
                    e.printStackTrace()
                    if (DEBUG) throw RuntimeException(e)
                }
        }
    }

    companion object {
        private val TAG = EventTracker::class.java.simpleName
        private val MAX_IDLE_TIME: Long = 60 * 1000
        private val THREAD_NAME = "ui-log-handler"
        private val KEY_HAS_ACTIVE = "has_active"
        private val KEY_HAS_LAUNCHED = "has_launched"

        /**
         * When true, tasks also log their payloads and rethrow caught exceptions wrapped in
         * RuntimeException.
         */
        private val DEBUG = false

        /**
         * Renames the Java getter to instanceValue so it does not clash with getInstance() below,
         * which returns the same object.
         */
        @get:JvmName("instanceValue")
        val instance: EventTracker get() = SingletonHolder.get()

        fun getInstance(): EventTracker {
            return SingletonHolder.get()
        }
    }

    /**
     * The single EventTracker is created when this holder is first initialized, on the first
     * instance or getInstance() call.
     */
    private object SingletonHolder {
        private val holder = EventTracker()
        internal fun get(): EventTracker {
            return holder
        }
    }
}
