package lover.heart.date.sweet.sweetdate.meet.recommend

import com.example.config.base.ValueCallback2
import com.example.config.model.BannerModel
import com.example.config.model.Girl
import io.reactivex.disposables.CompositeDisposable

/**
 * View side of the recommend screen, which receives its RecommendPresenter through ValueCallback2.
 * In onGirlsLoaded, isRefresh and bannerList may be null; the hot tab treats only true as a
 * refresh and skips null or empty banner lists.
 */
interface RecommendView : ValueCallback2<RecommendPresenter> {
    /**
     * show loading
     */
    fun showLoading()

    /**
     * hide loading
     */
    fun hideLoading()

    /**
     * disposables
     * @return CompositeDisposable
     */
    fun getDisposables(): CompositeDisposable

    /**
     * set girls
     * @param girls ArrayList<Girl>
     */
    fun setGirls(girls : java.util.ArrayList<Girl>)

    /**
     * append girls
     * @param data ArrayList<Girl>
     */
    fun appendGirls(data: ArrayList<Girl>)

    /**
     * on refresh complete
     */
    fun onRefreshComplete()

    /**
     * on Girls Loaded
     * @param data ArrayList<Girl>
     * @param isRefresh Boolean?
     * @param bannerList ArrayList<BannerModel>?
     */
    fun onGirlsLoaded(data: ArrayList<Girl>, isRefresh: Boolean?, bannerList: ArrayList<BannerModel>?)
}
