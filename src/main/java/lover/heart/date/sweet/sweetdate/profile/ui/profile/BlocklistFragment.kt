/*
 * Shows a paged list of blocked users fetched from the API, with pull-to-refresh, loading of
 * further rows on scroll and a per-row unblock action confirmed in a popup. onActivityCreated pads
 * the top bar and builds the list, and the first onResume calls refresh, which resets page to 0
 * and calls loadData. loadData replaces the rows when page is 0 and appends them otherwise, then
 * advances page by the number of items received, so page works as an item offset. The list request
 * is held in disposable, which also keeps scroll loading from starting a second request and is
 * disposed in onDestroy; unblock requests are tracked in disposables8 instead.
 */
package lover.heart.date.sweet.sweetdate.profile.ui.profile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.config.AppHolder
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.StatusBarUtil
import com.example.config.ViewClickUtils
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.Girl
import com.example.config.view.SpaceItemDecoration
import app.constants.BlockActions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.R
import me.jessyan.autosize.utils.AutoSizeUtils
import app.network.ApiManager
import app.popup.PopupDialogs

class BlocklistFragment:BaseFragment() {
    /**
     * Set on the first resume only, so returning to the fragment later does not reload the list.
     */
    private var loaded: Boolean = false
    private var deviceId:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A missing key yields "0" and null arguments yield 0; a non-numeric string throws, is
            // caught below, and leaves deviceId at 0.
            deviceId = arguments?.getString(DEVICE_ID,"0")?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.match.live.matchx.R.layout.f8,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            // The top padding equals the notch or status bar height so the bar's content sits
            // below it, with a 10dp bottom padding.
            view?.findViewById<ConstraintLayout>(R.id.bar)
                ?.setPadding(
                    0,
                    StatusBarUtil.getNotchOrStatusBarHeight(it),
                    0,
                    DensityUtils.dp2px(10f)
                )
            StatusBarUtil.setLightStatusBar(it)
        }
        // Runs before the first onResume, so the adapter exists by the time refresh delivers data;
        // loadData only reaches the adapter through safe calls, so rows arriving without one would
        // be dropped.
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Only the list request is disposed here; unblock requests are tracked in disposables8.
        if (disposable != null && !disposable!!.isDisposed) disposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            refresh()
        }
    }
    companion object {
        private const val DEVICE_ID = "deviceId"
        /**
         * The bundle may carry DEVICE_ID as a string, which onCreate parses.
         */
        fun newInstance(data: Bundle?): BlocklistFragment {
            val fragment = BlocklistFragment()
            fragment.arguments = data
            return fragment
        }
    }
    /**
     * Sent as the request size, and also the minimum row count before scroll loading is allowed.
     */
    val pageSize = 20
    private var disposable: Disposable? = null
    var adapter: GirlAdapter? = null
        private set
    /**
     * Holds an item offset rather than a page number; see loadData.
     */
    var page = 0
        private set
    /**
     * The dy of the latest onScrolled call; a positive value means the list last moved downward.
     */
    var scrollDy = 0

    var layoutManager: LinearLayoutManager? = null
        private set

    fun refresh() {
        // Shows the spinner for refreshes not started by a pull; a pull has already shown it.
        view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing = true
        page = 0
        loadData(page)
    }

    /**
     * The parameter shadows the page field, so the offset update at the end must go through
     * this.page.
     */
    private fun loadData(page: Int) {
        disposable = ApiManager.api.getBlocklist(
            pageIndex = page,
            pageSize = pageSize
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing = false
                if (page == 0) {
                    // An empty first page shows the no-data tip and loads the empty-state image as
                    // a bitmap; the target only sets it if the fragment's view still exists when
                    // the bitmap arrives.
                    if (it.itemList.isNullOrEmpty()) {
                        view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility = View.VISIBLE
                        context?.let { ctx ->
                            GlideUtil.getRequestManager(ctx).asBitmap()
                                .load(com.match.live.matchx.R.drawable.close_girl_list_empty)
                                .into(
                                    object : SimpleTarget<Bitmap>(){
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            view?.findViewById<ImageView>(R.id.empty_img)?.setImageBitmap(resource)

                                        }

                                    }

                                )
                        }
                        // clear() works on the backing list directly, so the adapter is told to
                        // redraw everything.
                        adapter?.data?.clear()
                        adapter?.notifyDataSetChanged()
                    } else {
                        view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility = View.GONE
                        adapter?.data?.clear()
                        adapter?.addData(it.itemList)
                    }
                } else {
                    // Later pages are appended without an empty check; an empty page adds nothing
                    // and leaves page unchanged.
                    adapter?.addData(it.itemList)
                }

                // Example: a first response of 20 items sets page to 20, so the next scroll load
                // sends pageIndex 20; 5 more items then make it 25.
                this.page += it.itemList.size
            }, {
                // On failure page is left as it was, so the next scroll load asks for the same
                // offset again.
                view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.isRefreshing = false
                it.printStackTrace()
            })
    }

    fun setupRecyclerView() {
        // Kept in a field because the scroll listener reads the last fully visible position from
        // it.
        layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.rank_list).setLayoutManager(layoutManager)
        view?.findViewById<RecyclerView>(R.id.rank_list)?.addItemDecoration(
            SpaceItemDecoration(
                AutoSizeUtils.dp2px(App.getApp(), 0f),
                AutoSizeUtils.dp2px(App.getApp(), 4f)
            )
        )
        // Starts with no data; rows come only from loadData.
        adapter = GirlAdapter(com.match.live.matchx.R.layout.ch, null)
        requireView().findViewById<RecyclerView>(R.id.rank_list).setAdapter(adapter)

        adapter?.setOnItemChildClickListener{ adapter, view, position ->
            val data =
                adapter.data[position] as Girl
            when (view.getId()) {
                com.match.live.matchx.R.id.ans -> {
                    val contentStr = "Remove her from blocklist.Are you sure?"
                    // Cancelling does nothing; confirming sends an unblock request for the clicked
                    // user.
                    val popup = PopupDialogs.createConfirmPopup(
                        AppHolder.appContext,
                        contentStr,
                        {},
                        onSubmitAction = {
                            ApiManager.api
                                .block(data.udid, data.type, BlockActions.unblock)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    {
                                        // The row is looked up again, since the list may have changed since the click.
                                        val index = adapter.data.indexOfFirst { (it as? Girl)?.udid == data.udid }
                                        // indexOfFirst gives -1 when the row has already gone, and
                                        // then nothing is removed.
                                        if (index >= 0) {
                                            adapter.data.removeAt(index)
                                            adapter.notifyItemRemoved(index)
                                        }

                                        // Removing the last row brings back the no-data tip.
                                        if (adapter.data.isEmpty()){
                                            this@BlocklistFragment.view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility = View.VISIBLE
                                        }else{
                                            this@BlocklistFragment.view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility = View.GONE
                                        }
                                   },
                                    {
                                            // On failure the row stays in the list.
                                            it.printStackTrace()
                                    },
                                    {
                                    },
                                    {
                                        // Tracked in the fragment's disposables, so it does not replace
                                        // the list request in disposable.
                                        disposables8?.add(it)
                                    }
                                )
                        }
                    )
                    try {
                        // A failure to show the popup is caught and printed so the click does not
                        // crash the screen.
                        popup.show(view)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.rank_list)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var lastVisiblePosition = layoutManager?.findLastCompletelyVisibleItemPosition()
                // A first page shorter than pageSize never enables scroll loading, since the list
                // is then assumed complete.
                if ((adapter?.data?.size ?: 0) >= pageSize) {
                    // Loads more only when the last row is fully visible, the last scroll was
                    // downward, and no list request is pending; isDisposed != false is also true
                    // when disposable is null. Example: with 20 rows, a last visible index of 19
                    // gives 20 >= 20.
                    if (lastVisiblePosition?.plus(1)!! >= (adapter?.data?.size ?: 0) && scrollDy > 0
                        && disposable?.isDisposed != false
                    ) {
                        loadData(page)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the latest dy is kept; onScrollStateChanged reads it to tell downward
                // scrolls from upward ones.
                scrollDy = dy
            }
        })
    }

    /**
     * 初始化View
     */
    fun initViews() {
        setupRecyclerView()
        // Colours the pull-to-refresh spinner.
        view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.setColorSchemeResources(com.match.live.matchx.R.color.em)
        // A pull reloads from offset 0, replacing the current rows.
        view?.findViewById<SwipeRefreshLayout>(R.id.rank_refresh)?.setOnRefreshListener {
            refresh()
        }

        view?.findViewById<ImageView>(R.id.back)?.let {
            // singleClick wraps the back button so its click goes to the activity's back handling.
            ViewClickUtils.singleClick(it, block = {
                activity?.onBackPressed()
            })
        }
    }
}
