package com.example.config.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import java.util.Locale

/**
 * The recharge button of the top bars. While a special offer runs it counts down the time left
 * (hh:mm:ss drawn along its bottom); a click then opens the offer instead of the coin store.
 */
class RechargeImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {
    private var timer: CountDownTimer? = null
    private var leftMillis = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 10 * resources.displayMetrics.density
    }

    val isCountingDown: Boolean get() = timer != null

    /** Starts counting down millis; a time already past stops the countdown. */
    fun setCountDown(millis: Long) {
        stopCountDown()
        if (millis <= 0) return
        leftMillis = millis
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                leftMillis = millisUntilFinished
                invalidate()
            }

            override fun onFinish() = stopCountDown()
        }.start()
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
        leftMillis = 0
        invalidate()
    }

    override fun onDetachedFromWindow() {
        stopCountDown()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (timer == null) return
        val s = leftMillis / 1000
        val text = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        canvas.drawText(text, width / 2f, height - paint.descent(), paint)
    }
}
