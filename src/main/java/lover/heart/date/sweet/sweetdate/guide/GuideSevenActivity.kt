/*
 * This is the final guide step, where the user picks a gender and then leaves the guide for the
 * home screen. Taps on the two tiles write to the shared gender field and swap the tile
 * backgrounds. Continue reads that field in saveProfile, which sends avatar, nickname, gender and
 * birthday from CommonConfig to the server on an IO thread. The app navigates to HomeActivity
 * right away, without waiting for that request. The save's result only reaches a debug toast and
 * the log, then tracking runs and GuideVideoPlayer is released.
 */
package lover.heart.date.sweet.sweetdate.guide

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.network.ApiManager
import app.view2.setDebouncedClick
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.singleClick
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import video.GuideVideoPlayer
import lover.heart.date.sweet.sweetdate.HomeActivity
import lover.heart.date.sweet.sweetdate.R
import org.json.JSONObject

class GuideSevenActivity : GuideAbstractActivity() {
    /**
     * The default is "Male", so continuing without tapping a tile saves male. The request sends
     * the value lowercased, so "Female" goes as "female".
     */
    var gender: String = "Male"

    override fun getLayoutId(): Int = com.match.live.matchx.R.layout.af

    override fun getPageName(): String = "Boot_page_8"

    override fun initViews() {}
    override fun updateContinueButton() {}

    /**
     * The chosen gender is written into CommonConfig first, and then the server request is built
     * from CommonConfig values.
     */
    private fun saveProfile() {

        val user = CommonConfig.instance
        user.setUserGender(gender)
        val nickname: String = user.nickname
        var avatarUrl: String = CommonConfig.instance.avatarUrl
        LogUtil.logInfo(TAG, "avatar:$avatarUrl")
        avatarUrl = if (avatarUrl.startsWith("http", true)) {
            avatarUrl
        } else {
            ""
        }
        val birthday = CommonConfig.instance.birthday

        // The request runs on an IO thread, and both callbacks run on the main thread.
        ApiManager.api
                .setProfile(avatarUrl, nickname, gender.toLowerCase(), birthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { _ ->
                            onSaveSucceeded()
                        }) {
                    onSaveFailed(it)
                }
    }

    private fun onSaveSucceeded() {
        ToastUtil.instance.showDebug("guide save succeed")
    }

    private fun onSaveFailed(e: Throwable) {
        ToastUtil.instance.showDebug("guide save failed")
        LogUtil.logInfoThrowable(TAG, "error", e)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // saveProfile only starts the request, so HomeActivity opens whether or not the save later
        // succeeds.
        findViewById<TextView>(R.id.tv_continue)?.singleClick {
            saveProfile()
            val activity = this@GuideSevenActivity
            val intent = Intent(activity, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the existing task, including the earlier
            // guide pages, so Back from home does not return to the guide.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)

            val json = JSONObject()

            try {
                json.put(SensorsKeys.elementType, "BUTTON")
                json.put(SensorsKeys.elementName, "lets_start")
                json.put(SensorsKeys.actionType, "REDIRECT")
                json.put("page_url", getPageName())
                EventTracker.instance.trackClick(json)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // The player is released last, after navigation and tracking.
            GuideVideoPlayer.release()
        }

        // Each tile sets gender and gives itself drawable nu and the other tile nt, so exactly one
        // tile shows the selected style.
        findViewById<FrameLayout>(R.id.male_fl)?.setDebouncedClick {
            gender = "Male" // 已选择选择男
            findViewById<FrameLayout>(R.id.male_fl)?.setBackgroundResource(com.match.live.matchx.R.drawable.nu)
            findViewById<FrameLayout>(R.id.female_fl)?.setBackgroundResource(com.match.live.matchx.R.drawable.nt)
        }

        findViewById<FrameLayout>(R.id.female_fl)?.setDebouncedClick {
            gender = "Female" // gender 传值为 Female
            findViewById<FrameLayout>(R.id.male_fl)?.setBackgroundResource(com.match.live.matchx.R.drawable.nt)
            findViewById<FrameLayout>(R.id.female_fl)?.setBackgroundResource(com.match.live.matchx.R.drawable.nu)
        }

        // Back leaves this page without saving the gender.
        findViewById<ImageView>(R.id.back_iv)?.apply {
            singleClick{
                finish()

            }
        }

    }

    companion object {
        val TAG: String = "GuideSevenActivity"
    }
}
