/*
 * Fetches spin girls through ApiManager, keeps the latest item list in girls and passes the whole
 * GirlList to a Callback. getInstance returns one shared repository, and each response replaces
 * girls rather than adding to it.
 */
package lover.heart.date.sweet.sweetdate.spin

import app.network.ApiManager
import com.example.config.model.Girl
import com.example.config.model.GirlList
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.LinkedList

class GirlRepository {

    companion object {
        private var instance: GirlRepository? = null
        private const val PAGE_SIZE = 2
        private const val START_PAGE = 1

        /**
         * Creates the repository on the first call and returns that same object on every later
         * call.
         */
        fun getInstance(): GirlRepository {
            var repository = instance
            if (repository == null) {
                repository = GirlRepository()
                instance = repository
            }
            return repository
        }
    }

    /**
     * Empty until the first response that carries an item list.
     */
    var girls: LinkedList<Girl> = LinkedList()

    fun loadGirls(callback: Callback) {
        ApiManager.fetchSpinGirls(0,3,object : Observer<GirlList> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: GirlList) {
                // The callback only fires when the response carries a list
                t.itemList?.let {
                    girls = LinkedList(it)
                    callback.onLoaded(t)
                }
            }

            // Errors are ignored, so the Callback is not called.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }
        })
    }

    interface Callback {
        fun onLoaded(girlList: GirlList)
    }

}
