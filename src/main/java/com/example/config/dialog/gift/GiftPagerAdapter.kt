/*
 * Backs a ViewPager2 with a prebuilt fragment list: the page count is the list size, and each
 * position returns the fragment stored at that index.
 */
package com.example.config.dialog.gift

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class GiftPagerAdapter(private var mList: List<Fragment>, fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    override fun createFragment(position: Int): Fragment = mList[position]

    override fun getItemCount(): Int = mList.size
}
