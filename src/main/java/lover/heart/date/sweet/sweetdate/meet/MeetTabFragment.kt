/*
 * Hosts a two-tab Meet screen: a ViewPager whose pages come from the configured tab names, two
 * header labels that follow the selected page, and a recharge button. initView runs from both
 * onViewCreated and onFragmentFirstVisible; it fills the shared fragments list once and then wires
 * the pager through setupViewPager. Tab clicks and page swipes both pass through updateTabs, which
 * keeps currentTab, the pager and the header styling in step. The recharge button either shows a
 * cached limited-offer popup while its countdown runs or opens AddActivity. Bus events on
 * NEW_EXPIRE_TIME and HAS_BUY_SPECIAL refresh or stop that countdown.
 */
package lover.heart.date.sweet.sweetdate.meet

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.ViewClickUtils
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.coin.AddActivity
import com.example.config.view.LimitOfferPopup
import com.example.config.view.RechargeImageButton
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.brasabex.video.live.MatchStartFragment
import app.chat.FragmentTabAdapter
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.meet.recommend.RecommendHotFragment
import org.json.JSONObject

class MeetTabFragment : BaseViewPagerFragment() {
    companion object Factory {
        fun newInstance(): MeetTabFragment
        {
            val mainFragment = MeetTabFragment()
            // The bundle is empty, but attaching it means arguments is non-null from the start.
            mainFragment.arguments = Bundle()
            return mainFragment
        }
    }
    init {
        // pageName becomes page_url in the click tracking and the page name handed to
        // createBuyPopup.
        pageName = "Meet"
    }
    private var viewPager: ViewPager? = null
    /**
     * Pager index equals list index here; onFragmentVisibleChange looks pages up by the pager's
     * current item.
     */
    private val fragments = ArrayList<Fragment>()

    // 当前tab
    private var currentTab = 0

    // 当前页面的购买弹窗 为特惠
    private var rechargeHelper: LimitOfferPopup? = null
    private fun setupViewPager(){
        // A new adapter over the shared fragments list is built on every call, so each initView
        // pass replaces the previous adapter.
        val pagerAdapter: FragmentTabAdapter = FragmentTabAdapter(childFragmentManager, fragments)

        viewPager?.offscreenPageLimit = 0
        viewPager?.adapter = pagerAdapter

        // The recommend header selects page 1 and the show header selects page 0.
        view?.findViewById<ConstraintLayout?>(R.id.recommend)?.let {
            ViewClickUtils.singleClick(it) {
                updateTabs(1)
            }
        }

        view?.findViewById<ConstraintLayout?>(R.id.show)?.let {
            ViewClickUtils.singleClick(it) {
                updateTabs(0)
            }
        }

        // Swipes go through updateTabs as well, so the header styling and currentTab follow the
        // pager, not just clicks.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(pos: Int) {
                updateTabs(pos)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }


