/*
 * A ViewPager2 adapter that serves pages straight from a list of fragment instances built
 * beforehand; the position indexes the list and the item count follows its size.
 */
package app.backpack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class BackPackPagerAdapter(
    mList: MutableList<Fragment>,
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {
    /**
     * Keeps the caller's list reference, so entries the caller adds later are counted on the next
     * size query.
     */
    private var fragments = mList

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
