package app.girl

import com.example.config.base.ValueCallback2
import com.example.config.model.Girl
import io.reactivex.disposables.CompositeDisposable

interface GirlListView: ValueCallback2<GirlListPresenter> {
    fun showGirls(girls: List<Girl>)

    fun showError()

    fun appendGirls(girls: List<Girl>)

    /**
     * When this returns null, subscriptions are not tracked.
     */
    fun getDisposables(): CompositeDisposable?
}
