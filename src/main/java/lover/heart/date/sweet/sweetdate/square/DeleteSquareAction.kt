/*
 * Deletes one moment on the server: invoking the action sends squareDel with the moment id on an
 * IO thread. Back on the main thread, it removes the moment from the fragment's list only when the
 * response code is 0, shows a toast on error, and registers the subscription with the fragment's
 * disposables.
 */
package lover.heart.date.sweet.sweetdate.square

import com.example.config.ToastUtil
import com.example.config.model.MomentsModelList

import app.network.ApiManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteSquareAction(
    private val momentsModelList: MomentsModelList,
    private val squareItemFragment: SquareItemFragment
): ()->Unit{
    override fun invoke() {
        requestDelete()
    }

    private fun requestDelete() {
        ApiManager.api
            .squareDel(momentsModelList.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(({
                if(it!=null&&it.code == 0) squareItemFragment.deleteSquare(momentsModelList)
            }), {
                ToastUtil.show2("Delete failed")
            }, {

            },{
                squareItemFragment.getDisposable()?.add(it)
            })
    }
}
