/*
 * A countdown that acts only when it finishes; its one-second ticks are ignored. On finish, if the
 * activity is still not connected, it reports a failed CONNECT_STATUS task built from the
 * activity's call fields. It then settles the call duration, resets the activity state, ends the
 * call with "exit" and finishes the activity. If the call connected before the timer ran out,
 * finishing does nothing.
 */
package com.example.other.play

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.example.config.log.umeng.log.SensorsLogConst
import org.json.JSONObject

@SuppressLint("SetTextI18n")
class CallConnectTimer(
    millisInFuture: Long,
    private val activity: PlayVideoNewActivity,
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if (!activity.isConnected) {
            // Tracking errors are printed and swallowed so the teardown below still runs.
            try {
                JSONObject().apply {
                    put("task_action", "CONNECT_STATUS")
                    put("task_result", "fail")
                    put("library", activity.callMode)
                    // if_charge is 0 for a free call and 1 otherwise, and freeMatch defaults to
                    // false when the bean is missing.
                    put("if_charge", if (PlayVideoNewActivity.isFreeCall(activity)) 0 else 1)
                    put("roomid", activity.callSource)
                    put("streamid", activity.coverUrl)
                    put("streamid_other", activity.otherStreamId)
                    put("source_channel", activity.userAvatarUrl)
                    put("author_id_str", activity.roomKey)
                    put(
                        SensorsKeys.freeMatchKey,
                        activity.videoCallBean?.freeMatch ?: false
                    )
                }.also { jsonObject ->
                    EventTracker.instance.trackTask(
                        SensorsLogConst.Tasks.ZEGO,
                        jsonObject
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            activity.settleCallDuration()
            PlayVideoNewActivity.resetState(activity)
            activity.endCall("exit")
            activity.finish()
        }
    }
}
