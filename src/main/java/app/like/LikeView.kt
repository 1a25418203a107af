/*
 * Callbacks a presenter uses to push liked-profile pages into a screen and to drive its empty,
 * refresh and load-more states.
 */
package app.like

import com.example.config.base.BaseView
import com.example.config.model.Girl
import io.reactivex.disposables.CompositeDisposable

interface LikeView: BaseView<LikePresenter> {
    fun setData(data: List<Girl>)
    fun appendData(data: List<Girl>)
    fun noMoreData()
    fun finishRefresh()
    fun finishLoadMore()
    fun showEmptyState()
    fun checkEmpty()
    fun getDisposable(): CompositeDisposable?
}
