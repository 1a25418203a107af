/*
 * Shows a guide page where the user picks one of four options, then moves on to GuideFiveActivity.
 * The base class drives the page through getLayoutId, initViews, updateContinueButton and
 * getPageName. onCreate then sets each option's image and label, wires the continue button with a
 * click event, and preselects the first option.
 */
package lover.heart.date.sweet.sweetdate.guide

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import com.example.config.singleClick
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.view.checkview.CheckImageView
import org.json.JSONObject

class GuideThirdActivity : GuideAbstractActivity() {

    override fun getLayoutId(): Int {
        return com.match.live.matchx.R.layout.activity_guide_third
    }

    override fun initViews() {
        // Filled here, before the base class sets the callbacks. The order added
        // here is the order of the four options.
        checkViews.add(findViewById<CheckImageView>(R.id.checkImageView1))
        checkViews.add(findViewById<CheckImageView>(R.id.checkImageView2))
        checkViews.add(findViewById<CheckImageView>(R.id.checkImageView3))
        checkViews.add(findViewById<CheckImageView>(R.id.checkImageView4))
    }

    override fun updateContinueButton() {
        // Enables the button no matter which option is checked.
        findViewById<Button>(R.id.tv_continue)?.setEnabled(true)
    }

    override fun getPageName(): String {
        return "Boot_page_4"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<CheckImageView>(R.id.checkImageView1).setImage(2131231449)
        findViewById<CheckImageView>(R.id.checkImageView2).setImage(2131231450)
        findViewById<CheckImageView>(R.id.checkImageView3).setImage(2131231451)
        findViewById<CheckImageView>(R.id.checkImageView4).setImage(2131231452)
        // Labels follow the same order as checkViews, so "Slim" is the first option and the one
        // tapped below.
        findViewById<CheckImageView>(R.id.checkImageView1).setTvText("Slim")
        findViewById<CheckImageView>(R.id.checkImageView2).setTvText("Average")
        findViewById<CheckImageView>(R.id.checkImageView3).setTvText("Fit")
        findViewById<CheckImageView>(R.id.checkImageView4).setTvText("Plumpish")
        findViewById<Button>(R.id.tv_continue)?.singleClick {
            // Navigation starts before tracking, so a failure while building the event cannot stop
            // the move to the next page.
            startActivity(Intent(this, GuideFiveActivity::class.java))

            // JSONObject.put declares JSONException, hence the try. page_url reuses getPageName so
            // the event carries the same name as the page view.
            try {
                val messageJson = JSONObject()
                messageJson.put(SensorsKeys.elementType, "BUTTON")
                messageJson.put(SensorsKeys.elementId, "lets_start")
                messageJson.put(SensorsKeys.action, "REDIRECT")
                messageJson.put("page_url", getPageName())
                EventTracker.getInstance().trackClick(messageJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A simulated tap on the first option, so it is handled as if the user had chosen it when
        // the page opens.
        findViewById<CheckImageView>(R.id.checkImageView1).performClick()

    }
}
