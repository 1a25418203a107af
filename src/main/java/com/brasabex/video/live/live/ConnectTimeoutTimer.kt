/*
 * Detects a call that fails to connect in time. It counts down in one-second ticks, and each tick
 * checks whether the activity's call timer is running. If the countdown ends while that timer is
 * not running, it reports the call end, resets the live state, leaves the room, runs the loading
 * step again and sends a failed CONNECT_STATUS task event. The event reads videoCallBean after
 * resetLiveState, so it carries whatever room data remains after the reset.
 */
package com.brasabex.video.live.live

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.example.config.log.umeng.log.SensorsLogConst
import org.json.JSONObject

public class ConnectTimeoutTimer(
    millisInFuture: Long,
    private val activity: LiveActivity,
) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        // A connection failure is only recognised when the call timer never started. If the timer
        // is running, finishing does nothing.
        if (!activity.isTimerRunning()) {
            activity.reportCallEnd()
            activity.resetLiveState()
            val roomId = activity.videoCallBean?.roomInfo?.roomId
            roomId.let {
                activity.logOutRoom(it)
                activity.initLoading()
            }

            // The JSONObject put calls declare JSONException. It is caught and printed, so the
            // teardown above is not undone.
            try {
                val jsonObject = JSONObject()
                jsonObject.put("task_action", "CONNECT_STATUS")
                jsonObject.put("task_result", "fail")
                jsonObject.put(
                    "roomid",
                    activity.videoCallBean?.roomInfo?.roomId ?: ""
                )
                jsonObject.put("library", activity.getVideoCallType())
                jsonObject.put(
                    "streamid",
                    activity.videoCallBean?.roomInfo?.streamId ?: ""
                )
                // if_charge is 0 for a free match and 1 otherwise.
                jsonObject.put("if_charge", if (activity.isFreeMatch()) 0 else 1)
                jsonObject.put("streamid_other", activity.videoCallBean?.roomInfo?.hisStreamId)
                jsonObject.put("author_id_str", activity.videoCallBean?.girlId)
                jsonObject.put(
                    SensorsKeys.instance.freeMatchKey,
                    activity.videoCallBean?.freeMatch ?: false
                )
                EventTracker.getInstance().trackTask(SensorsLogConst.Tasks.ZEGO, jsonObject)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        // Once the call timer runs, the timer held in timeoutTimer is cancelled. When that is this
        // instance, cancel stops onFinish from being called.
        if (activity.isTimerRunning()) {
            activity.timeoutTimer?.cancel()
        }
    }


}
