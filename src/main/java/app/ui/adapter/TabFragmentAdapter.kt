package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabFragmentAdapter(private val fragments: List<Fragment>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the given instances as they are. The list order decides the tab order.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
