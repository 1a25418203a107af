package com.example.config.view.pullloadmorerecyclerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down asks the listener to refresh, scrolling
 * to the last item asks it to load more. One request runs at a time until setPullLoadMoreCompleted.
 */
class PullLoadMoreRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    interface OnPullLoadMoreListener {
        fun onRefresh()
        fun onLoadMore()
    }

    val recyclerView: RecyclerView = RecyclerView(context)
    private val refreshLayout = SwipeRefreshLayout(context)
    private var listener: OnPullLoadMoreListener? = null
    private var loading = false

    init {
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        recyclerView.layoutManager = LinearLayoutManager(context)
        refreshLayout.setOnRefreshListener {
            if (loading) {
                refreshLayout.isRefreshing = false
            } else {
                loading = true
                listener?.onRefresh()
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val manager = rv.layoutManager as? LinearLayoutManager ?: return
                val count = rv.adapter?.itemCount ?: 0
                if (!loading && dy > 0 && count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
                    loading = true
                    listener?.onLoadMore()
                }
            }
        })
    }

    fun setLinearLayout() {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    fun setPullRefreshEnable(enable: Boolean) {
        refreshLayout.isEnabled = enable
    }

    fun setOnPullLoadMoreListener(listener: OnPullLoadMoreListener?) {
        this.listener = listener
    }

    /** Ends the running refresh or load-more, so the next one can start. */
    fun setPullLoadMoreCompleted() {
        loading = false
        refreshLayout.isRefreshing = false
    }
}
