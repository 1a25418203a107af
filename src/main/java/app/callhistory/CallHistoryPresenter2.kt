/*
 * Loads call history from the API in pages of 30 and hands the results to the view. A guard flag
 * lets only one request run at a time. An offset of 0 replaces the list and any other offset
 * appends to it. An empty or failed result clears the flag and asks the view to show its empty
 * state.
 */
package app.callhistory

import app.network.ApiManager
import com.example.config.model.Girl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CallHistoryPresenter2 constructor(view: CallHistoryView2) : CallHistoryPresenter {
    private val TAG = CallHistoryPresenter2::class.java.simpleName
    private var view = view

    private val PAGE_SIZE = 30
    // Set while a request is running; further loads are ignored until it completes
    private var loading = false

    /**
     * load call history
     * @param page offset of the first item to load
     */
    override fun loadHistory(page: Int) {
        if (loading) {
            return
        }
        loading = true
        ApiManager.api.getCallHistory(page, PAGE_SIZE).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                view?.finishRefreshing()
                // A null response or an empty item list takes the failure path, so the loading
                // flag is cleared either way.
                if (!response?.itemList.isNullOrEmpty()) {
                    // Only offset 0 counts as a new list.
                    deliverGirls(response!!.itemList, page == 0)
                } else {
                    onLoadFailed()
                }
            },{
                view?.finishRefreshing()
                onLoadFailed()
            })
    }

    override fun onLoadFailed() {
        loading = false
        view?.showEmpty()
    }

    override fun deliverGirls(girls: MutableList<Girl>, isNewList: Boolean) {
        loading = false
        if (isNewList) {
            view?.replaceData(girls)
        } else {
            view?.appendData(girls)
        }
    }

}
