/*
 * Shows two ranking pages in a ViewPager2 with a MagicIndicator tab bar above them, over a rank
 * background, below a spacer sized to the status bar. onCreate sets the layout, then sizes the
 * status bar and calls initView, which wires the back button, builds the pager and starts the
 * background load. Tab titles and pager pages are matched by index. The pager and indicator are
 * kept in step in both directions: swipes are forwarded to the indicator, and tab clicks set the
 * pager's item.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.request.target.SimpleTarget
import com.example.config.GlideUtil
import com.example.config.StatusBarUtil
import com.example.config.singleClick
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import com.match.live.matchx.R
import com.example.config.DensityUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.rank.FragmentListStateAdapter
import app.rank.RankFragment5

class RankActivity : com.example.config.base.BaseActivity() {

    /**
     * Index 0 matches the received page and index 1 the sent page, and the navigator's tab count
     * comes from this list's size.
     */
    val titles = listOf("Charming Girl", "Handsome Richer")

    /**
     * Same placeholder sizing as elsewhere: full width, status bar height, then the params are
     * written back to trigger layout.
     */
    fun initStatusBar() {
        val stb = findViewById<View>(R.id.status_bar)
        val p = stb.layoutParams as ViewGroup.LayoutParams
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = StatusBarUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.status_bar).layoutParams = p
    }

    fun initPager(){
        // Page order must match titles, because a tab click at index i selects page i. The adapter
        // is given the activity's fragment manager and lifecycle.
        val pagerAdapter = FragmentListStateAdapter(
            listOf(
                RankFragment5.newInstance("received"),
                RankFragment5.newInstance("sent")
            ),
            supportFragmentManager,
            this.lifecycle
        )
        findViewById<ViewPager2>(R.id.rank_pager).adapter = pagerAdapter

        val navigator = findViewById<MagicIndicator>(R.id.magic_indicator)

        val commonNavigator = CommonNavigator(this)
        // The adapter builds one title view per entry in titles plus a single shared line
        // indicator.
        commonNavigator.adapter  = object :CommonNavigatorAdapter(){
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                // ScaleTransitionPagerTitleView scales the text as a page is selected. Both the
                // normal and selected colours are white, so the scale and the line indicator are
                // the only visual cues.
                val commonPagerTitleView = ScaleTransitionPagerTitleView(context)
                val titleView = commonPagerTitleView
                titleView.setText(titles[index])
                titleView.setNormalColor(Color.WHITE)
                titleView.setSelectedColor(Color.WHITE)
                titleView.textSize = 20.0f
                // Each click handler captures its own index, so tapping the second title moves the
                // pager to page 1.
                titleView.singleClick {
                    findViewById<ViewPager2>(R.id.rank_pager).setCurrentItem(index)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp instead of matching
                // the title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                // DensityUtils converts dp to pixels, so the offset, height, width and corner
                // radius keep the same physical size on any screen density.
                linePagerIndicator.yOffset = DensityUtils.dpToPx(context, 5.0).toFloat()
                linePagerIndicator.lineHeight = DensityUtils.dpToPx(context, 5.0).toFloat()
                linePagerIndicator.lineWidth = DensityUtils.dpToPx(context, 20.0).toFloat()
                linePagerIndicator.roundRadius = DensityUtils.dpToPx(context, 3.0).toFloat()
                // The accelerating start and decelerating end interpolators make the line stretch
                // and then catch up as it moves between tabs.
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(Color.WHITE)
                return linePagerIndicator
            }

        }

        // The navigator has to be set before page events arrive, because the indicator forwards
        // them to it.
        navigator.navigator = commonNavigator

        findViewById<ViewPager2>(R.id.rank_pager)?.apply {
            // Swipes in the pager now drive the indicator through IndicatorPageChangeListener.
            registerOnPageChangeCallback(IndicatorPageChangeListener(navigator))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank)
        initStatusBar()
        initView()
    }

    /**
     * Must run after setContentView, because it looks up the back button, the pager, the indicator
     * and the background views.
     */
    fun initView(){
        findViewById<ImageView>(R.id.back)?.apply {
            singleClick {
                finish()
            }
        }
        initPager()
        // The background bitmap loads asynchronously and is set on the background view only when
        // it is ready, after the pager has already been built.
        GlideUtil.getRequestManager(this).asBitmap().load(R.drawable.icon_rank_bg).into(object :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                findViewById<ImageView>(R.id.background)?.setImageBitmap(resource)
            }
        })
    }
}
