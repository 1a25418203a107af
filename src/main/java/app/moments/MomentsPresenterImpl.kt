/*
 * Fetches moments in pages of ten from the API on an IO thread and delivers results on the main
 * thread to a MomentsView. An offset, an end flag and an in-flight flag are shared by loadMoments,
 * refreshMoments and the callbacks. Overlapping loads are dropped, and refresh disposes the
 * pending request before restarting from offset zero.
 */
package app.moments

import com.example.config.model.MomentsModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager

class MomentsPresenterImpl : MomentsPresenter {
    private val view: MomentsView

    constructor( view: MomentsView) {
        this.view = view
    }

    /**
     * Count of items received so far, sent as the next request's offset; zero marks the first
     * page.
     */
    private var offset = 0
    private var noMoreData = false
    private var loading = false
    private var pending: Disposable? = null

    override fun loadMoments( type: String) {
        if (noMoreData) {
            view.hideLoading()
            return
        }
        if (loading) {
            return
        }
        loading = true
        ApiManager.api.getMoments( type, offset, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onMomentsLoaded(result) },
                { error -> onMomentsError(error) },
                { onComplete() },
                { subscribe -> onSubscribe(subscribe) }
            )
    }

    override fun refreshMoments( type: String) {
        // Disposing first stops a stale response from resetting loading or appending after offset
        // is reset.
        pending?.dispose()
        loading = false
        offset = 0
        noMoreData = false
        loadMoments( type)
    }

    private fun onMomentsLoaded(model: MomentsModel?) {
        loading = false
        model?.let {
            it.itemList?.let { list ->
                if (offset == 0) {
                    view.showMoments(list, it.bannerList)
                } else {
                    view.appendMoments(list)
                }
                // An empty page ends paging: pages of 10 then 0 leave offset at 10 and block
                // further loads until refresh.
                if (list.size > 0) {
                    offset += list.size
                } else {
                    noMoreData = true
                }
            }
            view.hideLoading()
        }
    }

    private fun onMomentsError(error: Throwable) {
        loading = false
        view.showError()
        view.hideLoading()
    }

    private fun onSubscribe(disposable: Disposable) {
        pending = disposable
        view.getDisposable()?.let {
            it.add(disposable)
        }
    }

    private fun onComplete() {
    }

}
