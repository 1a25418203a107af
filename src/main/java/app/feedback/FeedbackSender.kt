package app.feedback

import app.network.ApiManager
import com.example.config.LogUtil
import io.reactivex.schedulers.Schedulers

/**
 * Sends a free-text feedback (from the rating popup) to the feedback endpoint, with no answers
 * picked and no contact. The result is only logged; the caller has already thanked the user.
 */
object FeedbackSender {

    fun send(text: String) {
        ApiManager.api.report("", text, "", "")
            .subscribeOn(Schedulers.io())
            .subscribe({ LogUtil.logDebug("feedback", "sent: ${it.code}") }, { it.printStackTrace() })
    }
}
