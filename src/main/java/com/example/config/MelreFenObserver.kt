/*
 * Posts each GirlList result to RxBus as SHOW_HOT_GIRL. Errors are only printed, so listeners
 * receive nothing when the load fails.
 */
package com.example.config

import com.example.config.model.GirlList
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MelreFenObserver : Observer<GirlList> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: GirlList) {
       RxBus.get().post("SHOW_HOT_GIRL",t)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }

}
