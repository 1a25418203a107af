/*
 * Declares the callbacks the presenter drives: ending refresh, showing emptiness, and replacing or
 * appending items.
 */
package app.callhistory

import com.example.config.base.BaseView
import com.example.config.model.Girl

interface CallHistoryView2 : BaseView<CallHistoryPresenter> {
    fun finishRefreshing()
    fun showEmpty()
    fun replaceData(girls: MutableList<Girl>)
    fun appendData(girls: MutableList<Girl>)
}
