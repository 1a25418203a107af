/*
 * Shows a paged history list that only ever appends rows. The fragment builds its presenter in
 * onCreate, sets up the list in onViewCreated and asks for the first page at once. Each load-more
 * gesture asks for the next page. The presenter answers through showHistory, which appends rows,
 * and finishLoading, which stops the load indicator. onResult can swap in a different presenter.
 */
package com.example.config.luckygift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.config.R
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.LuckyGiftHistory
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView

import app.lucky.LuckyHistoryAdapter

class LuckyGiftHistoryFragment : BaseFragment(), LuckyGiftView {

    private var adapter: LuckyHistoryAdapter? = null

    lateinit var presenter: RankCallback

    companion object {
        fun create(): LuckyGiftHistoryFragment {
            return LuckyGiftHistoryFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because setupList calls the lateinit presenter
        // straight away.
        presenter = LuckyGiftHistoryPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lucky_winning_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
    }

    private fun setupList() {
        view?.findViewById<PullLoadMoreRecyclerView>(R.id.lamp_rv)?.setLinearLayout()
        // The adapter starts with no data; rows arrive only through showHistory.
        adapter = LuckyHistoryAdapter(R.layout.adapter_lucky_winning_record, null)
        view?.findViewById<PullLoadMoreRecyclerView>(R.id.lamp_rv)?.setAdapter(adapter)
        // Pull-to-refresh is off, so onRefresh below stays empty and only the load-more gesture
        // fetches pages.
        view?.findViewById<PullLoadMoreRecyclerView>(R.id.lamp_rv)?.setPullRefreshEnable(false)
        view?.findViewById<PullLoadMoreRecyclerView>(R.id.lamp_rv)?.setOnPullLoadMoreListener(
            object : PullLoadMoreRecyclerView.OnPullLoadMoreListener {
                override fun onLoadMore() {
                    presenter.onAction()
                }

                override fun onRefresh() {

                }

            })
        // Fetches the first page without waiting for a gesture.
        presenter.onAction()
    }

    /** Takes the presenter to ask for pages. */
    override fun onResult(value: RankCallback) {
        // Later load-more gestures go to this presenter instead of the one built in onCreate.
        presenter = value
    }

    override fun finishLoading() {
        view?.findViewById<PullLoadMoreRecyclerView>(R.id.lamp_rv)?.setPullLoadMoreCompleted()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showHistory(items: List<LuckyGiftHistory>) {
        // The presenter sends an empty page once the data runs out, and it adds nothing here.
        if (items.isNotEmpty()) {
            adapter?.addData(items)
        }
    }

}
