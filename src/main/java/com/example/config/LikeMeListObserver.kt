/*
 * Forwards each GirlList result to RxBus as UPDATE_LIKEME_LIST. On error it posts
 * UPDATE_LIKEME_LIST_ERROR with a fixed placeholder string instead of the exception.
 */
package com.example.config

import com.example.config.model.GirlList
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LikeMeListObserver : Observer<GirlList> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: GirlList) {
        RxBus.get().post("UPDATE_LIKEME_LIST",t)
    }

    override fun onError(e: Throwable) {
        RxBus.get().post("UPDATE_LIKEME_LIST_ERROR","s")
    }

    override fun onComplete() {
    }

}
