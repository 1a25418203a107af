/*
 * Pages through the order history by offset, asking for ten items per request, and reports each
 * page and the end of loading to the view. The loading flag drops calls made while a request is
 * open. An empty page sets noMoreData, and after that every call only ends the indicator.
 */
package com.example.config.luckygift

import com.example.config.model.LuckyGiftHistoryList

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.network.ApiManager

class LuckyGiftHistoryPresenter(private val view: LuckyGiftView) : RankCallback {

    private var offset: Int = 0
    private var noMoreData: Boolean = false
    private var loading: Boolean = false

    override fun onAction() {
        if (noMoreData) {
            view.finishLoading()
            return
        }
        if (loading) {
            return
        }
        loading = true
        ApiManager.api.getOrderHistory(offset, 10).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({ this.handleHistory(it) }, {
            this.handleHistoryError(
                it
            )
        })
    }

    private fun handleHistory(item: LuckyGiftHistoryList?) {
        loading = false
        if (item != null) {
            item.itemList?.let {
                view.showHistory(it)
                // The offset advances by the count received, so pages of 10 and then 4 give offset
                // 14. A null list or a failure leaves it unchanged, so the same page is asked for
                // again.
                if (it.size > 0) {
                    offset += it.size
                } else {
                    noMoreData = true
                }
            }
        }
        view.finishLoading()
    }

    private fun handleHistoryError(throwable: Throwable) {
        loading = false
        view.finishLoading()
    }

}
