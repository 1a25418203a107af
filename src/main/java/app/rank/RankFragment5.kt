/*
 * Builds a ranking screen whose tabs and pages come from a list of rank keys and a tab type passed
 * in the fragment's arguments. newInstance stores the tab type in a Bundle. Once the activity is
 * created, readArguments reads it back and calls setupPager. setupPager builds rankTitles and
 * fragments in one loop over the keys, gives the fragments to a ViewPager2 and draws one
 * MagicIndicator title per entry of rankTitles. Page-change callbacks forward pager movement to
 * the indicator, and tapping a title sets the pager's current item, so the two stay in step in
 * both directions.
 */
package app.rank

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import app.constants.RankTypes

import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.singleClick
import com.example.config.view.CustomPagerTitleView
import com.match.live.matchx.R

import lover.heart.date.sweet.sweetdate.R as AppR

import me.jessyan.autosize.utils.AutoSizeUtils

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class RankFragment5 : BaseFragment() {

    /**
     * Defaults to "received" until readArguments overwrites it. The value decides which fragment
     * class each key gets and whether "allRank" gets a tab.
     */
    private var tabType: String = "received"
    /**
     * Default key order, used only when the config returns an empty list. Otherwise the list is
     * replaced in place.
     */
    private val rankKeys = mutableListOf("dailyRank", "weeklyRank")
    /**
     * Cleared and rebuilt in setupPager, so these initial titles are only visible through
     * rankTitleList before setupPager runs.
     */
    private var rankTitles = mutableListOf("Daily Rank", "Weekly Rank")
    /**
     * Filled in the same loop as rankTitles. The pager adapter receives this same list.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    companion object {
        private val FRAGMENT_TYPE_KEY = "fragment_type"
        // newInstance writes the tab type under this key and readArguments reads it.
        val fragmentTypeKey: String get() = FRAGMENT_TYPE_KEY

        // The tab type is only stored here. It takes effect when readArguments runs during the
        // fragment's lifecycle.
        fun newInstance(tabType: String): RankFragment5 {
            val fragment = RankFragment5()
            val args = Bundle()
            args.putString(fragmentTypeKey, tabType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Exposes the live title list, so callers see whatever setupPager last built.
     */
    val rankTitleList: List<String>
        get() = rankTitles

    /**
     * Uses requireView throughout, so it must only run after onCreateView has returned a view.
     */
    private fun setupPager() {
        // Get configurable rank keys from config; fallback to default order
        val configKeys = CommonConfig.get().getRankKeys()
        // For example, config keys ["weeklyRank", "allRank"] on a non-history tab replace the
        // defaults, which yields the titles "Weekly" and "History".
        if (configKeys.isNotEmpty()) {
            rankKeys.clear()
            rankKeys.addAll(configKeys)
        }
        // Build titles list in sync with rankKeys
        rankTitles.clear()
        // Clearing both lists first stops a repeat call from appending duplicate tabs and pages.
        fragments.clear()
        for (rankKey in rankKeys) {
            // Keys other than these three add no title.
            when (rankKey) {
                "dailyRank" -> rankTitles.add("Daily")
                // allRank gets the "History" title unless this is the history tab type
                "allRank" -> if (tabType != RankTypes.getHistoryType()) rankTitles.add("History")
                "weeklyRank" -> rankTitles.add("Weekly")
            }
            // The gift type gets a RankFragment3 page for every titled key. Other types skip
            // "allRank" on the history tab, matching its missing title.
            if (tabType == RankTypes.getGiftType() && (rankKey == "dailyRank" || rankKey == "weeklyRank" || rankKey == "allRank")) {
                fragments.add(
                    RankFragment3.newInstance(
                        tabType,
                        rankKey
                    )
                )
            } else if (rankKey == "allRank" && tabType != RankTypes.getHistoryType()) {
                fragments.add(
                    RankFragment4.newInstance(
                        tabType,
                        rankKey
                    )
                )
            } else if (rankKey == "dailyRank" || rankKey == "weeklyRank") {
                fragments.add(RankFragment4.newInstance(tabType, rankKey))
            }
        }
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // when swiped back.
        requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(AppR.id.pager).offscreenPageLimit = 3
        // The child fragment manager and this fragment's lifecycle make the pages children of this
        // fragment.
        requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(AppR.id.pager).adapter = FragmentListStateAdapter(fragments, childFragmentManager, lifecycle)
        val iconPadding = DensityUtils.dp(5f)
        requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab).setBackgroundResource(R.drawable.aaw)
        requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab).setPadding(
            iconPadding,
            iconPadding,
            iconPadding,
            iconPadding
        )
        // With exactly two titles the tab bar is fixed at 290dp wide. Any other count keeps the
        // width from the layout.
        if (rankTitles.size == 2) {
            val layoutParams = requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab).layoutParams
            layoutParams.width = DensityUtils.dp(290f)
            requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab).layoutParams = layoutParams
        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows rankTitles, not fragments.
                return rankTitles.size
            }

            // index is the tab position. It indexes rankTitles and becomes the pager's currentItem
            // on click.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CustomPagerTitleView(context)
                simplePagerTitleView.setPadding(
                    DensityUtils.dp(40f),
                    0,
                    DensityUtils.dp(40f),
                    0
                )
                simplePagerTitleView.text = rankTitles[index]
                // Both states use the same text size, so selection changes only the colour and the
                // typeface.
                simplePagerTitleView.setSelectedSize(12f)
                simplePagerTitleView.setUnSelectedSize(12f)
                simplePagerTitleView.selectedColor = Color.WHITE
                simplePagerTitleView.normalColor =
                    Color.parseColor("#999999")
                // Resources.getFont needs API 26 (O). Below that, both the selected and unselected
                // states fall back to bold sans-serif.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    simplePagerTitleView.setSelectedTypeface(
                        AppManager.instance.appContext.resources.getFont(R.font.g))
                } else {
                    simplePagerTitleView.setSelectedTypeface(
                        Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    simplePagerTitleView.setUnSelectedTypeface(
                        AppManager.instance.appContext.resources.getFont(R.font.o))
                } else {
                    simplePagerTitleView.setUnSelectedTypeface(
                        Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))
                }
                // Moving the pager here also fires onPageSelected below, which updates the
                // indicator.
                simplePagerTitleView.singleClick {
                    requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(AppR.id.pager).currentItem =
                        index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The line is 30dp tall and its radius is half the height, which rounds its ends.
                // For example, at 90px high the radius is 45px.
                var indicatorHeight  = AutoSizeUtils.dp2px(getContext(), 30f)
                linePagerIndicator.lineHeight = indicatorHeight.toFloat()
                linePagerIndicator.roundRadius = (indicatorHeight/2).toFloat()
                linePagerIndicator.setColors(
                    Color.parseColor("#914EFF") 
                )
                return linePagerIndicator
            }
        }
        requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab).navigator = commonNavigator
        // Only two-tab bars get a gap between their titles. SHOW_DIVIDER_MIDDLE places one
        // DividerDrawable between the two title views.
        if (rankTitles.size == 2) {
            val linearLayout = commonNavigator.titleContainer
            linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            linearLayout.dividerDrawable = DividerDrawable()
        }
        // Each callback looks the indicator up through the nullable view, so events arriving after
        // the view is gone do nothing.
        requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(AppR.id.pager)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                view?.findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab)?.onPageSelected(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view?.findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                view?.findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(AppR.id.rank_tab)?.onPageScrollStateChanged(state)
            }
        })
    }

    fun readArguments() {
        // getString falls back to "received" when the key is absent. If arguments is null,
        // toString on the null result yields the string "null".
        tabType = arguments?.getString(fragmentTypeKey, "received").toString()
        setupPager()
    }

    /**
     * This runs after onCreateView, so the view that setupPager needs already exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout must contain the pager and rank_tab ids that setupPager looks up.
        return inflater.inflate(R.layout.gh, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the references to the page fragments. setupPager also clears this list before
        // refilling it.
        fragments.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A ColorDrawable created with no colour draws nothing visible. Reporting a 60dp intrinsic
     * width makes the LinearLayout leave a 60dp gap between the two titles.
     */
    private class DividerDrawable : ColorDrawable() {
        override fun getIntrinsicWidth(): Int {
            return DensityUtils.dp(60f)
        }
    }
}
