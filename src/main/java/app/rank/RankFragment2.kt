/*
 * Builds a tabbed ranking screen. Once the view exists, loadRankTypes reads the entrance type from
 * the arguments and shows or hides the back button. It then fills the parallel titles and
 * fragments lists from the configured rank types and calls setupPagerAndIndicator, which binds
 * those lists to a ViewPager2 and a MagicIndicator tab strip. The pager takes its page count from
 * fragments and the tab strip takes its count from titles, so the two lists must keep the same
 * length and order. Tab taps drive the pager, and pager scroll events are forwarded back to the
 * tab strip, so the two stay in step.
 */
package app.rank

import android.content.Context
import androidx.core.view.updatePadding
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.StatusBarUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.singleClick
import com.example.config.view.CustomPagerTitleView
import app.constants.HomeAloneTabs
import app.constants.RankTypes
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.profile.AloneRankActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.match.live.matchx.R as MatchR

class RankFragment2 : BaseFragment() {
    companion object Factory {
        /**
         * The private constant and the public getter hold the same key, so newInstance writes and
         * loadRankTypes reads the same argument.
         */
        private val ENTRANCE_TYPE_KEY = "EntranceType"
        val entranceTypeKey: String get() = ENTRANCE_TYPE_KEY

        /**
         * 根据入口类型创建 RankFragment2 实例
         * @param entranceType 入口类型，默认为主页
         * @return 配置好参数的 RankFragment2 实例
         */
        fun newInstance(
            entranceType: String = HomeAloneTabs.instance.home,
        ): RankFragment2 {
            val fragment = RankFragment2().apply {
                arguments = Bundle().apply {
                    putString(entranceTypeKey, entranceType)
                }
            }
            return fragment
        }
    }

    /**
     * Set in loadRankTypes from the arguments and null until then.
     */
    private var entranceType: String? = null

