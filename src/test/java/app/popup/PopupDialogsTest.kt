package app.popup

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.getPopup
import app.ui.showPopup
import com.example.config.R
import com.example.config.view.wheel.DateWheelLayout
import lover.heart.date.sweet.sweetdate.guide.GuideSixActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import lover.heart.date.sweet.sweetdate.R as GuideR
import com.match.live.matchx.R as RateR

/** Popups open on a real window, take the user's answer and hand it back to their caller. */
@RunWith(RobolectricTestRunner::class)
class PopupDialogsTest {

    private fun shownPopup(): PopupWindow {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    }

    @Test
    fun under18ButtonCallsBackAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var answered = false
        PopupDialogs.showUnder18Popup(activity, "Quit") { answered = true }.show(activity.window.decorView)
        val window = shownPopup()
        val button = window.contentView.findViewById<TextView>(R.id.confirm_tv)
        assertEquals("Quit", button.text.toString())
        button.performClick()
        assertTrue(answered)
        assertFalse(window.isShowing)
    }

    @Test
    fun datePickerHandsTheChosenDateToTheGuidePage() {
        val activity = Robolectric.buildActivity(GuideSixActivity::class.java).setup().get()
        val ageTv = activity.findViewById<TextView>(GuideR.id.select_age)
        ageTv.performClick()
        val window = shownPopup()
        val wheel = window.contentView.findViewById<DateWheelLayout>(R.id.date_wheel)
        (wheel.getChildAt(1) as NumberPicker).value = 2
        window.contentView.findViewById<TextView>(R.id.confirm_tv).performClick()
        val date = "${Calendar.getInstance().get(Calendar.YEAR) - 18}-2-1"
        assertEquals(date, ageTv.text.toString())
        assertEquals(date, activity.birthday)
        assertFalse(window.isShowing)
    }

    @Test
    fun continueWithoutBirthdayReopensThePicker() {
        val activity = Robolectric.buildActivity(GuideSixActivity::class.java).setup().get()
        activity.findViewById<TextView>(GuideR.id.tv_continue).performClick()
        assertTrue(shownPopup().contentView.findViewById<DateWheelLayout>(R.id.date_wheel) != null)
        assertEquals("Please select your birthday", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTwoStarRatingTurnsTheRatePopupIntoTheFeedbackForm() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.showPopup()
        val content = getPopup()!!.contentView
        content.findViewById<View>(RateR.id.au8).performClick() // the second star
        val submit = content.findViewById<TextView>(RateR.id.aml)
        submit.performClick()
        assertTrue(getPopup()!!.isShowing)
        assertEquals(activity.getString(RateR.string.a_i), submit.text.toString())
    }
}
