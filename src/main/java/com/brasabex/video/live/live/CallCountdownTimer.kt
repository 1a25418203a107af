/*
 * Counts down from the given duration in one-second ticks. Ticks do nothing; when the countdown
 * ends, it logs a debug line and then runs the supplied onFinished action.
 */
package com.brasabex.video.live.live

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.example.config.LogUtil

class CallCountdownTimer(
    millisInFuture: Long,
    private val onFinished: () -> Unit
) : CountDownTimer(millisInFuture, 1000) {

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        LogUtil.logDebug("test_progress", "onFinishTimer: ")
        onFinished()
    }
}
