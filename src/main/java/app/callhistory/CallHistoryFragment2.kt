/*
 * Shows a paged call-history list of Girl items with pull-to-refresh and load-more, and opens a
 * profile or chat screen when a row is tapped. On creation it builds a CallHistoryPresenter2, and
 * once the view exists it wires the refresh layout and adapter and requests offset 0. The
 * presenter calls back with replaceData for offset 0 and appendData otherwise, calls
 * finishRefreshing after each response, and calls showEmpty on an empty or failed result. Later
 * loads use the adapter's item count as the offset, so paging relies on the adapter holding
 * exactly the items delivered so far. Views are looked up through an id cache that is cleared when
 * the view is destroyed.
 */
package app.callhistory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.MessageBus
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class CallHistoryFragment2 : BasePayFragment(), CallHistoryView2, OnRefreshListener, OnLoadMoreListener {

    /**
     * Assigned in onCreate, so any call to loadHistory must come after onCreate.
     */
    override lateinit var presenter: CallHistoryPresenter

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Offset passed to the presenter, not a page index: 0 means a fresh list and any other value
     * means append.
     */
    private var page = 0

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_FROM = "from"
        /**
         * The given bundle becomes the fragment arguments unchanged and may be null.
         */
        fun newInstance(bundle: Bundle?): CallHistoryFragment2 {
            val fragment = CallHistoryFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        pageName = "callHistory"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is handed to the presenter as its view, so every result comes back through
        // the CallHistoryView2 methods below.
        presenter = CallHistoryPresenter2(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_call_history_pages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        initRecyclerView()
        // The click posts the message-list event on RxBus and then closes the hosting activity.
        val matchBtn = findCachedView(R.id.match_btn) as TextView?
        matchBtn?.singleClick {
            RxBus.get().post("SHOW_MSG_LIST", MessageBus.showMsgListEvent())
            activity?.finish()
        }
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Both refresh and load-more report back to this fragment, which turns them into
        // loadHistory calls with the matching offset.
        val refreshLayout = findCachedView(R.id.refresh_layout) as SmartRefreshLayout?
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)

        val mRecyclerView = findCachedView(R.id.list) as RecyclerView?
        mRecyclerView?.let { recyclerView ->
            layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.layoutManager = layoutManager
            // A row tap and a video-icon tap both open the author detail screen, while the message
            // icon opens chat.
            recyclerView.adapter = CallHistoryMatchxAdapter(object :
                CallHistoryMatchxAdapter.ItemListener {
                override fun onNoData() {
                    showNoData()
                }

                override fun onItemClick(girl: Girl) {
                    openAuthorDetail(girl)
                }

                override fun onMessageClick(girl: Girl) {
                    openChat(girl)
                }

                override fun onVideoClick(girl: Girl) {
                    openAuthorDetail(girl)
                }
            })
        }

        // The first load always starts at offset 0, so the presenter replaces rather than appends.
        page = 0
        presenter.loadHistory(page)
    }

    private fun openAuthorDetail(girl: Girl) {
        val argBundle = Bundle()
        // When authorId is null or blank the udid is sent under the author id key instead, so the
        // detail screen always gets an id to look up.
        if (girl.authorId.isNullOrBlank()) {
            argBundle.putString(AuthorFragment.authorIdKey, girl.udid)
        } else {
            argBundle.putString(AuthorFragment.authorIdKey, girl.authorId)
        }
        argBundle.putString(AuthorFragment.udidKey, girl.udid)
        argBundle.putString(
            AuthorFragment.avatarKey, girl.avatarList?.get(0)?.url
        )
        argBundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        // A missing or blank type is sent as "mock".
        if (!girl.type.isNullOrBlank()) {
            argBundle.putString(AuthorFragment.typeKey, girl.type)
        } else {
            argBundle.putString(AuthorFragment.typeKey, "mock")
        }
        // Analytics page and cache values are taken from the session before the detail screen
        // starts.
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getCountry())

        val intent = Intent(context, AuthorDetailActivity::class.java)
        intent.putExtras(argBundle)
        startActivity(intent)
    }

    private fun openChat(girl: Girl) {
        SensorsLogTracker.setUdidCache(UserSession.getUserUdid())
        SensorsLogTracker.setCountryCache(UserSession.getUserCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getUserUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getUserCountry())

        val launchIntent = Intent(context, ChatDetailActivity::class.java)
        launchIntent.putExtras(Bundle().apply {
            putString(ChatDetailActivity.param1Key, girl.authorId)
            putString(ChatDetailActivity.param2Key, girl.nickname)
            putString(ChatDetailActivity.typeKey, girl.type)
            // Gender falls back to "female" when null, and the avatar URL below falls back to an
            // empty string.
            putString(ChatDetailActivity.genderKey, girl.gender ?: "female")
            // For "chatGirl" entries the chat udid key carries authorId, and for every other type
            // it carries udid.
            if ("chatGirl" == girl.type) {
                putString(ChatDetailActivity.udidKey, girl.authorId)
            } else {
                putString(ChatDetailActivity.udidKey, girl.udid)
            }
            putString(
                ChatDetailActivity.param3Key,
                girl.avatarList?.get(0)?.url ?: ""
            )
            putSerializable(ChatDetailActivity.dataKey, girl)
        })
        startActivity(launchIntent)
    }

    /**
     * Swaps the list for the no-data tip. The adapter calls it when its list ends up empty.
     */
    fun showNoData() {
        findCachedView(R.id.no_data_tip)?.visibility = View.VISIBLE
        findCachedView(R.id.list)?.visibility = View.GONE
    }

    override fun finishRefreshing() {
        (findCachedView(R.id.refresh_layout) as SmartRefreshLayout?)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }

    override fun showEmpty() {
        (findCachedView(R.id.list) as RecyclerView?)?.let {
            // The tip appears only when nothing is listed yet, so a failed load-more leaves the
            // items already shown in place.
            if (it.adapter == null || it.adapter!!.itemCount == 0) {
                showNoData()
            }
        }
    }

    override fun replaceData(girls: MutableList<Girl>) {
        (findCachedView(R.id.list) as RecyclerView?)?.let {
            // With no adapter, the list is set up first, which also starts a new load at offset 0.
            if (it.adapter == null) {
                initRecyclerView()
            }
            it.adapter?.let { adapter ->
                if (girls.isNotEmpty()) {
                    findCachedView(R.id.no_data_tip)?.visibility = View.GONE
                    it.visibility = View.VISIBLE
                } else {
                    findCachedView(R.id.no_data_tip)?.visibility = View.VISIBLE
                    it.visibility = View.GONE
                }
                (adapter as CallHistoryMatchxAdapter).replaceGirls(girls)
            }
        }
    }

    override fun appendData(girls: MutableList<Girl>) {
        (findCachedView(R.id.list) as RecyclerView?)?.let {
            // Only a non-empty page changes visibility. An empty append leaves the current state
            // as it is.
            it.adapter?.let { adapter ->
                if (girls.isNotEmpty()) {
                    findCachedView(R.id.no_data_tip)?.visibility = View.GONE
                    it.visibility = View.VISIBLE
                }
                (adapter as CallHistoryMatchxAdapter).appendGirls(girls)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 0 makes the presenter replace the list. While a request is still running
        // the call is ignored, and that request's callback ends the refresh indicator.
        page = 0
        presenter.loadHistory(page)
    }

    @Subscribe(tags = [Tag("CALL_HISTORY_NOTIFICATION")], thread = EventThread.MAIN_THREAD)
    fun setCallData(empty: String) {
        // The event payload is not used. Any event with this tag reloads the list from offset 0.
        page = 0
        presenter.loadHistory(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The offset equals the number of items already listed. For example, after one page of 30
        // items the next request asks for offset 30 and its result is appended.
        val adapterItemCount =
            (findCachedView(R.id.list) as RecyclerView?)?.adapter?.itemCount ?: 0
        page = adapterItemCount
        presenter.loadHistory(page)
    }

    /**
     * Entries belong to the current view hierarchy only, so they must not outlive onDestroyView.
     */
    private val cachedViews = mutableMapOf<Int, View?>()

    fun findCachedView(id: Int): View? {
        val cachedView = cachedViews[id]
        // Only non-null lookups are stored, so an id that was missing earlier is searched again on
        // the next call.
        if (cachedView != null) return cachedView

        // Returns null before the view exists or after it is gone.
        val foundView = view?.findViewById<View>(id) ?: return null
        cachedViews[id] = foundView
        return foundView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清空缓存
        cachedViews.clear()
    }
}
