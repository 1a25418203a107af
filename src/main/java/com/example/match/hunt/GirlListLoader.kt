/*
 * Fetches the match girl list and hands each result to a LoadCallback. Each emitted GirlList
 * updates two CommonConfig values, adds its items to the shared girls list, and then goes to the
 * caller through onSuccess. A failure only calls onError. Subscriptions are added to the
 * CompositeDisposable given to create, so the owner can cancel pending requests by disposing it.
 */
package com.example.match.hunt

import com.example.config.CommonConfig
import com.example.config.model.Girl
import com.example.config.model.GirlList
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.network.ApiManager

class GirlListLoader {
    interface LoadCallback {
        fun onSuccess(girlList: GirlList)
        fun onComplete()
        fun onError()
    }

    var disposables: CompositeDisposable? = null
    /**
     * Items are added here and never cleared, so repeated loads accumulate, including duplicates.
     */
    val girls: ArrayList<Girl> = ArrayList()

    fun loadGirls(callback: LoadCallback) {
        ApiManager.fetchMatchGirls(0, object : Observer<GirlList> {
            override fun onError(e: Throwable) {
                callback.onError()
            }

            override fun onNext(t: GirlList) {
                // The caller sees onComplete before the config values are updated and before
                // onSuccess gets the list.
                callback.onComplete()
                CommonConfig.getInstance().setNextFreeTime(t.nextFreeTime)
                CommonConfig.getInstance().setEmptyListDesc(t.emptyListDesc)
                t.itemList?.let {
                    girls.addAll(ArrayList(it))
                }
                callback.onSuccess(t)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                // When create received null, the subscription is not tracked and cannot be
                // disposed from outside.
                disposables?.add(d)
            }

        })
    }

    companion object {
        private var instance: GirlListLoader? = null

        fun create(disposables: CompositeDisposable?): GirlListLoader {
            return GirlListLoader().apply {
                instance = this
                this.disposables = disposables
            }
        }
    }
}
