/*
 * Stores the user's relationship goal as one of three fixed labels, then moves the guide on to
 * GuideThirdActivity. initViews puts the three CheckImageViews into the inherited checkViews list,
 * and onCreate gives each one an image and a label. The continue handler reads the selection
 * through getCheckedId and writes the matching string to SpUtils under
 * CacheKeys.Guide.relationshipGoal. After that it starts the next page and sends a click event.
 * This activity is not finished, so it stays in the back stack.
 */
package lover.heart.date.sweet.sweetdate.guide

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.constants.CacheKeys
import com.example.config.SpUtils
import com.example.config.singleClick
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.view.checkview.CheckImageView
import org.json.JSONObject

class GuideSecondActivity : GuideAbstractActivity() {

    /**
     * The button is turned on whatever the selection is, so the user can always continue. The safe
     * call skips a layout that has no tv_continue.
     */
    override fun updateContinueButton() {
        findViewById<Button?>(R.id.tv_continue)?.apply {
            isEnabled = true
        }
    }

    override fun getLayoutId(): Int = com.match.live.matchx.R.layout.ae
    override fun getPageName(): String = "Boot_page_3"

    override fun initViews() {
        // The `!!` throws if the inherited checkViews list is still null when this runs.
        checkViews!!.apply {
            add(findViewById(R.id.checkImageView1))
            add(findViewById(R.id.checkImageView2))
            add(findViewById(R.id.checkImageView3))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These lookups depend on the layout being in place once super.onCreate returns.
        findViewById<CheckImageView>(R.id.checkImageView1).apply {
            setImage(2131231446)
        }
        findViewById<CheckImageView>(R.id.checkImageView2).apply {
            setImage(2131231447)
        }
        findViewById<CheckImageView>(R.id.checkImageView3).apply {
            setImage(2131231448)
        }
        findViewById<CheckImageView>(R.id.checkImageView1).run {
            setTvText("Hookup")
        }
        findViewById<CheckImageView>(R.id.checkImageView2).run {
            setTvText("Short-term relationship")
        }
        findViewById<CheckImageView>(R.id.checkImageView3).run {
            setTvText("Long-term ralationship")
        }
        findViewById<Button?>(R.id.tv_continue)?.singleClick {

            // Stored values match the labels set above, spelling included. Any checkedId other
            // than the first two options, including none, falls to the long-term value.
            when (getCheckedId()) {
                R.id.checkImageView1 ->{
                    SpUtils.instances.putString(CacheKeys.Guide.relationshipGoal, "Hookup")
                }
                R.id.checkImageView2 ->{
                    SpUtils.instances.putString(CacheKeys.Guide.relationshipGoal, "Short-term relationship")
                }
                else ->{
                    SpUtils.instances.putString(CacheKeys.Guide.relationshipGoal, "Long-term ralationship")
                }
            }
            // Navigation starts before the analytics event is built, so a tracking failure cannot
            // block the move to the next page.
            startActivity(Intent(this@GuideSecondActivity, GuideThirdActivity::class.java))

            val json = JSONObject()

            // JSONObject.put can throw JSONException. The catch prints it and drops the event, and
            // the button click itself is unaffected.
            try {
                json.put(SensorsKeys.elementType, "BUTTON")
                json.put(SensorsKeys.elementName, "lets_start")
                json.put(SensorsKeys.actionType, "REDIRECT")
                json.put("page_url", getPageName())
                EventTracker.instance.trackClick(json)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
