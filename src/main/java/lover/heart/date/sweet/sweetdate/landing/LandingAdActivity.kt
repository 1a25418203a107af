/*
 * Shows an ad landing layout and closes itself five seconds later unless finishAd has already run.
 * finishAd can also be called directly to close it early; isLandingLoad then stops the timer from
 * calling it again.
 */
package lover.heart.date.sweet.sweetdate.landing

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.config.base.BaseActivity
import com.match.live.matchx.R

class LandingAdActivity : BaseActivity() {
    private var tv_Text: TextView? = null
    private var landingLayout: RelativeLayout? = null
    private var landingOpen = false
    private var buggleCountDown: CountDownTimer? = null
    private var githubCheckTime = 0L
    /**
     * Set by finishAd; the timer's onFinish checks it so the activity is not finished twice.
     */
    private var isLandingLoad = false


    private fun countDown() {
        startBuggleCountTime()
    }

    private fun startBuggleCountTime() {
        githubCheckTime = System.currentTimeMillis()
        // Runs for 5001 ms with 1000 ms ticks; onTick is empty, so the only effect is the call
        // from onFinish, about five seconds after onCreate.
        buggleCountDown = object : CountDownTimer(5000 + 1, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (!isLandingLoad) {
                    finishAd()
                }
            }
        }
        buggleCountDown!!.start()
    }

    private fun initializeViews() {
        tv_Text = findViewById(R.id.kh)
        landingLayout = findViewById(R.id.kl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.am)
        initializeViews()
        countDown()
    }

    /**
     * Sets both flags before finish so that a timer finishing later does nothing.
     */
    fun finishAd() {
        landingOpen = true
        isLandingLoad = true
        finish()
    }

    companion object {
        private val TAG_AD = "LandingAdActivity"
        private val ADSTART_PAGE = "startPage"
    }
}
