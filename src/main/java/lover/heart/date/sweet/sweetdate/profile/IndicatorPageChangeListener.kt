/*
 * Forwards each ViewPager2 page event (selection, scroll offset and scroll state) to a
 * MagicIndicator, so the tab indicator follows swipes.
 */
package lover.heart.date.sweet.sweetdate.profile

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The indicator may be null, in which case every callback does nothing.
 */
class IndicatorPageChangeListener(private val indicator: MagicIndicator?) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        indicator?.onPageSelected(position)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageScrollStateChanged(state: Int) {
        indicator?.onPageScrollStateChanged(state)
    }
}
