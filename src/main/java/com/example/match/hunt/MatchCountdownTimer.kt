/*
 * Once started, runs 30,001 ms in 1,000 ms ticks, setting the shared counting-down flag on every
 * tick and clearing it at the end.
 */
package com.example.match.hunt

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.example.config.CommonConfig

/**
 * 匹配倒计时
 */
class MatchCountdownTimer: CountDownTimer(30_001, 1_000) {
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        CommonConfig.getInstance().setMatchCountingDown(true)
    }

    override fun onFinish() {
        CommonConfig.getInstance().setMatchCountingDown(false)
    }
}
