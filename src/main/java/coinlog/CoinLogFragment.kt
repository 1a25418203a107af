package coinlog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.ApiManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.TimeFormatter
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.CoinItem
import com.example.config.model.CoinLog
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The coin log: every change of the coin balance, newest first, a page at a time; pulling down
 * reloads from the start, scrolling to the end loads the next page.
 */
class CoinLogFragment : BaseFragment() {

    private val adapter = CoinLogAdapter()
    private var offset = 0
    private var noMore = false

    companion object {
        private const val PAGE_SIZE = 20

        fun newInstance() = CoinLogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_coin_log, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<PullLoadMoreRecyclerView>(R.id.coin_log_rv)
        list.setLinearLayout()
        list.setAdapter(adapter)
        list.setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.OnPullLoadMoreListener {
            override fun onRefresh() = load(true)
            override fun onLoadMore() = load(false)
        })
        load(true)
    }

    private fun load(refresh: Boolean) {
        if (refresh) {
            offset = 0
            noMore = false
        }
        if (noMore) {
            finishLoading()
            return
        }
        ApiManager.fetchCoinLog(offset, PAGE_SIZE, object : Observer<CoinLog> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(log: CoinLog) {
                val items = log.itemList
                if (refresh) adapter.setList(items) else adapter.addData(items)
                offset += items.size
                noMore = items.size < PAGE_SIZE || adapter.data.size >= log.count
            }

            override fun onError(e: Throwable) {
                LogUtil.logError("CoinLogFragment", e.message)
                finishLoading()
            }

            override fun onComplete() = finishLoading()
        })
    }

    private fun finishLoading() {
        view?.findViewById<PullLoadMoreRecyclerView>(R.id.coin_log_rv)?.setPullLoadMoreCompleted()
    }

    /** One change: what it was for, when, and the signed amount. */
    private class CoinLogAdapter : BaseQuickAdapter<CoinItem, BaseViewHolder>(R.layout.item_coin_log) {
        override fun convert(holder: BaseViewHolder, item: CoinItem) {
            holder.setText(R.id.coin_type_tv, item.coinType)
            holder.setText(R.id.coin_time_tv, TimeFormatter.formatDateTime(item.createTime))
            holder.setText(R.id.coin_change_tv, if (item.changeCoins > 0) "+${item.changeCoins}" else item.changeCoins.toString())
        }
    }
}