    /**
     * rootView must already be set; onViewCreated assigns it before calling this.
     */
    private fun initView(){
        rootView?.let { view ->
            viewPager = view.findViewById(com.match.live.matchx.R.id.b4s)
            CommonConfig.getConfig().tabNames?.let{
                // The list is filled only while empty, so a second initView call adds no duplicate
                // pages. It still reruns setupViewPager. tabNames needs at least two entries
                // because indices 0 and 1 are read. A name other than Recommend or VideoMatch gets
                // a label but no page.
                if (fragments.isEmpty()){
                    requireView().findViewById<AppCompatTextView>(R.id.meet_tab_1).text = it[0]
                    requireView().findViewById<AppCompatTextView>(R.id.meet_tab_2).text = it[1]
                    for ( item in it) {
                        LogUtil.logError("MeetTabFragment", item)
                        when (item) {
                            "Recommend" -> {
                                fragments.add(RecommendHotFragment.newInstance())
                            }
                            "VideoMatch" -> {
                                fragments.add(MatchStartFragment.newInstance())
                            }
                        }

                    }
                }
                setupViewPager()
            }
        }
        view?.findViewById<RechargeImageButton?>(R.id.recharge_coin)?.let { rechargeImageButton ->
            // 开启倒计时
            CommonConfig.getConfig().specialSku?.let{
                // The countdown starts only for a positive expiry. It is applied 300 ms later and
                // reads the config again at that point.
                if (it.expireTime > 0) {
                    ThreadUtils.runOnMainThreadDelayed({
                        applyCountDown(rechargeImageButton)
                    }, 300)
                }
            }
            ViewClickUtils.singleClick(rechargeImageButton) {
                // 埋点
                try {
                    val data: JSONObject = JSONObject()
                    data.put(SensorsKeys.elementType(), "BUTTON")
                    data.put(SensorsKeys.elementName(), "recharge")
                    data.put(SensorsKeys.redirectType(), "REDIRECT")
                    data.put("page_url", pageName)
                    // The tracking parameter depends on currentTab: 0 sends title=recommend, and
                    // anything else sends title=show.
                    if (getCurrentTab() == 0) {
                        data.put("page_url_parameter", "title=recommend")
                    } else {
                        data.put("page_url_parameter", "title=show")

                    }
                    EventTracker.getInstance().trackClick(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 弹窗
                if (rechargeImageButton.isCountingDown
                    && CommonConfig.getConfig().specialSku != null
                ) {
                    // 获取到商品 然后弹窗
                    if (rechargeHelper == null) {
                        // The popup is built on the first click only and kept in rechargeHelper;
                        // later clicks reuse the same instance.
                        rechargeHelper = com.example.config.ViewUtils.createBuyPopup(
                            activity!!, CommonConfig.getConfig().specialSku!!, pageName, "-1",
                            object : BillingRepository.BuyCallBack {
                                override fun buySuccess(addCoin: Int) {

                                }

                                override fun buyFailed(reason: String) {

                                }

                            }
                        ) {

                        }
                    }
                    // The popup is shown centred, anchored on the button's window.
                    rechargeHelper?.showAtLocation(rechargeImageButton, Gravity.CENTER, 0, 0)
                } else {
                    if (context != null) {
                        // The udid and country are cached for the tracker before AddActivity
                        // opens.
                        SensorsLogTracker.setUdidCache(UserSession.getUdid())
                        SensorsLogTracker.setCountryCache(UserSession.getCountry())
                        startActivity(
                            Intent(context, AddActivity::class.java)
                        )
                    }
                }
            }
        }
    }

    /**
     * Remaining time in ms: an expiry 60,000 ms after now gives setCountDown(60000). It goes
     * negative if the offer has already expired; an offer gone meanwhile (bought) starts none.
     */
    private fun applyCountDown(rechargeImageButton: RechargeImageButton) {
        val endTime = CommonConfig.getConfig().specialSku?.expireTime ?: return
        rechargeImageButton.setCountDown(endTime - System.currentTimeMillis())
    }

    /**
     * Like applyCountDown, this does nothing when the offer has gone.
     */
    private fun refreshCountDown(rechargeImageButton: RechargeImageButton) {
        // 更新CountDown
        val endTime = CommonConfig.getConfig().specialSku
        if (endTime != null) rechargeImageButton.setCountDown(endTime.expireTime - System.currentTimeMillis())
    }


    /**
     * Updates the selected tab on the indicator bar
     */
    private fun updateTabs(position: Int) {
        currentTab = position
        when (position) {
            0 -> {
                // Setting currentItem to the page already shown, as when called from
                // onPageSelected, leaves the pager where it is.
                viewPager?.currentItem = 0
                view?.findViewById<AppCompatTextView?>(R.id.meet_tab_2)?.textSize = 19f
                view?.findViewById<AppCompatTextView?>(R.id.meet_tab_1)?.textSize = 24f
                view?.findViewById<View?>(R.id.meet_line_2)?.visibility = View.GONE
                view?.findViewById<View?>(R.id.meet_line_1)?.visibility = View.VISIBLE

            }
            1 -> {
                viewPager?.currentItem = 1
                view?.findViewById<AppCompatTextView?>(R.id.meet_tab_2)?.textSize = 24f
                view?.findViewById<AppCompatTextView?>(R.id.meet_tab_1)?.textSize = 19f
                view?.findViewById<View?>(R.id.meet_line_2)?.visibility = View.VISIBLE
                view?.findViewById<View?>(R.id.meet_line_1)?.visibility = View.GONE
            }
        }
    }
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        // initView can run a second time here after onViewCreated; the empty-list guard keeps the
        // pages from doubling.
        initView()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            // Needs viewPager from initView; does nothing without a page at the current index. Only
            // the two known page types get the visibility hint.
            val fragment: Fragment = fragments.getOrNull(viewPager?.currentItem!!) ?: return
            if (fragment is MatchStartFragment) {
                fragment.setUserVisibleHint(true)
            }
            else if (fragment is RecommendHotFragment){
                fragment.setUserVisibleHint(true)
            }
        }
        else{
            // This mirrors the visible branch: the page at the current index gets a false hint
            // when this fragment is hidden.
            val fragment: Fragment = fragments.getOrNull(viewPager?.currentItem!!) ?: return
            if (fragment is MatchStartFragment) {
                fragment.setUserVisibleHint(false)
            }
            else if (fragment is RecommendHotFragment){
                fragment.setUserVisibleHint(false)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.match.live.matchx.R.layout.g_, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // The status-bar margin goes on the bar view once the activity exists. Nothing happens if
        // the fragment is detached.
        activity?.let { StatusBarUtil.applyStatusBarMarginNoColor(it, view?.findViewById<ConstraintLayout?>(R.id.bar)) }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // rootView is assigned before initView because initView reads it to find the pager.
        rootView = view
        initView()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * The click tracking reads this to choose the page_url_parameter.
     */
    fun getCurrentTab(): Int {
        return currentTab
    }

    @Subscribe(
        tags = [Tag("NEW_EXPIRE_TIME")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * The countdown is recomputed 300 ms later from CommonConfig's special offer, not from the
     * event payload. Nothing happens if the view has no recharge button.
     */
    fun updateCountDown(expireTime: String) {
        view?.findViewById<RechargeImageButton?>(R.id.recharge_coin)
            ?.let { rechargeImageButton ->
                // 刷新倒计时
                ThreadUtils.runOnMainThreadDelayed({
                    refreshCountDown(
                        rechargeImageButton
                    )
                }, 300)
            }
    }

    @Subscribe(
        tags = [Tag("HAS_BUY_SPECIAL")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * This runs when the special offer is bought. It stops the button countdown and hides any open
     * popup, but only while the view holds the recharge button.
     */
    fun updateSpecial(ignore: String) {
        view?.findViewById<RechargeImageButton?>(R.id.recharge_coin)
            ?.let { rechargeImageButton ->
                // 停止倒计时并关闭弹窗
                rechargeImageButton.stopCountDown()
                rechargeHelper?.dismiss()
            }
    }
}
