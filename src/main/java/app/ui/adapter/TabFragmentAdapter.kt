package app.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabFragmentAdapter(private val fragments: List<Fragment>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    private val handedOut = HashSet<Int>()

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the given instance the first time a position is created, and a new instance of
     * the same class with a copy of its arguments after that. The list order decides the tab order.
     */
    override fun createFragment(position: Int): Fragment {
        val source = fragments[position]
        if (handedOut.add(position)) return source
        return source.javaClass.getDeclaredConstructor().newInstance().apply {
            arguments = source.arguments?.let { Bundle(it) }
        }
    }
}
