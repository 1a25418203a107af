/*
 * Registers itself as the view's presenter during construction, keeping the repository.
 */
package app.home

class HomePresenter(private val homeRepository: HomeRepository, private val view: HomeView) : HomeContract {

    init {
        view.presenter = this
    }
}
