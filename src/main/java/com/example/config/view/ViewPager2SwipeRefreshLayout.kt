/*
 * A SwipeRefreshLayout that uses dispatchTouchEvent to tell its parent when it may intercept a
 * gesture, then passes every event on to the base class. On down it blocks the parent. A move that
 * is more horizontal than vertical releases the parent, unless an earlier move in the same gesture
 * was vertical. A vertical move sets refreshClaimed, which keeps the parent blocked until up or
 * cancel clear it.
 */
package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * 改进SwipeRefreshLayout,优先滑动viewPager2
 */
class ViewPager2SwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {
    private var downX = 0
    private var downY = 0
    /**
     * Once set, it stays true for the rest of the gesture, so a later sideways drift cannot
     * release the parent.
     */
    private var refreshClaimed = false
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                //禁止parent拦截
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.x.toInt()
                val currentY = ev.y.toInt()
                // Equal deltas fall to the else branch and count as vertical.
                if (abs(currentX - downX) > abs(currentY - downY)) {
                    if (!refreshClaimed) {
                        // 水平滑动未接管时允许 ViewPager2 接管事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    // 垂直滑动视为下拉刷新手势，保持拦截
                    refreshClaimed = true
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //允许parent拦截
                parent.requestDisallowInterceptTouchEvent(false)
                refreshClaimed = false
            }
        }
        // The base class always receives the event, whatever was requested of the parent.
        return super.dispatchTouchEvent(ev)
    }
}
