/*
 * Supplies an RxJava transformer that subscribes upstream on the io scheduler and delivers items
 * on the Android main thread, for use with compose(ioToMainTransformer()).
 */
package com.example.config

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerHelper {

    private fun applySchedulers(upstream: Observable<Any>): ObservableSource<Any> {
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun ioToMainTransformer(): ObservableTransformer<in Any, out Any> {
        return ObservableTransformer<Any, Any> { upstream -> applySchedulers(upstream) }
    }
}
