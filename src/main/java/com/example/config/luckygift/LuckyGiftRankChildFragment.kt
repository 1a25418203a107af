/*
 * Shows a two-page rank pager whose pages are RankFragment instances for the same type, one built
 * with LuckyRankType.start() and one with LuckyRankType.end(), with two text tabs above it. The
 * type arrives through the arguments bundle written by newInstance and read in onCreate. Tab
 * clicks move the pager and recolor the tabs, while page swipes only recolor them through the page
 * callback. The view opens on the end page.
 */
package com.example.config.luckygift

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.constants.LuckyRankType
import com.example.config.R
import com.example.config.singleClick
import com.example.config.base.fragment.BaseFragment

class LuckyGiftRankChildFragment : BaseFragment() {
    /**
     * Page list handed to the pager adapter; index 0 is the start page and index 1 the end page,
     * matching the positions the tab methods use.
     */
    private val fragments = ArrayList<Fragment>()
    private var type: String = ""
    companion object {
        @JvmStatic
        private val typeKey = "FRAGMENT_TYPE"
        fun getTypeKey() = typeKey
        fun newInstance(type: String): LuckyGiftRankChildFragment {
            return LuckyGiftRankChildFragment().also {
                it.arguments = Bundle().apply {
                    putString(typeKey, type)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves type empty rather than null, so RankFragment.newInstance
        // always receives a string.
        type = arguments?.getString(typeKey) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky_girl_rank_child, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        fragments += RankFragment.newInstance(type, LuckyRankType.start())
        fragments += RankFragment.newInstance(type, LuckyRankType.end())

        view?.findViewById<ViewPager2>(R.id.rank_vp)?.apply {
            // A limit of 2 covers both pages, so neither is dropped while the other is shown.
            offscreenPageLimit = 2
            adapter = LuckyGiftPagerAdapter(childFragmentManager, fragments, lifecycle)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // the pager has already moved, so only the tab colors change
                    if (position == 0)
                        showStartTab(false)
                    else
                        showEndTab(false)
                }
            })
        }

        view?.findViewById<TextView>(R.id.tab_child_start)?.apply {
            // Passing true sets currentItem, which then fires onPageSelected; that call passes
            // false, so it only recolors and does not move the pager again.
            singleClick {
                showStartTab(true)
            }
        }

        view?.findViewById<TextView>(R.id.tab_child_end)?.apply {
            singleClick {
                showEndTab(true)
            }
        }
        // Selecting item 1 here makes the end page the first one shown.
        showEndTab(true)
    }



    /**
     * With isNeedChange false only the colors change; the two tabs get the same pair of colors as
     * in showStartTab, swapped.
     */
    private fun showEndTab(isNeedChange: Boolean){
        if (isNeedChange)
            view?.findViewById<ViewPager2>(R.id.rank_vp)?.currentItem = 1

        view?.findViewById<TextView>(R.id.tab_child_start)?.setTextColor(Color.parseColor("#80A89FDA"))
        view?.findViewById<TextView>(R.id.tab_child_end)?.setTextColor(Color.parseColor("#FF8771FF"))
    }

    private fun showStartTab(isNeedChange: Boolean){
        if (isNeedChange)
            view?.findViewById<ViewPager2>(R.id.rank_vp)?.currentItem = 0

        view?.findViewById<TextView>(R.id.tab_child_start)?.setTextColor(Color.parseColor("#FF8771FF"))
        view?.findViewById<TextView>(R.id.tab_child_end)?.setTextColor(Color.parseColor("#80A89FDA"))
    }

}
