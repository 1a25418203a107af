/*
 * Shows a pull-to-refresh list of moment notifications, fetched from the API in batches of 10.
 * initView connects refresh to resetAndLoad and load-more to loadData, installs a
 * NotificationAdapter and starts the first load. loadData shares page, isLastPage and isLoading as
 * state. The first batch either replaces the adapter data or shows an empty view, and later
 * batches are appended. Every finished request, successful or failed, ends the pull/load-more
 * indicator through stopRefreshing.
 */
package app.moments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiManager
import com.example.config.StatusBarUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.square.NotificationItem
import com.example.config.singleClick
import com.example.config.view.SpeedLinearLayoutManger
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.match.live.matchx.R
import databinding.FragmentNotificationBinding
import databinding.ItemEmptyBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NotificationListFragment : BaseFragment() {
    private var binding: FragmentNotificationBinding? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * This is an item offset, not a page index: it grows by the number of items received, so after
     * two full batches of 10 it is 20.
     */
    private var page = 0
    /**
     * Set once a request returns an empty list, and cleared only by resetAndLoad.
     */
    private var isLastPage = false
    /**
     * Prevents overlapping requests, such as a load-more firing while a refresh is still running.
     */
    private var isLoading = false
    /**
     * The latest request is kept so resetAndLoad can cancel it before starting over.
     */
    private var loadDisposable: Disposable? = null

    companion object {
        private val TAG = NotificationListFragment::class.java.simpleName
        fun newInstance(bundle: Bundle?): NotificationListFragment {
            val fragment = NotificationListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Requests the batch at offset page with size 10 and applies it on the main thread. It returns
     * without a request when the end has been reached or another request is still running.
     */
    private fun loadData() {
        if (isLastPage) {
            // The indicator is still stopped, so a load-more gesture past the end does not keep
            // spinning.
            stopRefreshing()
            return
        }
        if (isLoading) {
            return
        }
        isLoading = true
        ApiManager.api.getMomentNotificationMessages(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            isLoading = false
                            // A null itemList leaves page and isLastPage unchanged; only the
                            // indicator is stopped.
                            response.itemList?.apply {
                                val size = this.size
                                if (page == 0) {
                                    if (this.isNotEmpty()) {
                                        //第一页数据刷新 直接覆盖
                                        replaceList(this)
                                    } else {
                                        // The stub is inflated on first use and its root reused
                                        // afterwards, then bound to set the text and make the
                                        // button finish the hosting activity.
                                        val emptyView: View = binding?.emptyViewStub?.run { if (isInflated) root else viewStub?.inflate() }!!
                                        val binding: ItemEmptyBinding? = DataBindingUtil.bind(emptyView)
                                        binding?.emptyText?.text = resources.getString(R.string.zw)
                                        binding?.actionButton?.singleClick {
                                            activity?.finish()
                                        }
                                        binding?.emptyLayout?.visibility = View.VISIBLE
                                    }
                                } else {
                                    //第二页开始是加载更多
                                    if (this.isNotEmpty()) {
                                        appendList(this)
                                    }
                                }
                                // For example, 10 items at page 0 move page to 10, while an empty
                                // batch, including an empty first one, marks the end instead.
                                if (size > 0) {
                                    page += size
                                } else {
                                    isLastPage = true
                                }
                            }
                            stopRefreshing()
                        },
                        {
                            // On error page stays as it is, so the next load-more asks for the
                            // same offset again.
                            isLoading = false
                            stopRefreshing()
                        },
                        {
                            //onComplete
                        },
                        { disposable ->
                            loadDisposable = disposable
                            // The disposable is also registered with disposables8, besides being
                            // kept in loadDisposable.
                            disposables8?.add(disposable)
                        }
                )
    }

    /**
     * 加载更多，追加数据
     *
     * @param list
     */
    private fun appendList(list: ArrayList<NotificationItem>) {
        // Acts only when the adapter is a NotificationAdapter, and inserts from the old end so
        // only the new rows are bound.
        binding?.pullLoadMoreView?.recyclerView?.adapter?.apply {
            if (this is NotificationAdapter) {
                val oldSize = this.data.size
                data.addAll(list)
                notifyItemRangeInserted(oldSize, list.size)
            }
        }
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    private fun replaceList(list: ArrayList<NotificationItem>) {
        // Replaces the adapter data wholesale and redraws every row.
        binding?.pullLoadMoreView?.recyclerView?.adapter?.apply {
            if (this is NotificationAdapter) {
                setNewData(list)
                notifyDataSetChanged()
            }
        }
    }

    fun stopRefreshing() {
        binding?.pullLoadMoreView?.setPullLoadMoreCompleted()
    }

    fun initView() {
        binding?.pullLoadMoreView?.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.OnPullLoadMoreListener {
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                resetAndLoad()
            }
        })
        binding?.pullLoadMoreView?.recyclerView?.apply {
            // The layout manager is stored in the fragment field as well as set on the list.
            this@NotificationListFragment.layoutManager = SpeedLinearLayoutManger(this@NotificationListFragment.context, LinearLayoutManager.VERTICAL, false)
            this.layoutManager = this@NotificationListFragment.layoutManager
            adapter = NotificationAdapter(R.layout.bw, null).apply {
                // The row hands its tap to the item callback: it opens the moment with the comment.
                setOnItemClickListener { _, _, position -> data.getOrNull(position)?.let { openSquareDetails(it.moment, it.comment) } }
            }
        }
        binding?.backButton?.singleClick {
            activity?.onBackPressed()
        }
        // The first load goes through resetAndLoad, so state starts from offset 0.
        resetAndLoad()
    }

    private fun resetAndLoad() {
        //刷新
        page = 0
        isLastPage = false
        // Cancelling the pending request and clearing isLoading lets loadData start at once
        // instead of returning at its busy check, because a disposed request never reaches the
        // callbacks that would reset isLoading.
        loadDisposable?.dispose()
        isLoading = false
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, the binding is kept for the view's lifetime, and every method
        // reads it through null-safe calls.
        binding = FragmentNotificationBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Adjusts topBar for the status bar using the host activity; this is skipped when the
            // fragment is not attached.
            StatusBarUtil.fitStatusBarView(it, binding?.topBar)
        }
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
