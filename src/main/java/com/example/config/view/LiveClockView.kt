/*
 * Shows a countdown in seconds on a clock background. startCountDown replaces any running timer
 * and updates the text each second. When time runs out it hides the view and calls the callback.
 */
package com.example.config.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.example.config.DensityUtils
import com.example.config.R

class LiveClockView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Holds the running timer so that a restart or cancelCountDown can stop it.
     */
    var countDownClock: CountDownTimer? = null

    init {
        this.setBackgroundResource(R.drawable.icon_clock)
        this.gravity = Gravity.CENTER
        this.setTextColor(-0x1)
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(12f).toFloat())
        this.setPadding(DensityUtils.dp2px(6f), DensityUtils.dp2px(8f), 0, 0)
    }

    fun cancelCountDown() {
        // Stops the ticks without hiding the view or calling the callback.
        countDownClock?.cancel()
    }

    fun startCountDown(seconds:Int,callback: (() -> Unit)?) {
        // Zero or negative seconds start nothing and leave any running timer going.
        if (seconds<=0){
            return
        }

        this.text = seconds.toString()
        countDownClock?.cancel()

        val millis = seconds * 1000L
        countDownClock = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds left, e.g. 4300 ms shows 4.
                this@LiveClockView.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                this@LiveClockView.visibility = View.INVISIBLE
                callback?.invoke()
            }
        }
        countDownClock?.start()
    }
}
