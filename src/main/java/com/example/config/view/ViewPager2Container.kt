/*
 * A RelativeLayout around a ViewPager2 child. For each gesture it decides whether its parent may
 * intercept touches, so a nested pager keeps swipes along its own axis until it reaches its first
 * or last page. onFinishInflate picks the first direct ViewPager2 child and throws if there is
 * none. onInterceptTouchEvent records the down point, then on each move runs the horizontal or
 * vertical check chosen by the pager's orientation. Each check calls
 * requestDisallowInterceptTouchEvent on the parent, and up or cancel allow the parent to intercept
 * again. The container's own return value is always RelativeLayout's.
 */
package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.example.config.ViewUtils
import kotlin.math.abs

/**
 * 单列的ViewPager, 如果滑动方向相同，禁止Intercept
 */
class ViewPager2Container @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Set once in onFinishInflate; the touch code dereferences it with !!.
     */
    private var pager2: ViewPager2? = null
    /**
     * Down point of the current gesture; move deltas are measured from it.
     */
    private var downX = 0
    private var downY = 0
    /**
     * Read only on ACTION_DOWN, and nothing in this class changes it.
     */
    private var interceptAllowed = true

    /**
     * 水平方向时，计算是否需要拦截事件
     * @param tempX Int: 当前坐标x
     * @param xInt Int
     * @param yInt Int
     */
    private fun fixViewPagerEventsHorizontal(tempX: Int, xInt: Int, yInt: Int) {
        val vpAdapter = pager2?.adapter ?: return
        // Acts only when horizontal travel is larger; equal deltas leave the previous request in
        // place.
        if (xInt > yInt) {
            val currentItem = pager2!!.currentItem
            val totalCount = vpAdapter.itemCount
            if (ViewUtils.isRtlLocale()) {
                // In RTL the directions are mirrored: at the first page, a leftward drag (downX
                // greater than tempX) is released to the parent.
                if (currentItem == 0 && downX - tempX > 0) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    parent.requestDisallowInterceptTouchEvent(currentItem != totalCount - 1 || downX - tempX >= 0)
                }
            } else {
                if (currentItem == 0 && tempX - downX > 0) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Example: with 5 items on page 4, a leftward drag makes tempX − downX
                    // negative, so false lets the parent intercept. Every other case keeps the
                    // gesture in the pager.
                    parent.requestDisallowInterceptTouchEvent(currentItem != totalCount - 1 || tempX - downX >= 0)
                }
            }
        } else if (yInt > xInt) {
            // Vertical travel across a horizontal pager is handed to the parent.
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * 垂直方向时，计算是否需要拦截事件
     * @param tempY Int: 当前坐标y
     * @param xInt Int
     * @param yInt Int
     */
    private fun fixViewPagerEventsVertical(tempY: Int, xInt: Int, yInt: Int) {
        val vpAdapter = pager2?.adapter ?: return
        val currentItem = pager2!!.currentItem
        val totalCount = vpAdapter.itemCount
        if (yInt > xInt) {
            // Same rule on the y axis: at the first page a downward drag, and at the last page an
            // upward drag, go to the parent.
            if (currentItem == 0 && tempY - downY > 0) {
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(currentItem != totalCount - 1 || tempY - downY >= 0)
            }
        } else if (xInt > yInt) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * 在xml布局加载完后再加载ViewPager2
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = childCount
        //判断xml布局中包含多少布局，从中找出ViewPager2
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is ViewPager2) {
                pager2 = view
                break
            }
        }
        //抛出异常，必须要要包含ViewPager2
        if (pager2 == null) {
            // Thrown during inflation, so a layout without a ViewPager2 child fails at once.
            throw IllegalStateException("The root child of ViewPager2Container must contains a ViewPager2");
        }
    }

    /**
     * 事件拦截
     * @param ev MotionEvent?
     * @return Boolean
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Skips all handling when user input is off or there is a single item. A null adapter
        // passes this check, but both fix functions then return early.
        val handleTouch = pager2!!.isUserInputEnabled && pager2?.adapter.let { it == null || it.itemCount > 1 }

        //不满足条件时，父类处理
        if (!handleTouch) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                // With interceptAllowed true this passes false, so the parent may intercept from
                // the start of the gesture.
                parent.requestDisallowInterceptTouchEvent(!interceptAllowed)
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x.toInt()
                val moveY = ev.y.toInt()
                val absX = abs(moveX - downX)
                val absY = abs(moveY - downY)
                // Orientation 1 is ViewPager2's vertical constant and 0 its horizontal one.
                when (pager2?.orientation == 1) {
                    true -> {
                        fixViewPagerEventsVertical(moveY, absX, absY)
                    }
                    false -> {
                        if (pager2?.orientation == 0) {
                            fixViewPagerEventsHorizontal(moveX, absX, absY)
                        }
                    }

                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Every gesture ends with the parent allowed to intercept again.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
