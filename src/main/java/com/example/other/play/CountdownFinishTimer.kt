/*
 * A CountDownTimer with a one-second interval whose ticks do nothing and which runs the given
 * callback when the countdown finishes.
 */
package com.example.other.play

import android.annotation.SuppressLint
import android.os.CountDownTimer

class CountdownFinishTimer(
    millisInFuture: Long,
    private val callback: () -> Unit
) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() = callback.invoke()
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
    }
}
