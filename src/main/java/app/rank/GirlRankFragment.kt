/*
 * Shows a tabbed ranking screen: a ViewPager2 holding one RankFragment per rank key, paired with a
 * MagicIndicator tab strip. newInstance stores the Girl in the arguments, and onActivityCreated
 * reads it back and calls setupTabs, which needs the view inflated by onCreateView. setupTabs
 * fills tabKeys, tabTitles and tabFragments as parallel lists, so index i is both a tab label and
 * a pager page. Tab clicks set the pager item, and a page-change callback forwards every scroll
 * event to the indicator so the two stay in step.
 */
package app.rank

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.example.config.CommonConfig
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.Girl
import com.example.config.singleClick
import com.match.live.matchx.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import me.jessyan.autosize.utils.AutoSizeUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import android.content.Context
import lover.heart.date.sweet.sweetdate.R as SweetDateR

class GirlRankFragment : BaseFragment() {
    private var girl: Girl? = null
    /**
     * Default keys, used only when CommonConfig returns an empty list; the config list replaces
     * them in place.
     */
    private val tabKeys = mutableListOf(
        "dailyRank",
        "weeklyRank"
    )

    /**
     * Rebuilt by setupTabs before the navigator reads it, so these initial strings are never
     * shown; the navigator adapter reads this same list instance lazily.
     */
    val tabTitles = mutableListOf(
        "Daily Rank",
        "Weekly Rank"
    )

    /**
     * Same order and length as tabKeys after setupTabs, so page i shows the fragment built for key
     * i.
     */
    private val tabFragments = ArrayList<Fragment>()

    /**
     * Calls requireView, so it must run only after onCreateView has returned a view, or it throws
     * IllegalStateException.
     */
    private fun setupTabs() {

        val configTabKeys = CommonConfig.getInstance().getRankTabKeys()
        if (configTabKeys.isNotEmpty()) {
            tabKeys.clear()
            tabKeys.addAll(configTabKeys)
        }

        // Clearing both lists before the loop keeps titles and fragments aligned; without it a
        // second call would append duplicate tabs.
        tabTitles.clear()
        tabFragments.clear()

        for (key in tabKeys) {
            // Unknown keys are shown verbatim, so a config key "monthlyRank" would appear as the
            // title "monthlyRank" while still getting its own RankFragment.
            when (key) {
                "dailyRank" -> tabTitles.add(resources.getString(R.string.w3))
                "weeklyRank" -> tabTitles.add(resources.getString(R.string.w4))
                "allRank" -> tabTitles.add(resources.getString(R.string.w5))
                else -> tabTitles.add(key)
            }

            tabFragments.add(RankFragment.newInstance(girl, key))
        }

        // With a limit of 3, every page of a two- or three-tab setup stays alive while switching.
        requireView().findViewById<ViewPager2>(SweetDateR.id.pager)
            .setOffscreenPageLimit(3)

        requireView().findViewById<ViewPager2>(SweetDateR.id.pager)
            .adapter = FragmentListStateAdapter(tabFragments, childFragmentManager, this.lifecycle)

        requireView().findViewById<MagicIndicator>(SweetDateR.id.rank_tab)
            .setBackgroundResource(R.drawable.acp)

        val commonNavigator = CommonNavigator(context)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // 45 dp becomes a pixel height; the radius is half of it after integer division,
                // so 135 px gives 135 / 2 = 67, then 67f, fully rounding the ends.
                val lineHeight = AutoSizeUtils.dp2px(this@GirlRankFragment.context, 45.0f)
                indicator.lineHeight = lineHeight.toFloat()
                indicator.roundRadius = (lineHeight / 2).toFloat()
                indicator.setColors(Color.parseColor("#FF7F35E8"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.apply {
                    setPadding(AutoSizeUtils.dp2px(this@GirlRankFragment.context, 20f), 0, AutoSizeUtils.dp2px(this@GirlRankFragment.context, 20f), 0)
                    text = tabTitles[index]
                    textColor = Color.WHITE
                    clipColor = Color.WHITE
                }
                // Each title captures its own index, so clicking tab 1 moves the pager to page 1,
                // which then drives the indicator through the page-change callback.
                clipPagerTitleView.singleClick{
                    requireView().findViewById<ViewPager2>(SweetDateR.id.pager).currentItem = index
                }
                return clipPagerTitleView
            }
        }

        requireView().findViewById<MagicIndicator>(SweetDateR.id.rank_tab).navigator = commonNavigator

        // Forward page changes to the tab indicator while the view still exists
        requireView().findViewById<ViewPager2>(SweetDateR.id.pager)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageScrollStateChanged(state: Int) {
                view?.findViewById<MagicIndicator>(SweetDateR.id.rank_tab)?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view?.findViewById<MagicIndicator>(SweetDateR.id.rank_tab)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                view?.findViewById<MagicIndicator>(SweetDateR.id.rank_tab)?.onPageSelected(position)
            }

        })
    }


    fun readArgumentsAndSetup() {
        // girl stays null when the argument is missing or null was passed, and that null is handed
        // to every RankFragment.
        girl = arguments?.getSerializable(girlArgKey) as Girl?

        setupTabs()
    }

    /**
     * Runs after onCreateView, so the view that setupTabs looks up with requireView already
     * exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        readArgumentsAndSetup()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gi, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val udidKey = "girl_udid"
        /**
         * Shared key used by newInstance to store the Girl and by readArgumentsAndSetup to read it
         * back.
         */
        val girlArgKey = "girl"

        fun newInstance(
            girl: Girl?
        ): GirlRankFragment {
            val fragment = GirlRankFragment()
            val args = Bundle()
            args.putSerializable(girlArgKey, girl)
            fragment.arguments = args

            return fragment
        }
    }
}
