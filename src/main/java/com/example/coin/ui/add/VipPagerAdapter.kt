/*
 * Serves VipFragment's fragments list to a ViewPager2. The page count is the list size, and each
 * position returns the existing fragment stored at that index rather than a new one.
 */
package com.example.coin.ui.add

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class VipPagerAdapter(
    activity: FragmentActivity,
    private val vipFragment: VipFragment
) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {
        return vipFragment.fragments[position]
    }

    override fun getItemCount(): Int {
        return vipFragment.fragments.size
    }
}
