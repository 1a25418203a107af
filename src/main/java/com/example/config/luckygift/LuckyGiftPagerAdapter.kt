/*
 * Serves a caller-owned fragment list to a ViewPager2 by position. The adapter holds that same
 * list, and nothing here calls notifyDataSetChanged when the list changes.
 */
package com.example.config.luckygift

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class LuckyGiftPagerAdapter(
    private var fragmentManager: FragmentManager,
    private var fragments: MutableList<Fragment>,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
