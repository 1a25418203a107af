/*
 * Serves pages to a ViewPager from a fragment list the caller passes in. updateFragments swaps
 * that list's contents, and getItemPosition forces the pager to rebuild every page afterwards.
 */
package lover.heart.date.sweet.sweetdate.meet

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import lover.heart.date.sweet.sweetdate.meet.recommend.RecommendHotFragment

class MeetPagerAdapter(fm: FragmentManager, private var fragments: MutableList<Fragment>) : FragmentStatePagerAdapter(fm, 0) {
    private var fragmentManager: FragmentManager = fm
    /**
     * Clears and refills the same list object given to the constructor, so the caller's list
     * changes too.
     */
    fun updateFragments(mlist: List<Fragment>) {
        fragments.clear()
        fragments.addAll(mlist)
        notifyDataSetChanged()
    }

    /**
     * For RecommendHotFragment pages the base destroyItem is skipped, so the state adapter never
     * removes that fragment.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val fgm = item as Fragment
        if (fgm !is RecommendHotFragment) {
            super.destroyItem(container, position, fgm)
        }
    }

    /**
     * Returning POSITION_NONE makes each notifyDataSetChanged drop and re-create every page.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
