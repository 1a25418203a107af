/*
 * Guide screen that asks whether the user wants to try new things, with YES and NO image options,
 * and ends the guide. The base class puts both options into checkViews and keeps only one checked.
 * Continue stores an answer text chosen by getCheckedId, opens HomeActivity in a cleared task,
 * sends a redirect event and releases GuideVideoPlayer. Unlike the first screen, no option is
 * preselected here.
 */
package lover.heart.date.sweet.sweetdate.guide

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import android.content.Intent
import android.os.Bundle
import com.example.config.PreferenceStore
import com.example.config.singleClick
import app.constants.CacheKeys
import android.view.View
import lover.heart.date.sweet.sweetdate.view.checkview.CheckImageView
import lover.heart.date.sweet.sweetdate.HomeActivity
import lover.heart.date.sweet.sweetdate.R
import org.json.JSONObject
import video.GuideVideoPlayer

class GuideFourthActivity : GuideAbstractActivity() {
    // Views of the layout, looked up on each use.
    private val checkImageView1 get() = findViewById<CheckImageView>(R.id.checkImageView1)
    private val checkImageView2 get() = findViewById<CheckImageView>(R.id.checkImageView2)
    private val tv_continue get() = findViewById<View?>(R.id.tv_continue)

    override fun getLayoutId() = com.match.live.matchx.R.layout.ad

    override fun getPageName(): String {
        return "Boot_page_5"
    }

    override fun initViews() {
        checkViews.add(checkImageView1)
        checkViews.add(checkImageView2)
    }

    override fun updateContinueButton() {
        // Enabled on the first option change; nothing in these screens disables it again.
        tv_continue?.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkImageView1.setImage(R.drawable.guide1_4_1)
        checkImageView2.setImage(R.drawable.guide1_4_2)

        checkImageView1.setTvText("YES")
        checkImageView2.setTvText("NO")

        tv_continue?.singleClick {
            // Only the first option stores the "want" text. The second option, or no selection
            // (-1), stores the "don't want" text.
            when (getCheckedId()) {
                R.id.checkImageView1 -> {
                    PreferenceStore.getDefault()
                        .putString(CacheKeys.CacheKeyHolder.tryNewKey(), "Want to try new things")
                }
                else -> {
                    PreferenceStore.getDefault()
                        .putString(
                            CacheKeys.CacheKeyHolder.tryNewKey(),
                            "Don't want to try new things"
                        )
                }
            }
            val intent = Intent(this@GuideFourthActivity, HomeActivity::class.java)
            // Clears the guide screens from the back stack, so HomeActivity becomes the root of a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            val jsonObject = JSONObject()
            try {
                jsonObject.put(SensorsKeys.elementTypeKey(), "BUTTON")
                jsonObject.put(SensorsKeys.elementIdKey(), "lets_start")
                jsonObject.put(SensorsKeys.actionKey(), "REDIRECT")
                jsonObject.put("page_url", getPageName())
                EventTracker.getInstance()
                    .trackClick(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Released last, after the redirect event, because leaving this screen ends the guide.
            GuideVideoPlayer.release()
        }
    }
}
