/*
 * Page-change callback for the VIP ViewPager2 that only passes onPageSelected on to its base
 * class.
 */
package com.example.coin.ui.add

import androidx.viewpager2.widget.ViewPager2

class VipPageChangeListener() : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }
}
