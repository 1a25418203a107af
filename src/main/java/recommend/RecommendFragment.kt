/*
 * Shows a vertical list of recommended live rooms and keeps it in step with a
 * LiveRecommendPresenter. The presenter is created in onCreate and started the first time the
 * fragment becomes visible. It is refreshed on later visibility and on pull-to-refresh, and it
 * pushes data back through setLiveList, appendLiveList and the loading callbacks. A scroll
 * listener reads the layout manager's fully visible positions to show a back-to-top button and to
 * ask the presenter for more items while scrolling down. When the list ends up empty, a view stub
 * is inflated to show an empty tip whose button posts an event on RxBus.
 */
package recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.config.LogUtil
import com.example.config.PreferenceStore
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.singleClick
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.SpeedLinearLayoutManger
import com.hwangjr.rxbus.RxBus
import com.match.live.matchx.R
import app.constants.CacheKeys
import app.constants.ChannelConstants
import app.constants.MessageBus
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.gj.*
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.meet.recommend.LiveRecommendPresenter
import lover.heart.date.sweet.sweetdate.meet.recommend.RecommendPresenter2
import lover.heart.date.sweet.sweetdate.meet.recommend.LiveRecommendView
import me.jessyan.autosize.utils.AutoSizeUtils
import app.navigation.Navigator

class RecommendFragment : BasePayFragment(), LiveRecommendView {
    /**
     * Assigned in onCreate, and replaced whenever onResult delivers another presenter.
     */
    lateinit var presenter: LiveRecommendPresenter
    var layoutManager: SpeedLinearLayoutManger? = null
    private var adapter: RecommendLiveAdapter? = null
    /**
     * Last vertical delta from onScrolled; a positive value means the last scroll went toward the
     * end of the list, and the scroll-state handler only loads more while it is above zero.
     */
    var scrollDy = 0
    /**
     * Read from the arguments in onCreate; when true, initView clears the root padding.
     */
    private var isAlone: Boolean = false

    companion object {
        val TAG = RecommendFragment::class.java.simpleName

        private const val ARG_IS_ALONE = "IsAloneARG"

        /**
         * Stores the flag in the arguments Bundle so it survives fragment recreation and can be
         * read back in onCreate.
         */
        fun newInstance(isAlone: Boolean): RecommendFragment =
            RecommendFragment().apply {
                arguments = Bundle()
                arguments?.putBoolean(ARG_IS_ALONE, isAlone)
            }
    }

    override fun getDisposables(): CompositeDisposable? {
        return disposables8
    }

