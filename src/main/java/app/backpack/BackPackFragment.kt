/*
 * Shows a backpack screen with a tab strip over a ViewPager2. Which list it loads is picked once
 * from the arguments: the history backpack for the invalid-props type, and my backpack for every
 * other value. Each successful load stores its result in a companion field that all instances
 * share and that other code reads through backPack. It then fills three index-matched lists
 * (titles, types and pages) and only then builds the pager and tab strip. Two RxBus subscribers
 * reload that same field and post BACKPACK_REFRESH_SUCCESS with a tab type, so pages can reread
 * backPack.
 */
package app.backpack

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.constants.BackpackKeys
import app.constants.RewardKeys
import app.network.ApiManager
import com.example.config.DensityUtils
import com.example.config.StatusBarUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.BackPackBean
import com.example.config.singleClick
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.match.live.matchx.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.f2.*
import lover.heart.date.sweet.sweetdate.backpack.AllBackPackActivity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class BackPackFragment : BaseFragment() {
    private var activityType: String = ""; /*当前活动类型*/
    var fragmentType: String = RewardKeys.allTab;/*用来记录当前tab*/
    /**
     * Child pages in tab order, handed by reference to the pager adapter; filled only inside the
     * success callbacks, before initPager runs.
     */
    private val pageFragments = ArrayList<Fragment>()
    private val disposables = CompositeDisposable()
    /**
     * Labels the tab strip reads by index; the first entry is always RewardKeys.allTab.
     */
    val tabTitles = ArrayList<String>()
    /**
     * Tab type per index, used to turn a selected page back into fragmentType; starts with
     * RewardKeys.allTab just like tabTitles.
     */
    val tabTypes = ArrayList<String>()

    companion object {
        // Companion storage, so every instance of this fragment shares one value; the last
        // successful response from any loader replaces it, and it stays null until one succeeds.
        private var currentBackPack: BackPackBean? = null
        val backPack: BackPackBean? get() = currentBackPack

        // The argument keys written here must match the ones onCreate reads; the same two keys are
        // used as Intent extras when the invalid-props screen is opened.
        fun newInstance(
            activityType: String,
            fragmentType: String
        ): BackPackFragment {
            val fragment =
                BackPackFragment()
            val bundle = Bundle()
            bundle.putString(
                "ACTIVITYTYPE",
                activityType
            )
            bundle.putString(
                "FRAGMENTTYPE",
                fragmentType
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty activity type, which sends initViews down the
        // my-backpack branch.
        activityType = arguments?.getString("ACTIVITYTYPE", "") ?: ""
        fragmentType = arguments?.getString("FRAGMENTTYPE", RewardKeys.allTab) ?: RewardKeys.allTab
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f2, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Must run only after the lists are filled: the adapter keeps the pageFragments reference and
     * the navigator reads tabTitles.size when it is attached, so entries added later would not
     * show up.
     */
    private fun initPager() {
        back_pack_pager?.adapter =
            BackPackPagerAdapter(
                pageFragments,
                childFragmentManager,
                lifecycle
            );
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        back_pack_pager?.offscreenPageLimit = 5

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 10dp instead of stretching
                // it to the title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                // activity!! throws if the fragment is detached when the strip asks for its
                // indicator; the same applies to the selected title color below.
                linePagerIndicator.setColors(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.jt
                    )
                )
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.setText(tabTitles[index])
                scaleTransitionPagerTitleView.normalColor = Color.parseColor("#FF222222")
                scaleTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(
                        activity!!,
                        R.color.jt
                    )
                scaleTransitionPagerTitleView.textSize = 18f
                scaleTransitionPagerTitleView.setPadding(
                    DensityUtils.dpToPx(13f),
                    0,
                    DensityUtils.dpToPx(13f),
                    0
                )
                // A tap sets fragmentType before switching pages; onPageSelected sets it too, so
                // both a tap and a swipe leave it matching the visible page.
                scaleTransitionPagerTitleView.singleClick {
                    fragmentType = tabTypes[index]
                    back_pack_pager.currentItem = index
                }
                return scaleTransitionPagerTitleView
            }

        }
        back_pack_tab?.navigator = commonNavigator


        // Pager callbacks are passed to the tab strip by hand, so its scroll animation and
        // selection follow swipes.
        back_pack_pager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(i: Int) {
                back_pack_tab?.onPageScrollStateChanged(i)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                back_pack_tab?.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(i: Int) {
                // getOrNull keeps fragmentType unchanged for a page index that has no entry in
                // tabTypes.
                tabTypes.getOrNull(i)?.let { fragmentType = it }
                back_pack_tab?.onPageSelected(i)
            }
        })

        // Jumps to the tab that was asked for. For example, if fragmentType matches tabTypes[2],
        // currentItem becomes 2. With duplicate types the last match wins, and with no match the
        // pager stays on page 0, the all tab.
        tabTypes.forEachIndexed { index, s ->
            if (s == fragmentType) {
               back_pack_pager?.currentItem = index
            }
        }

    }

    private fun initViews() {


        // Only the invalid-props type loads the history backpack; an empty type or any other value
        // takes the else branch.
        if (!activityType.isEmpty() && activityType == BackpackKeys.invalidProps) {
            title_tv?.text = resources.getString(R.string.he)
            // The button that opens the invalid-props screen is hidden while that screen is
            // already showing.
            invalid?.visibility = View.GONE
            disposables.add(ApiManager.api.historyBackpack.subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currentBackPack = it
                    tabTitles.add(RewardKeys.allTab)
                    tabTypes.add(RewardKeys.allTab)
                    pageFragments.add(
                        BackPackFragment2.newInstance(
                            activityType,
                            RewardKeys.allTab
                        )
                    )
                    // A tab is appended to tabTitles only when its tabName is non-null, and gets a
                    // type and a page only when its tabType is non-null.
                    it?.tabList?.forEach { item ->
                        item.tabName?.let { titles ->
                            tabTitles.add(titles)
                        }
                        item.tabType?.let { type ->
                            tabTypes.add(type)
                            pageFragments.add(
                                BackPackFragment2.newInstance(
                                    activityType,
                                    type
                                )
                            )
                        }

                    }

                    // Runs on the main thread through observeOn, after all three lists are
                    // complete.
                    initPager()
                }, {

                }))

        } else {
            title_tv?.text = resources.getString(R.string.hf)
            // Same steps as the history branch, but against the myBackpack source.
            disposables.add(ApiManager.api.myBackpack.subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currentBackPack = it
                    tabTitles.add(RewardKeys.allTab)
                    tabTypes.add(RewardKeys.allTab)

                    pageFragments.add(
                        BackPackFragment2.newInstance(
                            activityType,
                            RewardKeys.allTab
                        )
                    )

                    it?.tabList?.forEach { item ->
                        item.tabName?.let { titles ->
                            tabTitles.add(titles)
                        }
                        item.tabType?.let { type ->
                            tabTypes.add(type)
                            pageFragments.add(
                                BackPackFragment2.newInstance(
                                    activityType,
                                    type
                                )
                            )
                        }
                    }
                    initPager()
                }, {

                }))
        }


        activity?.let {
            // Pads the top bar by the status bar height so its content starts below the status
            // bar.
            bar_cl?.setPadding(0, StatusBarUtil.getStatusBarHeight(it), 0, 0)
        }

        // Opens the invalid-props screen and passes the current tab type, so that screen can start
        // on the same tab.
        invalid?.singleClick {
            val intent = Intent(activity, AllBackPackActivity::class.java)
            intent.putExtra("ACTIVITYTYPE", BackpackKeys.invalidProps)
            intent.putExtra("FRAGMENTTYPE", fragmentType)
            startActivity(intent)
        }

        back?.singleClick {
            activity?.finish()
        }
    }


    /**
     * Reload requested over RxBus. The args carry the activity type and tab type under
     * BackPackFragment2's keys. The matching source is fetched again, the shared backpack is
     * replaced, and the tab type is echoed in BACKPACK_REFRESH_SUCCESS. Null args are ignored.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("BACKPACK_REFRESH")])
    fun refreshBackPack(args: Bundle?) {
        if (args == null) {
            return
        }
        if (args.getString(BackPackFragment2.activityTypeKey) == BackpackKeys.invalidProps) {
            ApiManager.api.historyBackpack.subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currentBackPack = it
                    RxBus.get()
                        .post(
                            "BACKPACK_REFRESH_SUCCESS",
                            args.getString(BackPackFragment2.fragmentTypeKey)
                        )
                }, {

                })

        } else {
            ApiManager.api.myBackpack.subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currentBackPack = it
                    RxBus.get()
                        .post(
                            "BACKPACK_REFRESH_SUCCESS",
                            args.getString(BackPackFragment2.fragmentTypeKey)
                        )
                }, {

                })
        }


    }


    /**
     * The Int payload is not read. The call always reloads myBackpack, whatever activityType is,
     * and then posts the tab currently shown.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("UPDATE_CARD_USED")])
    fun updateCardUsed(e: Int?) {
        ApiManager.api.myBackpack.subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                currentBackPack = it
                RxBus.get()
                    .post(
                        "BACKPACK_REFRESH_SUCCESS",
                        fragmentType
                    )
            }, {

            })

    }

    override fun onDestroyView() {
        // clear() disposes the pending initial loads, so their callbacks never touch views after
        // the view is gone. Unlike dispose(), it leaves the container usable if the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }
}
