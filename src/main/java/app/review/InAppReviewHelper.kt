/*
 * Wraps the Play In-App Review API in a singleton that keeps its state across calls. prepare
 * creates the ReviewManager once and starts an asynchronous request for ReviewInfo.
 * launchReviewFlow works only after that request has succeeded; before then it returns false and
 * never calls the callback. Once launched, the callback receives the launch task's isSuccessful
 * value when the task completes.
 */
package app.review

import android.app.Activity
import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

object InAppReviewHelper {
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null

    private fun onReviewInfoTask(task: Task<*>) {
        if (task.isSuccessful) {
            // The stored ReviewInfo is reused by later launches, and prepare skips a new request
            // while it is set.
            reviewInfo = task.result as ReviewInfo?
        } else {
            // On failure reviewInfo stays null, so the next prepare call asks again.
            val e = task.exception
            if (e != null && e is ReviewException) {
                val errorCode = e.errorCode
            }
        }
    }

    private fun notifyResult(isSuccessful: Function1<Boolean, Unit>, task: Task<*>) {
        isSuccessful.invoke(task.isSuccessful)
    }

    fun prepare(context: Context) {
        if (reviewManager == null) {
            reviewManager = ReviewManagerFactory.create(context)
        }
        if (reviewInfo == null) {
            reviewManager?.requestReviewFlow()?.addOnCompleteListener { task -> onReviewInfoTask(task) }
        }
    }

    fun launchReviewFlow(activity: Activity, isSuccessful: Function1<Boolean, Unit>): Boolean {
        if (reviewManager != null && reviewInfo != null) {
            // The true return only means the flow was started; the outcome arrives later through
            // the callback.
            reviewManager?.launchReviewFlow(activity, reviewInfo!!)?.addOnCompleteListener { task ->
                notifyResult(
                    isSuccessful,
                    task
                )
            }
            return true
        }
        return false
    }
}
