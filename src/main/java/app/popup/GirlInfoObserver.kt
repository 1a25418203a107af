package app.popup

import com.example.config.AppManager
import com.example.config.model.VideoListModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GirlInfoObserver : Observer<VideoListModel> {
    override fun onNext(value: VideoListModel) {
        if (value.girlInfo != null) {
            // This needs both a current activity and girl info; otherwise dialog stays null and
            // show() is skipped.
            val dialog = AppManager.instance.currentActivity?.let {
                value.girlInfo?.let { girl ->
                    PopupDialogs.showGirlInfoPopup(it, EmptyCloseAction, EmptyChatAction, girl = girl)
                }
            }
            // Exceptions from show() are only printed, so they never reach the stream.
            try {
                AppManager.instance.currentActivity?.window?.decorView?.let { decorView ->
                    dialog?.show(decorView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onSubscribe(d: Disposable) {}
    /**
     * Fetch errors are dropped, and no popup appears.
     */
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
