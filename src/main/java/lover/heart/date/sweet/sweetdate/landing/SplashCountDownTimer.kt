/*
 * A three-second countdown built by LandingActivity.startCountDown that triggers
 * navigateToDestination on finish; with a start name of "ok", it first closes the ad activities
 * through AppManager and delays navigation by 500 ms on the main thread.
 */
package lover.heart.date.sweet.sweetdate.landing

import android.annotation.SuppressLint
import android.os.CountDownTimer

import com.example.config.AppManager
import com.example.config.ThreadUtils

class SplashCountDownTimer(
    private val startName: String,
    private val activity: LandingActivity,
) : CountDownTimer(3001, 1000) {
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if (startName == "ok") {
            AppManager.finishAdActivities()
            ThreadUtils.runOnMainThreadDelayed({
                activity.run {
                    navigateToDestination()
                }
            }, 500)
        } else {
            activity.run {
                navigateToDestination()
            }
        }
    }
}
