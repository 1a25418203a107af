/*
 * Callbacks a presenter uses to drive the moments screen: appending or replacing the list, ending
 * the pull gesture, and supplying a container for its subscriptions.
 */
package moments

import com.example.config.base.ValueCallback2
import com.example.config.model.MomentsModelList
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

interface SquareView : ValueCallback2<SquarePresenter> {
    fun showList(moments: ArrayList<MomentsModelList>)

    fun getDisposable(): CompositeDisposable?
    fun showMoreList(moments: ArrayList<MomentsModelList>?)
    fun finishRefresh()
    fun hideLoading()
}