    /**
     * Tab labels. Entry i labels the page built from fragments entry i, and getTitleView compares
     * these strings to decide which tab gets the highlight icon.
     */
    val titles: ArrayList<String> = arrayListOf()
    /**
     * Child pages shown by the pager, kept index-aligned with titles.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()

    /**
     * Needs the view to be created and titles and fragments to be filled already, because the
     * pager adapter and the navigator adapter read them directly. The pager and the tab strip are
     * looked up by id on each use rather than kept in fields.
     */
    fun setupPagerAndIndicator() {
        // 构建 ViewPager2 适配器：传入子 Fragment 列表与 ChildFragmentManager
        requireView().findViewById<ViewPager2>(R.id.rank_pager)
            .adapter = FragmentListStateAdapter(fragments, childFragmentManager, lifecycle)

        // 离屏预加载 3 页
        requireView().findViewById<ViewPager2>(R.id.rank_pager).offscreenPageLimit = 3

        // 配置 MagicIndicator 使用通用导航器
        val navigator = CommonNavigator(context)
        // The navigator asks this adapter for the tab count, the indicator line and each tab view.
        // Building the line and the tab views assumes the fragment is attached to an activity,
        // which supplies the selected color.
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // 底部指示线样式
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 1.5).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2f)
                    setColors(ContextCompat.getColor(activity!!, MatchR.color.rank_tab_selected))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // 自定义标题样式，选中高亮
                return CustomPagerTitleView(context).apply {
                    text = titles[index]
                    // Only the tab whose label equals the highlight title gets the leading icon,
                    // and every other tab has its compound drawables cleared.
                    if (titles[index] == RankTypes.instance.highlightTitle()) {
                        setCompoundDrawablesWithIntrinsicBounds(MatchR.drawable.ic_rank_tab_highlight, 0, 0, 0)
                    } else {
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    normalColor = Color.parseColor("#4DFFFFFF")
                    selectedColor = activity?.let { ContextCompat.getColor(it, MatchR.color.rank_tab_selected) }!!
                    setSelectedSize(17f)
                    setUnSelectedSize(15f)
                    // On API 26 and above, both typefaces come from font resources. Below that,
                    // selected and unselected tabs both use bold sans-serif, so only size and
                    // color mark the selection.
                    setSelectedTypeface(if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) AppManager.instance.appContext.resources.getFont(
                        MatchR.font.rank_tab_selected
                    ) else {
                        Typeface.create(
                            Typeface.SANS_SERIF,
                            Typeface.BOLD,
                        )
                    })
                    setUnSelectedTypeface(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AppManager.instance.appContext.resources.getFont(
                        MatchR.font.rank_tab_normal
                    ) else {
                        Typeface.create(
                            Typeface.SANS_SERIF,
                            Typeface.BOLD,
                        )
                    })

                    setPadding(DensityUtils.dp2px(15f), 0, DensityUtils.dp2px(15f), 0)
                    // The captured index is the tab position, which equals the page position
                    // because titles and fragments are filled in the same order.
                    singleClick {
                        // 点击后切到对应页
                        requireView().findViewById<ViewPager2>(R.id.rank_pager).setCurrentItem(index)
                    }
                }
            }
        }
        // 绑定导航器与指示器
        requireView().findViewById<MagicIndicator>(R.id.rank_tab).setNavigator(navigator)

        // 让 ViewPager 的滚动同步到指示器
        requireView().findViewById<ViewPager2>(R.id.rank_pager)?.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // All three callbacks are forwarded so the tab strip moves its line during a
                // swipe, not only when a page is selected. view?. skips the forwarding once the
                // fragment's view is gone.
                override fun onPageScrollStateChanged(state: Int) {
                    view?.findViewById<MagicIndicator>(R.id.rank_tab)?.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    view?.findViewById<MagicIndicator>(R.id.rank_tab)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    view?.findViewById<MagicIndicator>(R.id.rank_tab)?.onPageSelected(position)
                }
            }
        )

        // 初始定位到第二个 Tab
        val count = requireView().findViewById<ViewPager2>(R.id.rank_pager)?.adapter?.itemCount ?: 0
        // Example: a config listing the girls and boys types gives two pages, so the screen opens
        // on Boys without an animated scroll. With the single fallback page, count is 1 and the
        // pager stays on page 0.
        if (count > 1) requireView().findViewById<ViewPager2>(R.id.rank_pager)?.setCurrentItem(1, false)
    }

    fun loadRankTypes() {
        // With no arguments bundle this yields null, which falls through to the non-alone layout
        // below. A bundle that lacks the key yields the home type.
        entranceType = arguments?.getString(ENTRANCE_TYPE_KEY, HomeAloneTabs.instance.home)
        // 高度适配
        activity?.let { StatusBarUtil.fitStatusBarView(it, requireView().findViewById<ImageView>(R.id.back)) }
        // The alone entrance shows the back button and removes the bottom padding. Any other
        // entrance, including null, hides the button and leaves 60 dp at the bottom of the tab
        // layout.
        if (entranceType == HomeAloneTabs.instance.alone) {
            requireView().findViewById<ImageView>(R.id.back)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_home_tab_layout)
                ?.let { it.updatePadding(bottom = DensityUtils.dp2px(0f)) }
            requireView().findViewById<ImageView>(R.id.back)?.singleClick {
                // Finishes the host only when it is an AloneRankActivity. With no activity, or
                // with any other host, the click does nothing.
                when (val activity = activity) {
                    null -> return@singleClick
                    else -> when (activity) {
                        is AloneRankActivity -> activity.finish()
                        else -> return@singleClick
                    }
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.back)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_home_tab_layout)
                ?.let { it.updatePadding(bottom = DensityUtils.dp2px(60f)) }
        }

        // Clearing both lists first means that calling loadRankTypes again rebuilds the tabs
        // instead of appending to them.
        titles.clear()
        fragments.clear()
        /* 拿配置 */
        CommonConfig.getInstance().getConfigData()?.rankTypeList?.forEach { rt ->
            when (rt) {
                // Each configured type adds one tab and one page, in config order. A type that
                // matches none of the four branches is skipped, and a type listed twice gets two
                // tabs.
                RankTypes.instance.girlsType() -> {
                    titles.add("Girls")
                    // The Girls and Boys pages pass fixed strings to RankFragment5, while the
                    // other two pages pass their type constants.
                    fragments.add(RankFragment5.newInstance("received"))
                }

                RankTypes.instance.newGirlsType() -> {
                    titles.add("NewGirls")
                    fragments.add(RankFragment5.newInstance(RankTypes.instance.newGirlsType()))
                }

                RankTypes.instance.highlightType() -> {
                    titles.add(RankTypes.instance.highlightTitle())
                    fragments.add(RankFragment5.newInstance(RankTypes.instance.highlightType()))
                }

                RankTypes.instance.boysType() -> {
                    titles.add("Boys")
                    fragments.add(RankFragment5.newInstance("sent"))
                }
            }
        }
        // Ensures at least one tab when the config is missing, has no list, or lists only
        // unmatched types.
        if (titles.isEmpty()) {
            titles.add("Girls")
            fragments.add(RankFragment5.newInstance("received"))
        }

        // 构建 ViewPager 与指示器
        setupPagerAndIndicator()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has returned the view, which the requireView calls in
        // loadRankTypes depend on.
        loadRankTypes()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(MatchR.layout.fragment_rank, container, false)
}
