/*
 * First guide screen: asks for the user's age range with three image options, stores the choice,
 * then opens GuideThirdActivity. The base class puts the three options into checkViews, and this
 * class gives them images and labels. The continue click maps getCheckedId to a stored age text
 * and sends a redirect event. A click on the first option at the end of onCreate gives the screen
 * a default choice.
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
import lover.heart.date.sweet.sweetdate.R
import org.json.JSONObject

class GuideFirstActivity : GuideAbstractActivity() {
    // Views of the layout, looked up on each use.
    private val checkImageView1 get() = findViewById<CheckImageView>(R.id.checkImageView1)
    private val checkImageView2 get() = findViewById<CheckImageView>(R.id.checkImageView2)
    private val checkImageView3 get() = findViewById<CheckImageView>(R.id.checkImageView3)
    private val tv_continue get() = findViewById<View?>(R.id.tv_continue)

    override fun getLayoutId() = com.match.live.matchx.R.layout.ab

    override fun getPageName(): String {
        return "Boot_page_2"
    }

    override fun initViews() {
        checkViews.add(checkImageView1)
        checkViews.add(checkImageView2)
        checkViews.add(checkImageView3)
    }

    override fun updateContinueButton() {
        // Enabled on any option change. The safe call skips this when the layout has no such view.
        tv_continue?.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkImageView1.setImage(R.drawable.guide1_1)
        checkImageView2.setImage(R.drawable.guide1_2)
        checkImageView3.setImage(R.drawable.guide1_3)

        checkImageView1.setTvText("18-30")
        checkImageView2.setTvText("30+")
        checkImageView3.setTvText("No age limit")

        tv_continue?.singleClick {
            // Any id but the first two, including -1 when nothing is checked, stores the no-limit
            // text. Example: checkImageView3 checked stores "Age：No age limit".
            when (getCheckedId()) {
                R.id.checkImageView1 -> {
                    PreferenceStore.getDefault()
                        .putString(CacheKeys.CacheKeyHolder.ageKey(), "Age：18-30")
                }
                R.id.checkImageView2 -> {
                    PreferenceStore.getDefault()
                        .putString(CacheKeys.CacheKeyHolder.ageKey(), "Age：30+")
                }
                else -> {
                    PreferenceStore.getDefault()
                        .putString(CacheKeys.CacheKeyHolder.ageKey(), "Age：No age limit")
                }
            }
            // The activity is started before the click event is built, so a failure while building
            // the event does not stop navigation.
            startActivity(Intent(this@GuideFirstActivity, GuideThirdActivity::class.java))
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
        }

        // Fires the first option's click handler after images, labels and the continue listener
        // are set up.
        checkImageView1.performClick()
    }
}