    /**
     * Replaces the presenter created in onCreate, so later starts and refreshes go to the new one.
     */
    override fun onResult(value: LiveRecommendPresenter) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to false when the fragment was created without arguments.
        isAlone = arguments?.getBoolean(ARG_IS_ALONE) ?: false
        // Created before any view exists, so the visibility and view callbacks that follow can use
        // it.
        presenter = RecommendPresenter2(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gj, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        // The fragment keeps its own adapter field, so initView reattaches the same instance and
        // its data when the view is built again.
        recommend_rv?.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listeners that initView added.
        recommend_rv?.clearOnChildAttachStateChangeListeners()
        recommend_rv?.clearOnScrollListeners()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        presenter.start()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            // Refresh is skipped until initView has attached the adapter, because setLiveList
            // drops results while the list has no adapter.
            if ((recommend_rv?.adapter) != null) {
                presenter.refresh()
            }
        }
    }


    /**
     * Last first and last completely visible positions seen by the scroll listener; -1 is stored
     * when the layout manager gives no value.
     */
    var firstVisiblePos: Int = 0
    var lastVisiblePos: Int = 0

    /**
     * Runs on every onViewCreated, adding listeners and a decoration to the new RecyclerView while
     * reusing the adapter if one already exists.
     */
    fun initView() {
        if (isAlone) root_view_cl?.setPadding(0, 0, 0, 0)
        val recyclerView = recommend_rv
        if (recyclerView != null) {
            layoutManager = SpeedLinearLayoutManger(context, RecyclerView.VERTICAL, false)
            LogUtil.logError("---", "recycler init ")
            recyclerView.layoutManager = layoutManager
            recyclerView.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                }

            })
            // Built once per fragment instance. A click opens the live room with the current
            // channel source, and a replace that leaves no items shows the empty tip.
            if (adapter == null) {
                adapter = RecommendLiveAdapter(object : RecommendLiveAdapter.OnItemClickListener {
                    override fun onItemClick(liveRecommendItem: LiveRecommendItem, view: View, position: Int) {
                        context?.let { Navigator.openLiveRoom(liveRecommendItem, it, ChannelConstants.source()) }
                    }

                    override fun onListEmpty() {
                        showEmptyTip()
                    }
                })
                recyclerView.adapter = adapter
            } else {
                recyclerView.adapter = adapter
            }

            // Converts 3dp for the first spacing argument and 0dp for the second to pixels.
            recyclerView.addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(App.getApp(), 3f),
                    AutoSizeUtils.dp2px(App.getApp(), 0f)
                )
            )
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only completely visible rows count, so a partly shown top row does not move
                    // this index.
                    val firstVisiblePosition: Int? = layoutManager?.findFirstCompletelyVisibleItemPosition()
                    LogUtil.logError("---state---", "$newState")
                    if (firstVisiblePosition != null) {
                        // The back-to-top button appears once the first fully visible row is index
                        // 3 or later, and its click smooth-scrolls to position 0.
                        if (firstVisiblePosition > 2) {
                            back_top?.apply {
                                visibility = View.VISIBLE
                                singleClick {
                                    layoutManager?.smoothScrollToPosition(
                                        recommend_rv,
                                        null,
                                        0
                                    )
                                }
                            }
                        } else {
                            back_top?.visibility = View.GONE
                        }
                    }


                    if (firstVisiblePosition != null && firstVisiblePosition == firstVisiblePos) {
                    } else {
                        firstVisiblePos = firstVisiblePosition ?: -1
                    }
                    val lastVisiblePosition: Int? = layoutManager?.findLastCompletelyVisibleItemPosition()
                    if (lastVisiblePosition != null && lastVisiblePosition == lastVisiblePos) {

                    } else {
                        lastVisiblePos = lastVisiblePosition ?: -1
                    }
                    layoutManager?.findLastVisibleItemPosition()

                    // ask the presenter for more items when scrolling down near the end
                    if ((lastVisiblePosition?.plus(5))!! >= presenter.getPageIndex()) {
                        // Loading more needs three things: the last fully visible index plus 5
                        // reaches getPageIndex, getPageIndex is above 4, and the last scroll was
                        // downward. For example, with getPageIndex 20, reaching index 15 while
                        // scrolling down calls start again.
                        if (presenter.getPageIndex() > 4) {
                            if (scrollDy > 0) {
                                presenter.start()
                            }
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState)

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only the latest delta is kept, so the state handler sees the direction of
                    // the last scroll frame.
                    scrollDy = dy
                    LogUtil.logError("---dy---", "" + dy)
                }
            })
        }

        // The presenter reports loading back through showLoading and hideLoading.
        recommend_refresh?.setOnRefreshListener {
            presenter.refresh()
        }
    }

    /**
     * Returns early when the host activity is finishing or destroyed. Otherwise it shows the tip
     * text and hides the list. It also makes the refresh button post SHOW_MSG_LIST with a default
     * event on RxBus.
     */
    fun showEmptyTip() {
        if (activity!!.isFinishing) {
            return
        }
        if (activity!!.isDestroyed) {
            return
        }
        // A ViewStub keeps a parent only until it is inflated, so this check inflates the stub at
        // most once.
        recommend_vs.let {
            if (it?.parent != null) {
                recommend_vs?.inflate()
            }
        }
        empty_tip?.visibility = View.VISIBLE
        no_data_tip?.text = resources.getString(R.string.tv)
        recommend_rv?.visibility = View.GONE
        refresh_btn?.singleClick { RxBus.get().post("SHOW_MSG_LIST", MessageBus.defaultEvent()) }
    }

    /**
     * Empties the adapter's backing list directly and redraws it. Because this skips replaceData,
     * onListEmpty is not called and the empty tip is not shown here.
     */
    override fun showEmptyView() {
        recommend_rv?.let {
            val adapter = it.adapter as RecommendLiveAdapter
            if (adapter.itemCount > 0) {
                adapter.getData().clear()
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showLoading() {
        // Drives the pull-to-refresh spinner, which hideLoading turns off.
        recommend_refresh?.isRefreshing = true
    }

    override fun hideLoading() {
        recommend_refresh?.isRefreshing = false
    }

    /**
     * Shows the empty tip when the list has no adapter or no rows; nothing happens if the
     * RecyclerView itself is absent.
     */
    override fun onRefreshComplete() {
        recommend_rv?.let {
            val adapter = it.adapter
            if (adapter == null) {
                showEmptyTip()
            } else if (adapter.itemCount == 0) {
                showEmptyTip()
            }
        }
    }

    override fun setLiveList(data: List<LiveRecommendItem>) {
        // Cached list of blocked streamer udids.
        val bannedList =
            PreferenceStore.instance.getList(CacheKeys.Holder.blockedUdidsKey(), String::class.java)
        // keep only streamers whose udid is not in the cached block list
        val filteredList = ArrayList<LiveRecommendItem>()
        // Items are added in their original order; an item whose streamerInfo or udid is null is
        // kept unless the cached list contains null.
        for (item: LiveRecommendItem in data) {
            if (!bannedList?.contains(item.streamerInfo?.udid)!!) {
                filteredList.add(item)
            }
        }
        // Results that arrive before initView attaches the adapter are dropped.
        if ((recommend_rv?.adapter) != null) {
            val adapter = ((recommend_rv?.adapter)) as RecommendLiveAdapter
            if (filteredList.isNotEmpty()) {
                empty_tip?.visibility = View.GONE
                recommend_rv?.visibility = View.VISIBLE
            } else {
                // Uses the same activity checks and one-time stub inflation as showEmptyTip, then
                // hides the list and shows the tip.
                if (activity!!.isFinishing) {
                    return
                }
                if (activity!!.isDestroyed) {
                    return
                }
                recommend_vs.let {
                    if (it?.parent != null) {
                        recommend_vs?.inflate()
                    }
                }
                recommend_rv?.visibility = View.GONE
                empty_tip?.visibility = View.VISIBLE
            }
            // When filteredList is empty, replaceData also calls onListEmpty, which runs
            // showEmptyTip.
            adapter.replaceData(filteredList)
        }
    }

    /**
     * Adds a page as given, without checking the block list. An empty page leaves visibility
     * unchanged and does not trigger onListEmpty.
     */
    override fun appendLiveList(data: List<LiveRecommendItem>) {
        if ((recommend_rv?.adapter) != null) {
            val adapter = ((recommend_rv?.adapter)) as RecommendLiveAdapter
            if (data.isNotEmpty()) {
                empty_tip?.visibility = View.GONE
                recommend_rv?.visibility = View.VISIBLE
            }
            adapter.appendData(data)
            LogUtil.logError("---", "adapter count" + adapter.itemCount)
        }
    }
}
