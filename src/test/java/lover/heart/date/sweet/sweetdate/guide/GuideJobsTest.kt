package lover.heart.date.sweet.sweetdate.guide

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.constants.CacheKeys
import com.example.config.DeviceId
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.PreferenceStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import lover.heart.date.sweet.sweetdate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.Calendar
import com.example.config.R as ConfigR

/** The guest profile page and the onboarding questionnaire, ending at the home screen. */
@RunWith(RobolectricTestRunner::class)
class GuideJobsTest : ServerJobs() {
    private val stored get() = PreferenceStore.default

    private fun Activity.click(id: Int): Activity {
        val view = findViewById<View>(id)
        assertNotNull("view $id", view)
        view.performClick()
        idle()
        return this
    }

    private fun startedIntent(): Intent =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { assertNotNull("no screen started", it) }

    private fun started() = startedIntent().component!!.className.substringAfterLast('.')

    /** Starts the screen the last click opened, as Android would. */
    private fun next(): Activity {
        val intent = startedIntent()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun profile(): JsonObject =
        JsonParser.parseString(URL("${TestServer.url}v1/user/profile?deviceId=${DeviceId.deviceId}").readText()).asJsonObject["data"].asJsonObject

    @Test
    fun guestProfileIsSentAndHomeOpens() {
        val six = Robolectric.buildActivity(GuideSixActivity::class.java).setup().get()
        six.click(R.id.female_cl).click(R.id.select_age)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(ConfigR.id.confirm_tv).performClick()
        six.findViewById<EditText>(R.id.user_name).setText("Ann")
        six.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        six.click(R.id.tv_continue)
        assertEquals("HomeActivity", started())
        assertEquals(six.birthday, stored.getString(CacheKeys.CacheKeyHolder.birthdayKey, ""))
        assertEquals("18", stored.getString(CacheKeys.CacheKeyHolder.ageKey, ""))
        TestServer.await { profile()["nickname"].asString == "Ann" }
        assertEquals("female", profile()["gender"].asString)
    }

    @Test
    fun questionnaireStoresEachAnswerAndEndsAtHome() {
        val first = Robolectric.buildActivity(GuideFirstActivity::class.java).setup().get()
        first.click(R.id.checkImageView2).click(R.id.tv_continue)
        assertEquals("Age：30+", stored.getString(CacheKeys.CacheKeyHolder.ageKey(), ""))
        val third = next()
        assertEquals("GuideThirdActivity", third.javaClass.simpleName)
        val five = third.click(R.id.tv_continue).let { next() }
        assertEquals("GuideFiveActivity", five.javaClass.simpleName)
        five.findViewById<EditText>(R.id.user_name).setText("Cat")
        five.click(R.id.btn_female).click(R.id.tv_continue)
        assertEquals("HomeActivity", started())
        assertEquals("Cat", stored.getString(CacheKeys.CacheKeyHolder.nameKey(), ""))
        assertEquals("Female", stored.getString(CacheKeys.CacheKeyHolder.genderKey(), ""))
    }

    @Test
    fun otherPagesStoreTheGoalAndTryNewAndSevenSendsTheProfile() {
        Robolectric.buildActivity(GuideSecondActivity::class.java).setup().get()
            .click(R.id.checkImageView1).click(R.id.tv_continue)
        assertEquals("Hookup", stored.getString(CacheKeys.Guide.relationshipGoal, ""))
        assertEquals("GuideThirdActivity", started())
        Robolectric.buildActivity(GuideFourthActivity::class.java).setup().get()
            .click(R.id.checkImageView1).click(R.id.tv_continue)
        assertEquals("Want to try new things", stored.getString(CacheKeys.CacheKeyHolder.tryNewKey(), ""))
        assertEquals("HomeActivity", started())
        CommonConfig.instance.nickname = "Dee" // what GuideFive saves
        Robolectric.buildActivity(GuideSevenActivity::class.java).setup().get()
            .click(R.id.female_fl).click(R.id.tv_continue)
        assertEquals("HomeActivity", started())
        TestServer.await { profile()["nickname"].asString == "Dee" }
        assertEquals("female", profile()["gender"].asString)
    }
    @Test
    fun lastGuidePagesOpenHomeInAClearedTaskSoBackDoesNotReturnToTheGuide() {
        val clear = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        Robolectric.buildActivity(GuideFourthActivity::class.java).setup().get().click(R.id.tv_continue)
        assertEquals(clear, startedIntent().flags and clear)
        Robolectric.buildActivity(GuideFiveActivity::class.java).setup().get().click(R.id.tv_skip)
        assertEquals(clear, startedIntent().flags and clear)
    }

    /** Fills the guest page with a birthday [years] ago, [name] and the terms box, then taps continue. */
    private fun continueSix(years: Int, name: String, terms: Boolean) {
        val six = Robolectric.buildActivity(GuideSixActivity::class.java).setup().get()
        six.birthday = "${Calendar.getInstance().get(Calendar.YEAR) - years}-1-1"
        six.findViewById<EditText>(R.id.user_name).setText(name)
        six.findViewById<CheckBox>(R.id.terms_cb).isChecked = terms
        six.click(R.id.tv_continue)
    }

    @Test
    fun guestPageStopsOnUncheckedTermsBadNameOrUnderAge() {
        continueSix(30, "Eve", false)
        assertEquals("Agree our terms of use.", ShadowToast.getTextOfLatestToast())
        continueSix(30, "Sexy Eve", true)
        assertEquals("There is a violation of your text", ShadowToast.getTextOfLatestToast())
        continueSix(10, "Eve", true)
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(ConfigR.id.confirm_tv))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
