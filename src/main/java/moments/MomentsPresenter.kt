/*
 * Pages the user's moments from ApiManager ten at a time and hands them to the SquareView.
 * loadedCount is the offset of the next page, isEnd blocks further requests after an empty page,
 * and isLoading ignores calls while a request is in flight. loadSquareList resets paging and then
 * calls refreshSquareList, which runs the request on the IO scheduler and handles the result on
 * the main thread.
 */
package moments

import com.example.config.model.MomentsModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager

class MomentsPresenter(private var view: SquareView) : SquarePresenter {
    private var loadedCount = 0
    private var isEnd = false
    private var isLoading = false

    override fun loadSquareList(deviceId: String, userUdid: String) {
        loadedCount = 0
        isEnd = false
        refreshSquareList(deviceId, userUdid)
    }

    override fun refreshSquareList(deviceId: String, userUdid: String) {
        if (isEnd) {
            view.finishRefresh()
            return
        }
        if (isLoading) {
            return
        }
        isLoading = true
        // The offset is loadedCount and the page size is 10; after two full pages, for example,
        // the next request starts at offset 20.
        ApiManager.api
            .getMyMoments(deviceId, userUdid, loadedCount, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Observer<MomentsModel> {
                    override fun onSubscribe(d: Disposable) {
                        view.getDisposable()?.add(d)
                    }

                    override fun onNext(t: MomentsModel) {
                        isLoading = false
                        // With a null itemList nothing is shown and the paging state stays as it
                        // was. The first page (offset 0) goes to showMoreList even when empty;
                        // later pages go to showList only if non-empty.
                        t.itemList?.let { listData ->
                            if (loadedCount == 0) {
                                view.showMoreList(listData)
                            } else if (listData.isNotEmpty()) {
                                view.showList(listData)
                            }
                            // An empty page sets isEnd, so later refreshes only call finishRefresh
                            // until loadSquareList resets it.
                            if (listData.size > 0) {
                                loadedCount += listData.size
                            } else {
                                isEnd = true
                            }
                        }
                        view.finishRefresh()
                    }

                    // loadedCount is left unchanged, so the next refresh retries the same offset.
                    override fun onError(e: Throwable) {
                        isLoading = false
                        view.hideLoading()
                        view.finishRefresh()
                    }

                    override fun onComplete() {

                    }

                }
            )

    }
}
