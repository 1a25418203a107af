package lover.heart.date.sweet.sweetdate.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.constants.CacheKeys
import app.constants.GuideKeys
import app.constants.LoginTypeKeys
import app.stubserver.StubServer
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import app.webui.ConfirmDialog
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.PreferenceStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import lover.heart.date.sweet.sweetdate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import lover.heart.date.sweet.sweetdate.landing.Screens

/** E-mail and phone login/sign-up through the login nav graphs, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : ServerJobs() {
    /** A form POST straight to the stub server, to seed or read its state the way another device would. */
    private fun post(path: String, vararg form: Pair<String, String>): JsonObject {
        val c = URL(TestServer.url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { o -> o.write(form.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray()) }
        return JsonParser.parseString((if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()).asJsonObject
    }

    private fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also { idle() }

    private fun nav(activity: AppCompatActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        val view = findViewById<View>(id)
        assertNotNull("view $id", view)
        view.performClick()
        idle()
    }

    private val stored get() = PreferenceStore.default

    /** The login picker as the consent screen opens it. */
    private fun picker() = Screens.start(Intent(app, SelectLoginActivity::class.java).putExtra("STARTNAME", GuideKeys.guideStart))

    /** Taps the picker's entry [name]; the screen it opens. */
    private fun Activity.open(name: String): Activity {
        Screens.click(this, name)
        return Screens.start(Screens.next())
    }

    @Test
    fun emailLoginFromThePickerLogsInAndIsMarkedLastUsed() {
        val mail = "ann@mail.test"
        post("v1/user/emailCode", "email" to mail, "scene" to "signup")
        post("v1/user/emailVerify", "email" to mail, "code" to StubServer.sentCode(mail)!!)
        val udid = post("v1/user/emailRegister", "email" to mail, "password" to "secret1")["data"].asJsonObject["udid"].asString
        val login = picker()
        val activity = login.open("email_login")
        assertTrue(activity is EmailLoginActivity)
        activity.type(R.id.et_account_email, "ann @mail.test")
        activity.type(R.id.et_password_email, "secret1")
        activity.click(R.id.login_email)
        TestServer.await { activity.isFinishing && login.isFinishing }
        assertEquals(LoginTypeKeys.email, stored.getString(CacheKeys.CacheKeyHolder.loginTypeKey(), ""))
        assertEquals(udid, DeviceId.getDeviceId())
        // The next start's config names the e-mail as the last login: the picker marks it.
        TestServer.config { LoginTypeKeys.email.equals(lastLoginType, true) }
        assertEquals(View.VISIBLE, picker().findViewById<View>(R.id.email_login_last).visibility)
    }

    @Test
    fun emailSignUpSendsAndVerifiesTheCodeThenRegisters() {
        val mail = "bob@mail.test"
        stored.putLong(CacheKeys.sendTimeKey, 0L) // no code sent yet today: the quota starts at five
        val activity = start(EmailLoginActivity::class.java)
        activity.click(R.id.email_sign_up)
        assertEquals(R.id.email_sign_up_fragment, nav(activity).currentDestination!!.id)
        activity.type(R.id.account_email_up, mail)
        activity.click(R.id.send_code)
        TestServer.await { StubServer.sentCode(mail) != null }
        TestServer.await { stored.getInt(CacheKeys.sendCountKey, 5) == 4 }
        activity.type(R.id.et_code, StubServer.sentCode(mail)!!)
        activity.type(R.id.password_email_up, "secret2")
        activity.click(R.id.next)
        TestServer.await { activity.isFinishing }
        assertEquals(LoginTypeKeys.email, stored.getString(CacheKeys.CacheKeyHolder.loginTypeKey(), ""))
        assertEquals(0, post("v1/user/emailLogin", "email" to mail, "password" to "secret2")["code"].asInt)
    }

    @Test
    fun phoneLoginCreatesTheAccountAndStoresIt() {
        val activity = start(LoginActivity::class.java)
        activity.type(R.id.et_account, "+15551230001")
        activity.type(R.id.et_password, "secret3")
        activity.click(R.id.login)
        TestServer.await { stored.getString(CacheKeys.CacheKeyHolder.getAccountKey(), "") == "+15551230001" }
        assertTrue(activity.isFinishing) // the new account is this device's: no restart needed
        val other = post("v1/user/login", "userName" to "+15551230001", "password" to "wrong1", "oriUdid" to "", "isWhatsapp" to "true")
        assertEquals("wrong password", other["desc"].asString)
    }

    @Test
    fun phoneLoginOnAFreshInstallRunsAsThatAccountAfterTheRestart() {
        val guest = DeviceId.getDeviceId()
        // The number was signed up on another device: the account is that device's.
        val udid = post("v1/user/login", "userName" to "+15551230004", "password" to "secret7", "oriUdid" to "", "isWhatsapp" to "true",
            "deviceId" to "first${System.nanoTime()}")["udid"].asString
        try {
            val activity = start(LoginActivity::class.java)
            activity.type(R.id.et_account, "+15551230004")
            activity.type(R.id.et_password, "secret7")
            activity.click(R.id.login)
            TestServer.await { activity.supportFragmentManager.fragments.any { it is ConfirmDialog && it.view != null } }
            // Quit ends the process.
            assertEquals("exit 0", Screens.exit {
                activity.supportFragmentManager.fragments.first { it is ConfirmDialog }.requireView().findViewById<View>(R.id.btn_confirm).performClick()
            })
            // The next start's DeviceId reads this value: it runs as the phone's account.
            assertEquals(udid, CacheKeys.get(CacheKeys.ConfigKeys.deviceIdKey(), ""))
        } finally {
            DeviceId.setDeviceId(guest)
        }
    }

    @Test
    fun phoneFieldStartsWithTheDialCodeOfTheCountryTheServerReports() {
        CommonConfig.getInstance().refreshRoomStatus()
        TestServer.await { CommonConfig.getInstance().getRoomStatusData() != null }
        val activity = start(LoginActivity::class.java)
        assertEquals("+1", activity.findViewById<EditText>(R.id.et_account).text.toString()) // the test device's locale is en-US
    }

    @Test
    fun phoneSignUpThenCompletesTheProfile() {
        val activity = picker().open("phone_login") as PhoneLoginActivity
        activity.click(R.id.sign_up)
        assertEquals(R.id.sign_up_fragment, nav(activity).currentDestination!!.id)
        activity.type(R.id.et_account, "+15551230002")
        activity.type(R.id.et_password, "secret4")
        activity.type(R.id.et_confirm_password, "secret4")
        activity.click(R.id.next)
        TestServer.await { activity.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.tv_submit) != null } }
        assertEquals("+15551230002", stored.getString(CacheKeys.CacheKeyHolder.getAccountKey(), ""))
        activity.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.tv_submit) != null }
            .requireView().findViewById<View>(R.id.tv_submit).performClick()
        idle()
        assertEquals(R.id.login_info_fragment, nav(activity).currentDestination!!.id)
        activity.type(R.id.et_nickname, "Bob")
        activity.click(R.id.confirm)
        TestServer.await { activity.isFinishing }
        val profile = JsonParser.parseString(URL("${TestServer.url}v1/user/profile?deviceId=${DeviceId.deviceId}").readText()).asJsonObject
        assertEquals("Bob", profile["data"].asJsonObject["nickname"].asString)
        assertEquals(1, post("v1/user/login", "userName" to "+15551230002", "password" to "wrong1", "oriUdid" to "", "isWhatsapp" to "false")["code"].asInt)
        // The phone's later login lands on the account the profile was saved on.
        val udid = post("v1/user/login", "userName" to "+15551230002", "password" to "secret4", "oriUdid" to "", "isWhatsapp" to "true")["udid"].asString
        assertEquals("Bob", JsonParser.parseString(URL("${TestServer.url}v1/user/profile?deviceId=$udid").readText()).asJsonObject["data"].asJsonObject["nickname"].asString)
    }
    @Test
    fun emailLoginNeedsValidFieldsAndShowsTheServerRefusal() {
        val activity = start(EmailLoginActivity::class.java)
        activity.type(R.id.et_account_email, "nobody@mail")
        activity.type(R.id.et_password_email, "12345")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.account_email_hint).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.password_email_hint).visibility)
        activity.type(R.id.et_account_email, "nobody@mail.test")
        activity.type(R.id.et_password_email, "123456")
        activity.click(R.id.login_email)
        TestServer.await { ShadowToast.getTextOfLatestToast() == "wrong e-mail or password" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun sendCodeStaysOffOnceTodaysFiveCodesAreUsed() {
        stored.putLong(CacheKeys.sendTimeKey, System.currentTimeMillis())
        stored.putInt(CacheKeys.sendCountKey, 0)
        val activity = start(EmailLoginActivity::class.java)
        activity.click(R.id.email_sign_up)
        assertFalse(activity.findViewById<View>(R.id.send_code).isClickable)
    }

    @Test
    fun phoneFormsRefuseShortOrMismatchedInputWithoutARequest() {
        val activity = start(LoginActivity::class.java)
        activity.type(R.id.et_account, "+1555")
        activity.type(R.id.et_password, "secret5")
        activity.click(R.id.login)
        assertEquals("Phone number needs at least nine digits", ShadowToast.getTextOfLatestToast())
        activity.click(R.id.sign_up)
        activity.type(R.id.et_account, "+15551230003")
        activity.type(R.id.et_password, "secret5")
        activity.type(R.id.et_confirm_password, "secret6")
        activity.click(R.id.next)
        assertEquals("The two passwords entered are inconsistent", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.sign_up_fragment, nav(activity).currentDestination!!.id)
    }
}
