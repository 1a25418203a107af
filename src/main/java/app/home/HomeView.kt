package app.home

import com.example.config.base.BaseView

/**
 * Presenter side of the home video page; the page holds it only to keep it alive.
 */
interface HomeContract

/**
 * The home video page, handed its presenter by HomePresenter.
 */
interface HomeView : BaseView<HomeContract>
