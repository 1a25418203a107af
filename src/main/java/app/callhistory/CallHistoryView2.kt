package app.callhistory

import com.example.config.base.ValueCallback2
import com.example.config.model.Girl

/**
 * Callbacks the presenter uses to push call-history results to the screen.
 */
interface CallHistoryView2 : ValueCallback2<CallHistoryPresenter> {
    fun finishRefreshing()
    fun showEmpty()
    fun replaceData(t: MutableList<Girl>)
    fun appendData(t: MutableList<Girl>)
}
