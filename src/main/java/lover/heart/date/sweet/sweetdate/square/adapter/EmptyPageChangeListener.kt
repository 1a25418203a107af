/*
 * Implements ViewPager's page change callbacks with empty bodies, giving the banner a listener
 * that ignores scroll, selection and state events.
 */
package lover.heart.date.sweet.sweetdate.square.adapter

import androidx.viewpager.widget.ViewPager

class EmptyPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
