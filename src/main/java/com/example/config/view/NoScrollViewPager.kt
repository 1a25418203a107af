/*
 * Provides a ViewPager whose swipe paging is off by default; pages can still be changed from code
 * with setCurrentItem.
 */
package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    // 是否禁止滚动
    private var noScroll = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets touches reach the child pages instead of starting a swipe.
        return if (noScroll){
            false
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Because the event is not consumed when scrolling is disabled, the pager never reacts to
        // drags.
        return if (noScroll){
            false
        } else super.onTouchEvent(ev)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }
}
