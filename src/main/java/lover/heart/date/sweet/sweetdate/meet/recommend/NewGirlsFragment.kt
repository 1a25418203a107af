/*
 * Shows the new-profiles tab of the recommendation feed, adding a VIP purchase button, the user's
 * avatar and a VIP tip banner to the shared feed behavior of RecommendBaseFragment.
 * initRecyclerView sets up the button, loads the avatar and sets the tip's first state. After
 * that, RxBus events on the main thread toggle the tip, block reported authors, update follow
 * states and can reload the feed through the presenter. Views are found through findViewCached,
 * whose map is emptied in onDestroyView so that a recreated layout is searched again.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.coin.ui.add.AddVipActivity
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.AppManager
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import app.follow.FollowModel
import lover.heart.date.sweet.sweetdate.R

class NewGirlsFragment : RecommendBaseFragment() {

    /**
     * Caches view
     */
    val viewCache = mutableMapOf<Int, View>()//缓存View

    override val sourceName: String
        get() = UserSession.getNewSource()

    override fun getFragmentType(): FragmentType {
        return FragmentType.NEW
    }

    override var pageName: String = PageType.NEW.PAGE

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Sets the tip's state before any bus event arrives; for a VIP user this also calls
        // presenter.refresh(), which reloads the feed from offset 0.
        updateVIPSubscriptionStatus("")
        // Before opening the VIP purchase screen, stores the new-feed source and the country in
        // the tracker and passes feedNew as the entry point.
        findViewCached<ImageView>(R.id.vip_btn)?.singleClick{
            SensorsLogTracker.setUdidCache(UserSession.getNewSource())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            val intent = Intent(context, AddVipActivity::class.java)
            intent.putExtra("PARAMS_ARG1", TrackEventNames.feedNew)
            startActivity(intent)
        }

        //显示头像
        CommonConfig.getInstance().getUserAvatar()?.let { url ->
            if (url.isEmpty()) {
                // A null URL and an empty URL both fall back to the default round icon.
                GlideUtil.getRequestManager(this)
                    .load(com.match.live.matchx.R.drawable.default_icon_round).error(com.match.live.matchx.R.drawable.default_icon_round)
                    .into(findViewCached<ImageView>(R.id.user_avatar)!!)
            } else {
                // A real URL loads through CacheKeyGlideUrl at 100dp with a border, showing the
                // default icon while loading and on failure; the !! requires the avatar view to
                // exist by now.
                GlideUtil.getRequestManager(this).load(CacheKeyGlideUrl(url))
                    .override(DensityUtils.dp2px(100f))
                    .transform(
                        BorderTransform(
                            AppManager.getAppContext()
                        )
                    ).placeholder(
                        com.match.live.matchx.R.drawable.default_icon_round
                    ).error(com.match.live.matchx.R.drawable.default_icon_round).into(findViewCached<ImageView>(R.id.user_avatar)!!)
            }
        } ?: run {
            GlideUtil.getRequestManager(this)
                .load(com.match.live.matchx.R.drawable.default_icon_round).error(com.match.live.matchx.R.drawable.default_icon_round)
                .into(findViewCached<ImageView>(R.id.user_avatar)!!)
        }
    }

    /**
     * 升级VIP的引导界面显示
     */
    @Subscribe(tags = [Tag("UPDATE_TASK"), Tag("UPDATE_UNLOCK_NEW_CG_TAB")], thread = EventThread.MAIN_THREAD)
    fun hasLockVip(event: String) {
        if (getFragmentType() == FragmentType.NEW) {
            // Hides the tip for a VIP user or when the new tab is unlocked; only an exact true
            // from isNewTabUnlocked counts as unlocked.
            if (CommonConfig.getInstance().isVip() || CommonConfig.getInstance().isNewTabUnlocked() == true) {
                setVipTipVisibility(View.GONE)
            } else {
                setVipTipVisibility(View.VISIBLE)
            }
        } else {
            setVipTipVisibility(View.GONE)
        }
    }

    fun setVipTipVisibility(visibility: Int) {
        val viewGroup = findViewCached<ConstraintLayout>(R.id.vip_btn_tip)
        // Returns early when the visibility would not change, so the full adapter rebind runs only
        // on a real change.
        if (viewGroup != null && viewGroup.visibility != visibility) {
            viewGroup.visibility = visibility
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(tags = [Tag("REPORT_AUTHOR")], thread = EventThread.MAIN_THREAD)
    fun reportAuthor(gid: String?) {
        addBlockedGirl(gid)
    }

    @Subscribe(tags = [Tag("FOLLOW_EVENT")], thread = EventThread.MAIN_THREAD)
    fun showFollowStates(followModel: FollowModel) {
        showFollowState(followModel)
    }

    @Subscribe(tags = [Tag("UPDATE_RECHARGE_BENEFITS")], thread = EventThread.MAIN_THREAD)
    fun updateRechargeBenefitsVisibility(event: String) {
        activity
    }

    @Subscribe(tags = [Tag("UPDATE_SUBSCRIBED_LIST")], thread = EventThread.MAIN_THREAD)
    fun updateVIPSubscriptionStatus(event: String?) {
        if (getFragmentType() == FragmentType.NEW) {
            //判断是否有效会员
            if (CommonConfig.getInstance().isVip().not()) {
                findViewCached<ConstraintLayout>(R.id.vip_btn_tip)?.visibility = View.VISIBLE
            } else {
                findViewCached<ConstraintLayout>(R.id.vip_btn_tip)?.visibility = View.GONE

                presenter.refresh()
            }
        }

    }

    override fun <T : View?> findViewCached(id: Int): T? {
        // Returns the cached view if there is one; otherwise searches the current view, which
        // gives null before the layout exists or after it is destroyed, and caches any hit. The
        // cast to T is unchecked.
        return (viewCache[id] ?: (view?.findViewById<T>(id))?.also {
            viewCache[id] = it
        }) as T?
    }

    override fun readArguments(bundle: Bundle?) {

    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    companion object Factory {
        fun newInstance(): NewGirlsFragment {
            val fragment = NewGirlsFragment()
            val bundle = Bundle()

            fragment.arguments = bundle

            return fragment
        }
    }
}
