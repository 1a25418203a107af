/*
 * Hot-tab recommendation list built on RecommendBaseFragment that reacts to RxBus events for area
 * choice, refresh, author report and follow changes. An area choice pushes the configured tag map
 * to the presenter before asking it to refresh. When a page of girls arrives, onGirlsLoaded adds a
 * placeholder row near the top on refresh and a banner row at index 0 when banners come, each only
 * if no row of that type is present. girlCount and insertedCount track the page size plus those
 * inserted rows. Views found by id are cached in quotaViews until onDestroyView clears them.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.UserSession
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.BannerModel
import com.example.config.model.Girl
import com.example.config.singleClick
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.match.live.matchx.R
import app.constants.IntStates
import app.follow.FollowModel
import org.json.JSONObject

class RecommendHotFragment : RecommendBaseFragment() {

    // 内部状态变量，用于记录列表项数量和已插入项数量
    private var girlCount: Int = 0
    private var insertedCount: Int = 0
    private var areaTextView: TextView? = null
    private var headerView: View? = null
    /**
     * Id-to-View cache filled lazily by findViewCached and emptied in onDestroyView, so views from
     * a destroyed hierarchy are not handed out.
     */
    val quotaViews = LinkedHashMap<Int, View>()
    private var mTypeIndex = -1
    private var mAreaIndex = -1

    override val sourceName: String
        get() = UserSession.hotSourceName

    override fun readArguments(savedInstanceState: Bundle?) {
        // Arguments are set in newInstance
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Inflated without a parent; appendGirls passes it to adapter.setFooterView when a page comes back
        // empty.
        headerView = LayoutInflater.from(context).inflate(R.layout.q7, null)
        areaTextView = headerView?.findViewById(R.id.b00)
        // Logs a click_filter event, then re-applies the current tag filter; a failure while
        // building or sending the event is caught and printed, so the refresh still runs.
        headerView?.singleClick {
            val jsonObject = JSONObject()
            try {
                val sensorsKeys = SensorsKeys
                jsonObject.put(
                    sensorsKeys.elementTypeKey,
                    "BUTTON"
                )
                jsonObject.put(sensorsKeys.redirectKey, "REDIRECT")
                EventTracker.getInstance()
                    .trackEvent(
                        SensorsLogSender.Events.click_filter,
                        jsonObject
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The argument is not read; areaRefresh takes its filter from the config holder.
            areaRefresh("")
        }
    }

    override fun getFragmentType(): RecommendBaseFragment.FragmentType {
        return RecommendBaseFragment.FragmentType.HOT
    }

    override var pageName: String = RecommendBaseFragment.PageType.HOT.PAGE

    @Subscribe(tags = [Tag("AREA_CHOOSE_ITEM")], thread = EventThread.MAIN_THREAD)
    fun areaRefresh(area: String) {
        val tagMap = CommonConfig.getConfigHolder().getTagMap()
        var areaStr = ""
        if (tagMap == null || tagMap.isEmpty()) {
            areaStr = "All"
            areaTextView?.text = resources.getString(R.string.a81) + areaStr
        } else {
            for ((key, value) in tagMap) {
                areaStr += value.showName + ","
            }
            areaTextView?.text = resources.getString(R.string.a81) + areaStr
        }
        presenter.setTagFilter(tagMap)
        presenter.refresh()
    }

    override fun onGirlsLoaded(data: ArrayList<Girl>, isRefresh: Boolean?, bannerList: ArrayList<BannerModel>?) {
        super.onGirlsLoaded(data, isRefresh, bannerList)
        // Counts restart on every load: girlCount becomes the page size and insertedCount 0, then
        // each placeholder or banner insertion below adds one to both.
        girlCount = data.size
        insertedCount = 0
        // Only an explicit true adds the placeholder; false or null skips it.
        if (isRefresh == true) {
            val rv = findViewCached(lover.heart.date.sweet.sweetdate.R.id.recommend_rv) as androidx.recyclerview.widget.RecyclerView?
            val recommendAdapter = rv?.adapter as RecommendAdapter?
            if (recommendAdapter != null) {
                addPlaceholderItem(recommendAdapter)
            }
        }
        // Order matters: the placeholder goes to index 2 first, then the banner at index 0 pushes
        // it to index 3.
        if (bannerList != null && bannerList.size > 0) {
            val rv = findViewCached(lover.heart.date.sweet.sweetdate.R.id.recommend_rv) as androidx.recyclerview.widget.RecyclerView?
            val recommendAdapter = rv?.adapter as RecommendAdapter?
            if (recommendAdapter != null) {
                addBannerItem(recommendAdapter, bannerList)
            }
        }
        insertNativeAd("")

        // Clears any footer, such as the header set by appendGirls after an empty page, once a new
        // load arrives.
        adapter.removeAllFooterView()
    }

    /**
     * An empty page hands the header to adapter.setFooterView; a non-empty page only grows girlCount.
     */
    override fun appendGirls(data: ArrayList<Girl>) {
        super.appendGirls(data)
        if (data.isEmpty()) {
            if (headerView != null) {
                adapter.let {
                    it.setFooterView(headerView!!)
                }
            }
        } else {
            // A non-empty page only adds its size to girlCount; insertedCount stays as it is.
            girlCount += data.size
            insertNativeAd("")
        }
    }

    /**
     * Does nothing when the adapter has no rows. Otherwise scans every row for type twoValue and,
     * if none exists, inserts a Girl("", "") carrying bannerList at index 0, shifting all rows
     * down by one.
     */
    fun addBannerItem(recommendAdapter: RecommendAdapter, bannerList: ArrayList<BannerModel>) {
        if (!recommendAdapter.data.isNullOrEmpty()) {
            var exist = false
            for (girl in recommendAdapter.data) {
                if (girl.recommendAdapterType == IntStates.instance.twoValue) {
                    exist = true
                }
            }
            if (!exist) {
                var placeholderGirl = Girl("", "")
                placeholderGirl.recommendAdapterType = IntStates.instance.twoValue
                placeholderGirl.bannerList = bannerList
                recommendAdapter.addData(0, placeholderGirl)
                // 成功插入后，更新计数
                insertedCount++
                girlCount++
            }
        }
    }

    /**
     * Does nothing on an empty adapter. The oneValue row goes at INSERT_POSITION, clamped to the
     * list end: with 1 row it lands at index 1, with 5 rows at index 2.
     */
    fun addPlaceholderItem(recommendAdapter: RecommendAdapter) {
        if (!recommendAdapter.data.isNullOrEmpty()) {
            var exist = false
            for (girl in recommendAdapter.data) {
                if (girl.recommendAdapterType == IntStates.instance.oneValue) {
                    exist = true
                }
            }
            if (!exist) {
                var placeholderGirl = Girl("", "")
                placeholderGirl.recommendAdapterType = IntStates.instance.oneValue
                val insertIndex = INSERT_POSITION
                // An index equal to the size is still a valid insert that appends; only a larger
                // one has to be replaced by the size.
                if (insertIndex <= recommendAdapter.data.size) {
                    recommendAdapter.addData(insertIndex, placeholderGirl)
                } else {
                    recommendAdapter.addData(recommendAdapter.data.size, placeholderGirl)
                }
                // 成功插入后，更新计数
                insertedCount++
                girlCount++
            }
        }
    }

    @Subscribe(tags = [Tag("RECOMMEND_REFRESH_ITEM")], thread = EventThread.MAIN_THREAD)
    fun refresh(arg: String) {
        // The event argument is ignored; any RECOMMEND_REFRESH_ITEM post reloads through the
        // presenter.
        LogUtil.logInfo(TAG, "refresh")
        presenter.refresh()
    }

    @Subscribe(tags = [Tag("REPORT_AUTHOR")], thread = EventThread.MAIN_THREAD)
    fun reportAuthor(udid : String?) {
        // The udid, which may be null, is handed to the base class unchanged.
        addBlockedGirl(udid)
    }

    @Subscribe(tags = [Tag("FOLLOW_EVENT")], thread = EventThread.MAIN_THREAD)
    fun showFollowStates(followModel: FollowModel) {
        showFollowState(followModel)
    }

    /**
     * Returns the cached view when present, otherwise searches the fragment's view. Only non-null
     * results are stored, so a lookup made before the view exists, or for an absent id, is retried
     * on the next call. The cast to T is unchecked.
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

    @Subscribe(tags = [Tag("NATIVE_AD_SUCCESS")], thread = EventThread.MAIN_THREAD)
    fun insertNativeAd(args: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied after the view is destroyed so the next view hierarchy is searched
        // fresh.
        clearFindViewByIdCache()
    }

    override fun clearFindViewByIdCache() {
        this.quotaViews.clear()
    }

    companion object {
        private val TAG = RecommendHotFragment::class.java.simpleName
        private val INSERT_POSITION = 2
        /**
         * The Bundle stays empty and readArguments reads nothing from it.
         */
        fun newInstance(): RecommendHotFragment {
            val args = Bundle()
            val fragment = RecommendHotFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
