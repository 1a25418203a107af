/*
 * Like-tab recommendation list built on RecommendBaseFragment with its own layout. RxBus report
 * and follow events are forwarded to the base class. Found views are cached in quotaViews by id,
 * which is cleared in onDestroyView.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import android.os.Bundle
import android.view.View
import com.example.config.model.Girl
import app.analytics.UserSession
import app.follow.FollowModel
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.match.live.matchx.R

class RecommendLikeFragment : RecommendBaseFragment() {

    /**
     * Cache hit returns at once; a miss searches the fragment's view and stores only non-null
     * results, so lookups made before the view exists or for absent ids are retried later.
     */
    override fun <T : View?> findViewCached(id : Int): T? {
        var view = this.quotaViews[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                quotaViews[id] = view
            } else {
                view = null
            }
        }
        return view as T?
    }

    override val sourceName: String
        get() = UserSession.likeSourceName

    override fun readArguments(savedInstanceState: Bundle?) {
        // Arguments are set in newInstance
    }

    override fun getFragmentType(): RecommendBaseFragment.FragmentType {
        return RecommendBaseFragment.FragmentType.LIKE
    }

    override var pageName: String = RecommendBaseFragment.PageType.LIKE.PAGE

    override fun setGirls(girls: ArrayList<Girl>) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.gk
    }

    @Subscribe(tags = [Tag("REPORT_AUTHOR")], thread = EventThread.MAIN_THREAD)
    fun reportAuthor(udid : String?) {
        // The udid, possibly null, goes to addBlockedGirl unchanged.
        addBlockedGirl(udid)
    }

    @Subscribe(tags = [Tag("FOLLOW_EVENT")], thread = EventThread.MAIN_THREAD)
    fun showFollowStates(followModel: FollowModel) {
        showFollowState(followModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed keeps stale views from a previous hierarchy out of
        // later lookups.
        clearFindViewByIdCache()
    }

    override fun clearFindViewByIdCache() {
        this.quotaViews.clear()
    }

    val quotaViews = LinkedHashMap<Int, View>()

    companion object {
        private val TAG = RecommendLikeFragment::class.java.simpleName
        fun newInstance(): RecommendLikeFragment {
            val args = Bundle()
            val fragment = RecommendLikeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
