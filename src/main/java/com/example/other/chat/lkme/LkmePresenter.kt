/*
 * Handles the result of a girl-list load for an LkmeView: the page is shown, its girls not yet in
 * ChatMessenger's liked list are added there with the first one surfaced, and unread counters are
 * refreshed over RxBus. Each result also updates the loading flag, the page counter and the
 * end-of-data flag.
 */
package com.example.other.chat.lkme

import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.other.ChatMessenger
import com.hwangjr.rxbus.RxBus

class LkmePresenter (private val view: LkmeView): LkmeCallback {
    private var loading = false
    private var noMoreData: Boolean = false
    private var loadedCount = 0
    private val logTag = LkmePresenter::class.java.simpleName

    override fun onSuccess(girlList: GirlList) {
        loading = false
        val datas = girlList.itemList
        if (datas != null) {
            val asLikeList = ArrayList<Girl>(datas)
            try {
                asLikeList.removeAll(ChatMessenger.getLikedGirls())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (asLikeList.isNotEmpty()) {
                ChatMessenger.getLikedGirls().addAll(asLikeList)
                asLikeList[0]?.let { ChatMessenger.showLuckGirl(it) }
            }
            // The view gets the full page, including girls already liked.
            view.showGirls(datas)
            if (datas.size > 0) {
                // Advances by a fixed 10 per non-empty page, whatever its size.
                loadedCount += 10
            } else {
                noMoreData = true
            }
            RxBus.get().post("UPDATE_LKME_UNREAD", (datas.size).toString())
            RxBus.get().post("UPDATE_UNREAD_MSG_COUNT", "s")
        }
        view.hideLoading()
    }

    override fun onFail() {
        loading = false
        view.showLoading()
        view.hideLoading()
    }
}
