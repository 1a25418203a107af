// Stand-in for the Sensors Analytics SDK (not served here): keeps the ids, super properties and
// tracked events in memory and sends nothing.
package com.sensorsdata.analytics.android.sdk

import android.content.Context
import org.json.JSONObject

class SensorsDataAPI private constructor() {

    enum class DebugMode { DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK }

    enum class AutoTrackEventType { APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN }

    class TrackedEvent(val name: String, val properties: JSONObject)

    var serverUrl: String? = null
    var debugMode = DebugMode.DEBUG_OFF
        private set
    var distinctId: String? = null
        private set
    var loginId: String? = null
        private set
    var crashTracking = false
        private set
    val autoTrackEvents = ArrayList<AutoTrackEventType>()
    val superProperties = JSONObject()
    val trackedEvents = ArrayList<TrackedEvent>()

    fun setDebugMode(mode: DebugMode) {
        debugMode = mode
    }

    fun enableAutoTrack(types: List<AutoTrackEventType>) {
        autoTrackEvents.clear()
        autoTrackEvents.addAll(types)
    }

    fun trackAppCrash() {
        crashTracking = true
    }

    fun identify(id: String?) {
        distinctId = id
    }

    fun login(id: String?) {
        loginId = id
    }

    fun registerSuperProperties(properties: JSONObject?) {
        properties?.keys()?.forEach { superProperties.put(it, properties.get(it)) }
    }

    /** Records the event with the super properties merged under its own properties. */
    fun track(eventName: String, properties: JSONObject?) {
        val all = JSONObject(superProperties.toString())
        properties?.keys()?.forEach { all.put(it, properties.get(it)) }
        trackedEvents.add(TrackedEvent(eventName, all))
    }

    companion object {
        private val instance = SensorsDataAPI()

        @JvmStatic
        fun startWithConfigOptions(context: Context, options: SAConfigOptions) {
            instance.serverUrl = options.serverUrl
        }

        @JvmStatic
        fun sharedInstance(): SensorsDataAPI = instance

        @JvmStatic
        fun sharedInstance(context: Context?): SensorsDataAPI = instance
    }
}
