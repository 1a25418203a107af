/*
 * Shows two rank pages, for the lucky and winner types, in a ViewPager2 with a MagicIndicator tab
 * strip that is kept in step by forwarding the pager's callbacks. setupTabs runs from
 * onViewCreated. It rebuilds three parallel lists, wires the adapter, the navigator and the page
 * callback, and then opens on the second page. After the first page selection, each selection
 * posts that page's rank key on the RxBus tag "UI_LUCKY_MY_RANK". An RxBus subscriber resizes the
 * pager from CommonConfig's pageHeight, and onDestroy sets the rank status back to 0.
 */
package com.example.config.luckygift

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.base.fragment.BaseFragment
import com.example.config.singleClick
import com.example.config.view.CommonPagerIndicator
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.constants.LuckyRankType
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import androidx.fragment.app.Fragment

class LuckyRankFragment : BaseFragment() {

    /**
     * fragments, tabTitles and rankKeys are kept index-aligned: entry i in each describes the same
     * tab, and a pager position indexes rankKeys directly.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    val tabTitles = mutableListOf<String>()

    val rankKeys = mutableListOf<String>()
    /**
     * Lets the first onPageSelected after setup pass without posting; every later selection posts.
     */
    var pageChanged = false

    companion object {
        /**
         * The arguments bundle is empty; the child pages get their rank types from setupTabs
         * instead.
         */
        fun newInstance(): LuckyRankFragment {
            val args = Bundle()
            val fragment = LuckyRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_lucky_girl_rank_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    private fun setupTabs() {
        // Clearing first means that if the view is created again, the lists are rebuilt rather
        // than appended to, which would leave duplicate tabs.
        tabTitles.clear()
        rankKeys.clear()
        fragments.clear()
        tabTitles.add(resources.getString(R.string.lucky_rank_girl_tab))
        tabTitles.add(resources.getString(R.string.lucky_rank_boy_tab))
        // The order must match the titles: index 0 is the girl tab with luckyType, and index 1 is
        // the boy tab with winnerType.
        rankKeys.add(LuckyRankType.luckyType())
        rankKeys.add(LuckyRankType.winnerType())
        fragments.add(LuckyGiftRankChildFragment.newInstance(LuckyRankType.luckyType()))
        fragments.add(LuckyGiftRankChildFragment.newInstance(LuckyRankType.winnerType()))

        requireView().findViewById<ViewPager2>(R.id.lucky_rank_vp)?.apply {
            // With only two pages, a limit of 2 keeps both pages alive while the user switches
            // between them.
            offscreenPageLimit = 2
            // The adapter uses the child fragment manager and the fragment's own lifecycle, so the
            // pages live and die with this fragment.
            adapter = LuckyGiftPagerAdapter(
                childFragmentManager,
                fragments,
                lifecycle
            )
        }

        // In adjust mode the titles share the strip width instead of scrolling.
        val navigator = CommonNavigator(context).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabTitles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
                    text = tabTitles[index]
                    normalColor = 0xFFA47A8D.toInt()
                    selectedColor = 0xFFDA3E8B.toInt()
                    textSize = 16f
                    typeface = ResourcesCompat.getFont(context, R.font.lora_bold)
                    // A tap only moves the pager. The indicator then updates through the page
                    // callback registered below.
                    singleClick {
                        view?.findViewById<ViewPager2>(R.id.lucky_rank_vp)?.apply {
                            currentItem = index
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = CommonPagerIndicator(context)
                    indicator.mode = 2
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2f)
                    // Sizes are given in dp and converted to pixels for the tab background
                    // drawable.
                    indicator.drawableHeight = DensityUtils.dp(35f)
                    indicator.drawableWidth = DensityUtils.dp(140f)
                    indicator.indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.lucky_girl_rank_tab_btn)
                    return indicator
                }
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.tab_layout)?.apply {
            setNavigator(navigator)
        }

        // Forwards the scroll state, scroll offsets and selection so the indicator follows swipes.
        // The views are looked up through view?, so the calls do nothing once the view is gone.
        requireView().findViewById<ViewPager2>(R.id.lucky_rank_vp)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                view?.findViewById<MagicIndicator>(R.id.tab_layout)?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view?.findViewById<MagicIndicator>(R.id.tab_layout)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // For example, setCurrentItem(1) during setup selects page 1 without posting and
                // sets the flag. A later swipe to page 0 then posts luckyType.
                if (pageChanged) {
                    RxBus.get().post("UI_LUCKY_MY_RANK", rankKeys[position])
                }
                pageChanged = true
                view?.findViewById<MagicIndicator>(R.id.tab_layout)?.onPageSelected(position)
            }
        })

        // Opens on index 1, the winnerType tab. This call also produces the first, silent
        // onPageSelected.
        requireView().findViewById<ViewPager2>(R.id.lucky_rank_vp)?.setCurrentItem(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the shared rank status in CommonConfig back to 0 when this screen is destroyed.
        CommonConfig.getConfig().setRankStatus(0)
    }

    /**
     * Runs on the main thread for posts on "UI_LUCKY_GIRL_RANK". The posted height string is
     * ignored; the height comes from CommonConfig.pageHeight, converted from dp to pixels.
     */
    @Subscribe(tags = [Tag("UI_LUCKY_GIRL_RANK")], thread = EventThread.MAIN_THREAD)
    fun setViewPagerHeight(height: String) {
        view?.findViewById<ViewPager2>(R.id.lucky_rank_vp)?.apply {
            val params = this.layoutParams
            params?.height = DensityUtils.dp(CommonConfig.getConfig().pageHeight)
            this.layoutParams = params
        }
    }
}
