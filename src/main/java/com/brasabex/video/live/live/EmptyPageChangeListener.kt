/*
 * Supplies a ViewPager page-change listener whose three callbacks all do nothing, for places that
 * need a listener but ignore paging events.
 */
package com.brasabex.video.live.live

import androidx.viewpager.widget.ViewPager

public class EmptyPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }
    override fun onPageSelected(position: Int) {

    }
    override fun onPageScrollStateChanged(state: Int) {

    }
}
