/*
 * Serves a fixed list of fragments as ViewPager pages, keeping their state when pages leave the
 * screen.
 */
package app.chat

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Uses the user-visible-hint behaviour, so pages are told through setUserVisibleHint when they
 * come into view.
 */
class FragmentTabAdapter(fm: FragmentManager, data: ArrayList<Fragment>) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show through getCount and
     * getItem.
     */
    private val fragments = data

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // Always report pages as changed so they are rebuilt on notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
