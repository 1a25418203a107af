/*
 * Pages through the liked-profile list ten items at a time and feeds the results to a LikeView.
 * page holds an item offset rather than a page number, loading blocks overlapping requests, and
 * noMore and isLastPage stop further requests once the server runs out. refresh resets the offset
 * and calls loadNextPage, which decides whether to request, replace, append or show the empty
 * state.
 */
package app.like

import app.network.ApiManager
import com.example.config.model.GirlList
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LikePresenterImpl(val view: LikeView) : LikePresenter {
    /**
     * Each early return still closes the load-more footer so the spinner is not left running.
     */
    override fun loadNextPage() {
        if (noMore) {
            view.finishLoadMore()
            return
        }
        if (loading) {
            view.finishLoadMore()
            return
        }
        // Example: a first response of 10 items sets page to 10 and isLastPage to false. A later
        // response of 4 sets isLastPage to true and page to 20, so the next call stops here and
        // reports no more data.
        if (page > 0 && isLastPage) {
            view.finishLoadMore()
            view.noMoreData()
            return
        }
        loading = true
        // Captured so onNext can tell whether refresh reset the offset in the meantime.
        val requestPage = page
        ApiManager.fetchILikeGirls(page, 10, object : Observer<GirlList> {
            override fun onSubscribe(d: Disposable) {
                view.getDisposable()?.add(d)
            }

            override fun onNext(data: GirlList) {
               loading = false
                if (page != requestPage) { // refresh() reset the offset while this request was in flight
                    loadNextPage()
                    return
                }
                view.finishLoadMore()
                view.finishRefresh()
                // A null itemList only clears the loading flag and closes the indicators.
                data.itemList?.let {
                    if (it.size > 0) {
                        // Offset 0 means the first page, so the items replace the list rather than
                        // being appended.
                        if (page == 0) { //第一次加载
                            view.setData(it)
                            view.finishLoadMore()
                            view.finishRefresh()
                        } else {
                            view.appendData(it)
                            view.finishRefresh()
                        }
                        isLastPage = it.size < 10
                        page += 10
                    } else {
                        // An empty page sets noMore, so later calls return early until refresh
                        // clears it.
                        noMore = true
                        if (page == 0) { //第一次加载
                            view.showEmptyState()
                        } else {
                            view.noMoreData()
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Clears loading so the next pull can retry; checkEmpty shows the empty panel only
                // if nothing is loaded yet.
                loading = false
                view.checkEmpty()
                view.finishLoadMore()
                view.finishRefresh()
            }

            override fun onComplete() {}
        })
    }

    /**
     * isLastPage and loading are not reset here, so a reload asked for while a request is in flight
     * starts once that request returns.
     */
    override fun refresh() {
        page = 0
        noMore = false
        loadNextPage()
    }

    /**
     * Item offset of the next request, advanced by 10 after each non-empty page.
     */
    var page = 0
    var loading = false
    var noMore = false
    var isLastPage = true
    private val TAG = LikePresenterImpl::class.java.simpleName

}
