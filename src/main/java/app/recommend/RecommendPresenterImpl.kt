/*
 * Loads pages of ten girls for a card and sends them to a GirlListView. onCleared resets paging
 * and calls onSelected, which fetches the current page on an io thread and handles the reply on
 * the main thread. The page, loading and isEnd fields keep to one request in flight and stop
 * requests once paging has ended. An empty first page of recommendations switches to the
 * guess-like list and ends paging.
 */
package app.recommend

import com.example.config.model.CardDetailGirlList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager

/** 推荐列表 Presenter。 */
class RecommendPresenterImpl(view: GirlListView) : ItemActionListener {
    private var view: GirlListView = view
    private var page: Int = 1
    /**
     * True from the request until its result or error; onSelected ignores calls during that time.
     */
    private var loading = false
    private var isEnd = false
    private var disposable: Disposable? = null

    /**
     * 处理推荐列表响应数据。
     */
    private fun handleResult(list: CardDetailGirlList?) {
        loading = false
        list?.let {
            // Only page one can fall back; an empty later page takes the other branch.
            if (page == 1 && it.recommendGirlList.isNullOrEmpty()) {
                val filteredList = it.guessLikeGirlList
                view.showFilteredGirls(filteredList, it.recommendEmptyDesc ?: "", it.guessLikeDesc ?: "")
                isEnd = true
            } else {
                it.recommendGirlList?.let {
                    if (page == 1) {
                        view.showGirls(it)
                    } else {
                        view.appendGirls(it)
                    }
                    // A full page advances the counter, for example 10 items on page 1 makes the
                    // next request ask for page 2; 7 items ends paging.
                    if (it.size >= 10) {
                        page++
                    } else {
                        isEnd = true
                    }
                }
            }
            view.hideLoading()
        }
    }

    /**
     * 处理推荐列表请求错误。
     */
    private fun handleError(e: Throwable) {
        // The page is left unchanged, so the next load-more retries the same page.
        loading = false
        view.showLoading()
        view.hideLoading()
    }

    override fun onSelected(id: Int, cardType: String) {
        if (isEnd) {
            view.hideLoading()
            return
        }
        if (loading) {
            return
        }

        loading = true
        // The page size of 10 must match the full-page check in handleResult.
        disposable = ApiManager.api.getCardDetailGirlList(id, cardType, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ list -> handleResult(list) }) { e -> handleError(e) }
    }

    override fun onCleared(id: Int, cardType: String) {
        // Any in-flight request is cancelled and the state is reset before onSelected so its
        // checks let the page-1 request through.
        disposable?.dispose()
        loading = false
        page = 1
        isEnd = false
        onSelected(id, cardType)
    }
}
