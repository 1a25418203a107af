/*
 * Lets the presenter show the first page, append later pages, report a failed load, and supply the
 * disposables that track its requests.
 */
package app.girl

import com.example.config.base.BaseView
import com.example.config.model.Girl
import io.reactivex.disposables.CompositeDisposable

interface GirlListView: BaseView<GirlListPresenter> {
    fun showGirls(girls: List<Girl>)

    fun showError()

    fun appendGirls(girls: List<Girl>)

    fun getDisposables(): CompositeDisposable?
}
