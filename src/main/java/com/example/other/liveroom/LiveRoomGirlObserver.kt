/*
 * Rx observer for a girl list request. Its subscription is handed to the activity for disposal,
 * and every result or error first clears the paid flag.
 */
package com.example.other.liveroom

import com.example.config.ToastUtil
import com.example.config.model.GirlList
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LiveRoomGirlObserver(private val activity: LiveRoomActivity): Observer<GirlList> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
        activity.addDisposable(d)
    }

    override fun onNext(t: GirlList) {
        activity.setPaidFlag(false)
        // A null or empty list shows the same toast as an error and opens no popup.
        if (t.itemList.isNullOrEmpty()) {
            ToastUtil.show2("Ops! No girl is calling now.")
            return
        }
        activity.showGirlPopup(t.itemList, t.desc)
    }

    override fun onError(e: Throwable) {
        activity.setPaidFlag(false)
        ToastUtil.show2("Ops! No girl is calling now.")
    }
}
