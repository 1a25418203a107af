/*
 * Loads the recommendation feed for one fragment type in pages of 10 and passes the results to a
 * RecommendView. start() sends one request at the current offset: for the new, popular and hot
 * tabs it sends a category with the area and tag filters, and for the like tab it fetches the
 * liked list. Each response either replaces the list (first page) or appends to it, and moves
 * offset forward. offset, loading and noMore are shared by start(), refresh() and the callbacks;
 * setTagFilter changes only what the next request sends.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import app.constants.RegionKeys
import com.example.config.CommonConfig
import com.example.config.model.GirlList
import com.example.config.model.TagList
import com.hwangjr.rxbus.RxBus
import app.network.ApiManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RecommendPresenterImpl(
    val view: RecommendView, private val fragmentType: RecommendBaseFragment.FragmentType
) : RecommendPresenter {

    /**
     * Counts the items loaded so far and is sent as the request offset, so it is an item count,
     * not a page number.
     */
    private var offset: Int = 0
    var loading: Boolean = false
    var noMore: Boolean = false
    /**
     * Set only on the like-tab path; it stays null for the other tabs.
     */
    private var girlList: GirlList? = null
    private var areaName: String = ALL_AREA
    private var tagIds: String = ""
    /**
     * The latest subscription, kept so that refresh() can dispose it.
     */
    private var request: Disposable? = null

    /**
     * Checks run in this order. noMore stops paging and hides the spinner. loading blocks
     * overlapping requests. onNext, onError and refresh() clear loading, and onComplete leaves it alone.
     */
    override fun start() {
        //没更多
        if (noMore) {
            view.hideLoading()
            return
        }
        if (loading) {
            return
        }

        loading = true

        view.onRefreshComplete()

        when (fragmentType) {
            RecommendBaseFragment.FragmentType.NEW,
            RecommendBaseFragment.FragmentType.POPULAR,
            RecommendBaseFragment.FragmentType.HOT -> {
                // NEW maps to "new", POPULAR to "popular", and HOT to "hot" through the else
                // branch.
                val categoryName = when (fragmentType) {
                    RecommendBaseFragment.FragmentType.NEW -> "new"
                    RecommendBaseFragment.FragmentType.POPULAR -> "popular"
                    else -> "hot"
                }

                ApiManager.fetchRecGirls(categoryName, offset, 10, areaName, tagIds, object : Observer<GirlList> {
                    override fun onSubscribe(d: Disposable) {
                        d.let {
                            request = it
                            view.getDisposables()?.add(it)
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        // offset and noMore stay as they were, so the next start() asks for the
                        // same page again.
                        loading = false
                        view.showLoading()
                        view.hideLoading()
                    }

                    override fun onNext(t: GirlList) {
                        loading = false
                        t.itemList?.let {
                            if (it.size > 0) {
                                CommonConfig.getInstance().setNoRecommendGirls(false)
                            }
                            val itemCount = it.size
                            // An offset of 0 means the first page. A non-empty first page replaces
                            // the list and is also cached in CommonConfig; an empty first page
                            // shows nothing.
                            if (getLoadedCount() == 0) {
                                if (it.isNotEmpty()) {
                                    CommonConfig.getInstance().setCachedGirls(ArrayList(it))

                                    view.onGirlsLoaded(
                                        it, t.showPartyBanner, t.bannerList
                                    )
                                }

                            } else {
                                view.appendGirls(it)

                            }

                            // Example: a first page of 10 sets offset to 0 + 10 = 10, and a next
                            // page of 4 is appended and sets offset to 14. An empty page posts
                            // NOTIFY_SHOW_AREA_TIPS and sets noMore, so later start() calls stop.
                            if (itemCount > 0) {
                                offset = getLoadedCount() + itemCount
                            } else {
                                RxBus.get().post("NOTIFY_SHOW_AREA_TIPS", "") //获取完成展示区域标签提示
                                noMore = true
                            }
                        }

                        view.hideLoading()
                    }
                })
            }
            RecommendBaseFragment.FragmentType.LIKE -> {
                // The liked list is paged by offset alone; no area or tag filter is sent.
                ApiManager.fetchILikeGirls(offset, 10, object : Observer<GirlList> {
                    override fun onSubscribe(d: Disposable) {
                        d.let {
                            request = it
                            view.getDisposables()?.add(it)
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        loading = false
                        view.showLoading()
                        view.hideLoading()
                    }

                    override fun onNext(t: GirlList) {
                        setGirlList(t)

                        loading = false

                        t.itemList?.let {
                            val itemCount = it.size
                            // On the first page an empty list shows the loading view instead, and
                            // recGirlList goes to setGirls whether or not the list is empty.
                            if (getLoadedCount() == 0) {
                                if (it.isNotEmpty()) {
                                    view.onGirlsLoaded(
                                        it, t.showPartyBanner, t.bannerList
                                    )
                                } else {
                                    view.showLoading()
                                }

                                view.setGirls(t.recGirlList)
                            } else {
                                // Empty later pages append nothing; they only set noMore below.
                                if (it.isNotEmpty()) {
                                    view.appendGirls(it)
                                }
                            }

                            if (itemCount > 0) {
                                offset = getLoadedCount() + itemCount
                            } else {
                                noMore = true
                            }
                        }


                        view.hideLoading()
                    }
                })
            }
        }
    }

    /**
     * This resets paging and loading, and disposes any request in flight, so start() sends a new
     * request.
     */
    override fun refresh() {
        // Once disposed, the old request's callbacks no longer run, so they cannot change offset
        // or loading for the new request.
        request?.dispose()
        loading = false
        offset = 0
        noMore = false
        start()
    }

    fun getLoadedCount(): Int = offset

    /**
     * Returns the item offset, the same value as getLoadedCount().
     */
    override fun getPageIndex(): Int {
        return offset
    }

    override fun getData(): GirlList? = girlList

    fun setGirlList(girlList: GirlList?) {
        this.girlList = girlList
    }

    /**
     * Example: an area entry with showName Asia plus tags with ids 3 and 7 give areaName Asia and
     * tagIds "3,7". A null or empty map resets the filters to All and an empty string. With
     * several area entries, the last one iterated wins.
     */
    override fun setTagFilter(area: Map<String, TagList>?) {
        areaName = ALL_AREA
        tagIds = ""

        var tagId = ""
        area?.forEach {
            if (it.value.tagType == RegionKeys.area) {
                areaName = it.value.showName
            } else {
                tagId += "${it.value.tagId},"
            }
        }

        if (tagId.isNotEmpty()) {
            tagId = tagId.substring(0, tagId.length - 1)
        }
        tagIds = tagId
    }

    companion object Companion {
        val ALL_AREA = "All"
    }
}
