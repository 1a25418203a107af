package app.callhistory

import com.example.config.model.Girl

/**
 * Presenter of the call-history screens. The remote list pages through loadHistory; the local
 * list reloads everything through reset. start begins from the first page in both.
 */
interface CallHistoryPresenter {
    fun start() = reset()

    fun reset() = loadHistory(0)

    fun loadHistory(page: Int) {}

    fun onLoadFailed() {}

    fun deliverGirls(girls: MutableList<Girl>, isNewList: Boolean) {}
}
