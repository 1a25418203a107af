package com.brasabex.video.live.live

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.example.config.LogUtil

// Countdown timer with action on finish
internal class ActionCountdownTimer(
    millisInFuture: Long,
    private val action: () -> Unit
) : CountDownTimer(millisInFuture, 1000L) {

    /**
     * The action runs once, after the full countdown, on the timer's callback thread.
     */
    override fun onFinish() {
        LogUtil.logDebug("test_progress", "onFinishTimer: ")
        action()
    }

    /**
     * Ticks are ignored; only the finish matters.
     */
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        // Timer tick callback (not used)
    }
}
