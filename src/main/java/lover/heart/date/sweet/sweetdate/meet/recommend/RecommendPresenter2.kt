/*
 * Loads live recommendations in batches of 10 by item offset and passes them to a
 * LiveRecommendView on the main thread. start() requests from the current offset unless a request
 * is already in flight or the list has ended. The success handler sets the list when the offset is
 * 0 and appends otherwise, then advances the offset by the number of items received. refresh()
 * cancels any request in flight and restarts from offset 0.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import app.network.ApiManager
import com.example.config.model.liveroom.LiveRecommend
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RecommendPresenter2(private val view: LiveRecommendView) : LiveRecommendPresenter {

    /**
     * An item offset, not a page number: after batches of 10 and 7 it is 17, so the next call is
     * livingList(17, 10).
     */
    private var page = 0
    private var isLoading: Boolean = false
    private var isEnded = false
    /**
     * Held so that refresh() can cancel the request in flight.
     */
    private var request: Disposable? = null

    override fun getPageIndex(): Int {
        return page
    }

    override fun start() {
        if (isEnded) {
            view.hideLoading()
            return
        }

        // Overlapping requests are dropped. The success and error callbacks and refresh() clear this
        // flag.
        if (isLoading) {
            return
        }

        isLoading = true
        view.onRefreshComplete()
        val apiService = ApiManager.api
        val observable = apiService.livingList(page, 10)
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLivingListLoaded(it) },
                { onLivingListError(it) },
                { onComplete() },
                { onSubscribe(it) }
            )
    }

    private fun onSubscribe(disposable: Disposable) {
        request = disposable
        // Also added to the view's CompositeDisposable, so the request is disposed together with
        // the view's other subscriptions.
        view.getDisposables()?.add(disposable)
    }

    private fun onLivingListLoaded(recommend: LiveRecommend) {
        isLoading = false
        recommend.itemList?.run {
            val size = this.size
            when (page) {
                0 -> {
                    if (this.isNotEmpty()) {
                        view.setLiveList(this)
                    } else {
                        view.showEmptyView()
                        view.showLoading()
                    }

                }

                else -> {
                    when (this.isNotEmpty()) {
                        true -> {
                            view.appendLiveList(this)
                        }

                        else -> {}
                    }
                }
            }
            when (size > 0) {
                true -> {
                    // An empty batch leaves the offset unchanged, so the next start() asks for the
                    // same offset again.
                    page += size
                }

                else -> {}
            }
        }
        view.hideLoading()
    }

    override fun refresh() {
        request?.dispose()
        isLoading = false
        page = 0
        isEnded = false
        start()
    }

    private fun onLivingListError(error: Throwable) {
        isLoading = false
        // showLoading shows the empty panel only if the list has no items, and then the spinner is
        // turned off.
        view.showLoading()
        view.hideLoading()
    }

    private fun onComplete() {}
}
