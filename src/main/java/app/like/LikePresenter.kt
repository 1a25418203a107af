package app.like

/**
 * What the liked-users screen asks of its presenter: reload from the first page, or fetch the
 * next one.
 */
interface LikePresenter {
    fun refresh()

    fun loadNextPage()
}
