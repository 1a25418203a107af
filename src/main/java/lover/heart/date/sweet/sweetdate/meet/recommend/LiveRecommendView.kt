/*
 * Declares what a live recommendation screen exposes to its LiveRecommendPresenter: loading state,
 * replacing or appending LiveRecommendItem lists, an empty state, refresh completion and an
 * optional CompositeDisposable.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import com.example.config.base.ValueCallback2
import com.example.config.model.liveroom.LiveRecommendItem
import io.reactivex.disposables.CompositeDisposable

interface LiveRecommendView : ValueCallback2<LiveRecommendPresenter> {
    /**
     * show loading
     */
    fun showLoading()

    /**
     * hide loading
     */
    fun hideLoading()

    fun setLiveList(liveList: List<LiveRecommendItem>)

    fun showEmptyView()

    fun appendLiveList(liveList: List<LiveRecommendItem>)

    fun onRefreshComplete()

    fun getDisposables(): CompositeDisposable?
}
