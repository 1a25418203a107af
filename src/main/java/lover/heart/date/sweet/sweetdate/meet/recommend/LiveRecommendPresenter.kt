package lover.heart.date.sweet.sweetdate.meet.recommend

/**
 * Presenter for the live list; unlike RecommendPresenter it has no data getter or tag filter.
 */
interface LiveRecommendPresenter {
    /**
     * pageIndex
     * @return Int
     */
    fun getPageIndex(): Int
    /**
     * start
     */
    fun start()

    /**
     * refresh
     */
    fun refresh()
}
