package lover.heart.date.sweet.sweetdate.meet.recommend

import com.example.config.model.GirlList
import com.example.config.model.TagList

/**
 * Presenter side of the recommend screen; the hot tab calls setTagFilter before refresh so the
 * reload uses the new filter.
 */
interface RecommendPresenter {
    /**
     * pageIndex
     * @return Int
     */
    fun getPageIndex(): Int

    /**
     * data
     * @return GirlList
     */
    fun getData(): GirlList?
    /**
     * start
     */
    fun start()
    /**
     * refresh
     */
    fun refresh()

    /**
     * set tag filter
     * @param tagFilter Map<String, TagList>?
     */
    fun setTagFilter(tagFilter: Map<String, TagList>?)
}
