/*
 * Scrolls a RecyclerView sideways on a fixed timer and consumes touches. startAutoScroll replaces
 * any running interval with a new one. After 500 ms, that interval calls scrollBy every 13 ms on
 * the main thread, moving step * horizontal pixels. stopAutoScroll and detaching from the window
 * dispose it, and scrollDisposable holds the one live subscription.
 */
package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AutoScrollRecyclerView : RecyclerView {

    private var scrollDisposable: Disposable? = null
    val viewCache = mutableMapOf<Int, View>()

    private companion object {
        // Period in milliseconds between scroll steps.
        const val SCROLL_DURATION = 13L
        // Delay in milliseconds before the first step.
        const val SCROLL_DELAY = 500L
    }

    /**
     * Pixels per tick. With step 2 and horizontal 1, the list moves 2 px every 13 ms, about 150 px
     * per second.
     */
    var step: Int = 1 //速度快慢
    /**
     * Multiplies step, so a negative value reverses the scroll direction and 0 stops movement
     * while the timer keeps running.
     */
    var horizontal: Int = 1 //方向

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun startAutoScroll() {
        // Disposing the previous subscription first keeps repeated calls from stacking timers that
        // would add up their scroll steps.
        if (scrollDisposable != null && !scrollDisposable!!.isDisposed) {
            scrollDisposable?.dispose()
        }
        scrollDisposable = Observable.interval(SCROLL_DELAY, SCROLL_DURATION, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view ->
                scrollBy(step * horizontal, 0)
            }
    }

    fun stopAutoScroll() {
        if (scrollDisposable != null && !scrollDisposable!!.isDisposed) {
            scrollDisposable?.dispose()
            scrollDisposable = null
        }
    }

    /** A list that has left the window stops ticking (the interval would outlive its screen). */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * Returning true consumes every touch without calling RecyclerView's handling, so the list
     * cannot be dragged or flung by hand.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return true
    }
}
