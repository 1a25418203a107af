/*
 * Base for the one-choice guide screens. onCreate sets a transparent status bar, locks portrait
 * and inflates the subclass layout. It then calls initViews, so the subclass fills checkViews
 * before setCheckCallbacks registers this activity on each option. A change leads onCheckChanged
 * to refresh the continue button, uncheck the other options and send a click event, and
 * getCheckedId later reports the choice.
 */
package lover.heart.date.sweet.sweetdate.guide

import app.analytics.EventTracker
import app.analytics.SensorsKeys
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import callback.OnCheckChangedCallback
import com.example.config.StatusBarUtil
import lover.heart.date.sweet.sweetdate.view.checkview.CheckImageView
import org.json.JSONObject
import video.GuideVideoPlayer

abstract class GuideAbstractActivity : AppCompatActivity(), OnCheckChangedCallback {

    private fun trackPageView(pageName: String) {
        EventTracker.getInstance().trackPageShow(pageName)
    }

    /**
     * Filled by initViews. Every entry must be a CheckImageView, because getCheckedId,
     * setCheckCallbacks and onCheckChanged cast each one.
     */
    val checkViews = ArrayList<View>()

    abstract fun initViews()

    abstract fun getLayoutId(): Int

    abstract fun getPageName(): String

    abstract fun updateContinueButton()

    /**
     * Returns the id of the first checked view in list order. It returns -1 when none is checked
     * or the list is empty.
     */
    fun getCheckedId(): Int {
        checkViews.forEach {
            if ((it as CheckImageView).isChecked()) {
                return it.id
            }
        }
        return -1
    }

    fun setCheckCallbacks() {
        checkViews.forEach {
            (it as CheckImageView).setOnCheckChangedCallback(this)
        }
    }

    // Only the clicked option stays checked; its selection is reported
    override fun onCheckChanged(view: View) {
        updateContinueButton()
        checkViews.forEach {
            if (it != view) {
                (it as CheckImageView).uncheck()
            } else {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put(SensorsKeys.elementTypeKey(), "BUTTON")
                    if (it is CheckImageView)
                        jsonObject.put(SensorsKeys.elementIdKey(), it.getTvtextStr())
                    jsonObject.put(SensorsKeys.actionKey(), "SELECTED")
                    jsonObject.put("page_url", getPageName())
                    EventTracker.getInstance()
                        .trackClick(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(getLayoutId())
        initViews()
        // Must run after initViews, or the list is still empty and no option gets this callback.
        setCheckCallbacks()
    }

    override fun onResume() {
        // Sent before super.onResume on every resume, so coming back to the screen sends the page
        // event again.
        trackPageView(getPageName())
        super.onResume()
        GuideVideoPlayer.attach(this)
    }
}
