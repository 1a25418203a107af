/*
 * The calls the call-history presenter uses to push results to its screen.
 */
package app.callhistory

import com.example.config.base.BaseView
import com.example.config.model.CallHistory

interface CallHistoryView : BaseView<CallHistoryPresenter> {
    fun showEmptyState()

    fun showCallHistory(data: List<CallHistory>)
}
