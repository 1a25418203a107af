/*
 * Shows a pull-to-refresh, load-more list of liked profiles and opens profile or chat screens from
 * it. The presenter is created in onCreate. The list, refresh header and footer, and click
 * handlers are built in onViewCreated. A reload is asked for on first visibility, on pull-down, on
 * a tap on the empty panel and on two RxBus tags. The presenter answers through the LikeView
 * callbacks, which replace or extend the adapter's items, switch between the list and no_data_tip,
 * and close the refresh and load-more indicators. Those callbacks look views up through the
 * nullable view, so ones arriving after the view is destroyed do nothing.
 */
package app.like

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.MessageBus
import com.example.config.AppManager
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.chat.lkme.LkmeAdapter
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.CompositeDisposable
import com.scwang.smart.refresh.layout.api.RefreshLayout
import player.AudioPlayer

// likeme界面
class LikeFragment : BasePayFragment(), LikeView {
    /**
     * Assigned in onCreate, before onViewCreated's click handlers or any refresh can use it.
     */
    override lateinit var presenter: LikePresenter

    /**
     * The presenter adds each network subscription to this container.
     */
    override fun getDisposable(): CompositeDisposable? {
        return disposables8
    }


    /**
     * Swaps the list for the empty panel; unlike showEmptyState it leaves the refresh and
     * load-more indicators running.
     */
    fun showEmpty() {
        view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.list)?.visibility = View.GONE
    }

    override fun finishRefresh() {
        view?.findViewById<SmartRefreshLayout?>(R.id.swipe)?.finishRefresh();
    }

    /**
     * Needs the inflated view, so it runs from onViewCreated; it also stores the layout manager
     * that the scroll listener reads.
     */
    fun initList() {
        val list = requireView().findViewById<RecyclerView>(R.id.list)
        layoutManager = LinearLayoutManager(list.context)
        list.layoutManager = layoutManager
        // The adapter reports when it has become empty through onEmpty; profile and video taps
        // both open the author screen, while the message button opens chat.
        val adapter = LkmeAdapter(true, object :LkmeAdapter.Listener{
            override fun onEmpty() {
                showEmpty()
            }

            override fun onMessageClick(girl: Girl) {
                startChatDetail(girl)
            }

            override fun onItemClick(girl: Girl) {
                startAuthorDetail(girl)
            }

            override fun onVideoClick(girl: Girl) {
                startAuthorDetail(girl)
            }
        })
        adapter.setShowOnlineStatus(true)
        list.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.list)?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // Tracks the first and last completely visible positions and passes each one on
                // only when it changes; with no layout manager the position becomes -1.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val first = layoutManager?.findFirstCompletelyVisibleItemPosition()
                    if (first == null || first != firstVisiblePosition) {
                        firstVisiblePosition = first ?: -1
                        updatePosition(firstVisiblePosition)
                    }
                    val last = layoutManager?.findLastCompletelyVisibleItemPosition()
                    if (last == null || last != lastVisiblePosition) {
                        lastVisiblePosition = last ?: -1
                        updatePosition(lastVisiblePosition)
                    }
                }
            })

        // Assigned on the class rather than on an instance, so they apply to every ClassicsFooter
        // in the process; they are set before the footer is built below.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "load finished～"
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "no more data～"
        ClassicsFooter.REFRESH_FOOTER_LOADING = "loading～"
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe)
            .setRefreshHeader(ClassicsHeader(AppManager.appContext))
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe)
            .setRefreshFooter(ClassicsFooter(AppManager.appContext))
        // Pull-down reloads from offset zero; pull-up asks for the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe)
            .setOnRefreshListener { onRefresh(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe)
            .setOnLoadMoreListener { onLoadMore(it) }
        // Tapping the empty panel retries a full reload.
        requireView().findViewById<ConstraintLayout>(R.id.no_data_tip)?.singleClick {
            presenter.refresh()
        }
        // Posts the SHOW_MSG_LIST event and then closes the host activity.
        requireView().findViewById<TextView>(R.id.match_btn)?.singleClick {
            RxBus.get().post("SHOW_MSG_LIST", MessageBus.showMsgListArg())
            activity?.finish()
        }
    }

    private fun updatePosition(item: Int?) {
        if (item != -1) {
            val holder = requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(item!!) ?: return
        }

    }
    var layoutManager: LinearLayoutManager? = null
        private set
    /**
     * Last reported completely visible positions, compared on each scroll so that unchanged values
     * are skipped.
     */
    var firstVisiblePosition = 0
    var lastVisiblePosition = 0

    private fun onRefresh(refreshLayout: RefreshLayout?) {
        presenter.refresh()
    }

    /**
     * The author id falls back to udid when blank: authorId "" and udid "u1" sends "u1" under both
     * id keys. The avatar is the first list entry's url or null, and a blank type is sent as
     * "mock".
     */
    private fun startAuthorDetail(girl: Girl){
        val bundle = Bundle()
        if (girl.authorId.isNullOrBlank()) {
            bundle.putString(AuthorFragment.authorIdKey, girl.udid)
        } else {
            bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
        }
        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.avatarKey, girl?.avatarList?.let {list->
            if (list.isNotEmpty() && list[0]!=null){
                return@let list[0].url
            }
            return@let null
        })
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        if (!girl.type.isNullOrBlank()) {
            bundle.putString(AuthorFragment.typeKey, girl.type)
        } else {
            bundle.putString(AuthorFragment.typeKey, "mock")
        }
        // Caches session values in the tracker before leaving the screen; startChatDetail repeats
        // the same five calls.
        SensorsLogTracker.setUdidCache(UserSession.udid);
        SensorsLogTracker.setCountryCache(UserSession.country)
        SensorsLogTracker.setTertiaryPage(UserSession.account)
        SensorsLogTracker.setSecondaryPage(UserSession.udid)
        SensorsLogTracker.setPrimaryPage(UserSession.country)
        val intent = Intent(context, AuthorDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)

    }

    /**
     * The udid extra is the authorId when type is "chatGirl" and the udid otherwise; gender
     * defaults to "female", and the whole object is also passed as a serializable extra.
     */
    private fun startChatDetail(girl: Girl){
        SensorsLogTracker.setUdidCache(UserSession.udid);
        SensorsLogTracker.setCountryCache(UserSession.country)
        SensorsLogTracker.setTertiaryPage(UserSession.account)
        SensorsLogTracker.setSecondaryPage(UserSession.udid)
        SensorsLogTracker.setPrimaryPage(UserSession.country)
        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()

        bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.param3Key, girl?.avatarList?.let {list->
            if (list.isNotEmpty() && list[0]!=null){
                return@let list[0].url
            }
            return@let null
        })
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        bundle.putString(ChatDetailActivity.genderKey, girl.gender ?: "female")
        if ("chatGirl" == girl.type) {
            bundle.putString(ChatDetailActivity.udidKey, girl.authorId)
        } else {
            bundle.putString(ChatDetailActivity.udidKey, girl.udid)
        }
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Audio playing is paused first. Any error from the player is swallowed so the next page still
     * loads.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout?) {
        try {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().pause()
            };
        } catch (e: Throwable) {
        }
        // The presenter decides whether a request actually goes out; it may only close the footer.
        presenter.loadNextPage()
    }

    /**
     * Tells the footer there is nothing more to load.
     */
    override fun noMoreData() {
        view?.findViewById<SmartRefreshLayout?>(R.id.swipe)?.finishLoadMoreWithNoMoreData()
    }

    override fun finishLoadMore() {
        view?.findViewById<SmartRefreshLayout?>(R.id.swipe)?.finishLoadMore()
    }

    /**
     * Called when the first page comes back empty; it closes both indicators before showing the
     * empty panel.
     */
    override fun showEmptyState() {
        finishLoadMore()
        finishRefresh()
        view?.findViewById<RecyclerView?>(R.id.list)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout?>(R.id.no_data_tip)?.visibility = View.VISIBLE
    }

    /**
     * Called after a failed request. It shows the empty panel only if the adapter is missing or
     * holds no items, so rows that are already loaded stay visible.
     */
    override fun checkEmpty() {
        val list = view?.findViewById<RecyclerView?>(R.id.list)
        if (list != null) {
            val adapter = list.adapter
            if (adapter == null) {
                showEmpty()
            } else if (adapter.itemCount == 0) {
                showEmpty()
            }
        }
    }

    /**
     * Replaces the adapter's items only for a non-empty list. An empty list leaves the current
     * rows and the empty panel as they are, though the list is still made visible.
     */
    override fun setData(data: List<Girl>) {
        view?.findViewById<RecyclerView?>(R.id.list)?.visibility = View.VISIBLE
        val list = view?.findViewById<RecyclerView?>(R.id.list)
        if (list != null) {
            val adapter = list.adapter
            if (adapter != null) {
                if (data != null && data.size > 0) {
                    view?.findViewById<ConstraintLayout?>(R.id.no_data_tip)?.visibility = View.GONE
                    (adapter as LkmeAdapter).replaceGirls(data)
                }
            }
        }

    }

    /**
     * The initial load waits until the fragment is first visible, not until its view is created.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        presenter.refresh()
    }

    /**
     * Unlike setData, hides the empty panel even when the appended list is empty.
     */
    override fun appendData(data: List<Girl>) {
        view?.findViewById<RecyclerView?>(R.id.list)?.visibility = View.VISIBLE
        val list = view?.findViewById<RecyclerView?>(R.id.list)
        if (list != null) {
            val adapter = list.adapter
            if (adapter != null) {
                if (data != null) {
                    view?.findViewById<ConstraintLayout?>(R.id.no_data_tip)?.visibility = View.GONE
                    (adapter as LkmeAdapter).addGirls(data)
                }
            }
        }
    }

    init {
        // Sets the inherited pageName when the fragment is constructed.
        pageName="Ilike"
    }

    private var isFirstLoad = true

    companion object {
        private val ARG_PARAM1:String = "param1"
        private val ARG_PARAM2 = "param2"
        private val ARG_PARAM3 = "param3"
        private val ARG_FROM = "from"
        /**
         * Stores the given arguments unchanged; null leaves the fragment without arguments.
         */
        fun newInstance(args: Bundle?) =
            LikeFragment().apply {
                arguments = args
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        presenter = LikePresenterImpl(this)
    }
    /**
     * Both RxBus handlers below ignore their string payload, run on the main thread and reload
     * from the first page.
     */
    @Subscribe(
        tags = [Tag("REFRESH_ILKE_DATA")],
        thread = EventThread.MAIN_THREAD
    )
    fun onRefreshLikeData(string: String) {
        presenter.refresh()
    }
    @Subscribe(
        tags = [Tag("REFRESH_SGDSGSD")]
        ,thread = EventThread.MAIN_THREAD)
    fun refresh(refresh: String) {
        presenter.refresh()
    }

    @Subscribe(
        tags = [Tag("REPORT_AUTHOR")],
        thread = EventThread.MAIN_THREAD
    )
    /**
     * Removes the reported profile from the adapter by id; a null id, a missing view or a missing
     * adapter makes it a no-op.
     */
    fun reportAuthor(girlId:String?){
        if (girlId == null){
            return
        }
        val adapter = view?.findViewById<RecyclerView>(R.id.list)?.adapter
        if (adapter != null){
            (adapter as LkmeAdapter).removeGirlById(girlId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_ilke, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
