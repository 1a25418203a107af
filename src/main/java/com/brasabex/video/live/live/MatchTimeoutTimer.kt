/*
 * Counts down the wait for a call to connect, ticking every second. Each tick that finds the
 * activity's timer running cancels the activity's timeoutTimer. On finish with no timer running,
 * it ends the call, stops the mock call, leaves the room and resets state, then reports a failed
 * connection event.
 */
package com.brasabex.video.live.live

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.example.config.log.umeng.log.SensorsLogConst
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import org.json.JSONObject

// Connection timeout timer
internal class MatchTimeoutTimer(
    millisInFuture: Long,
    private val activity: LiveActivity
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        // Handle connection timeout
        if (!this.activity.isTimerRunning()) {
            // Teardown comes first; the event below still reads room data from videoCallBean
            // afterwards.
            this.activity.reportCallEnd()
            this.activity.stopMockCall()
            val roomId = this.activity.videoCallBean?.getRoomInfo()?.getRoomId()
            this.activity.logOutRoom(roomId)
            this.activity.resetLiveState()

            // Missing room or stream ids are sent as empty strings, and if_charge is 0 for a free
            // match and 1 otherwise.
            val json = JSONObject()
            try {
                json.put("task_action", "CONNECT_STATUS")
                json.put("task_result", "fail")
                json.put("roomid", this.activity.videoCallBean?.getRoomInfo()?.getRoomId() ?: "")
                json.put("library", this.activity.getVideoCallType())
                json.put("streamid", this.activity.videoCallBean?.getRoomInfo()?.getStreamId() ?: "")
                json.put("if_charge", if (this.activity.isFreeMatch()) 0 else 1)
                json.put("streamid_other", this.activity.videoCallBean!!.getRoomInfo()?.getHisStreamId())
                json.put("author_id_str", this.activity.videoCallBean?.getGirlId())
                json.put(SensorsKeys.freeMatchKey(), this.activity.videoCallBean?.freeMatch ?: false)
                EventTracker.getInstance().trackTask(SensorsLogConst.Tasks.ZEGO, json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        if (this.activity.isTimerRunning()) {
            this.activity.timeoutTimer?.cancel()
        }
    }
}
