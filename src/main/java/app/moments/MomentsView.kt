/*
 * Callbacks a moments screen implements for the presenter: first-page display with banners,
 * appending later pages, error and loading state, and the container that collects its
 * subscriptions.
 */
package app.moments

import com.example.config.base.ValueCallback2
import com.example.config.model.BannerModel
import com.example.config.model.MomentsModelList
import io.reactivex.disposables.CompositeDisposable

interface MomentsView : ValueCallback2<MomentsPresenter> {
    fun getDisposable(): CompositeDisposable?
    /**
     * 显示图文
     */
    fun showMoments(entityList: ArrayList<MomentsModelList>?, bannerlist: ArrayList<BannerModel>?)
    /**
     * 隐藏加载中
     */
    fun hideLoading()
    /**
     * 显示错误
     */
    fun showError()

    /**
     * 加载更多
     */
    fun appendMoments(list: ArrayList<MomentsModelList>?)
}
