/*
 * Loads the whole call history from the local DAO on a disk thread and passes it to the view on
 * the main thread. A loading flag drops calls that overlap a load already running. reset clears
 * the stored count and starts a fresh load.
 */
package app.callhistory

import com.example.config.ThreadUtils
import com.example.config.model.CallHistory
import com.example.config.model.CallHistoryDaoUtils

class CallHistoryPresenter3(private var view: CallHistoryView) : CallHistoryPresenter {

    private val tag = CallHistoryPresenter3::class.java.simpleName

    private var loadedCount = 0
    /**
     * Set in loadAll and cleared only in showHistory or showEmpty on the main thread; any loadAll
     * call in between returns at once.
     */
    private var loading = false

    override fun reset() {
        loadedCount = 0
        loadAll()
    }

    fun loadAll() {
        if (loading) {
            return
        }
        loading = true

        ThreadUtils.runOnDiskThread {
            val history = CallHistoryDaoUtils.queryDaoUtils()
            ThreadUtils.runOnMainThread {
                when {
                    // Only a null result shows the empty state; an empty list still goes to
                    // showCallHistory.
                    history != null -> showHistory(history)
                    else -> showEmpty()
                }
            }
        }
    }

    fun showEmpty() {
        loading = false
        view.showEmptyState()
    }

    fun showHistory(history: List<CallHistory>) {
        loading = false
        view.showCallHistory(history)
        // An empty list leaves loadedCount as it was, which after reset is 0.
        if (history.size > 0) {
            loadedCount = history.size
        }
    }
}
