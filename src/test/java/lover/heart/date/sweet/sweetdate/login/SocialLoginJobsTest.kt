package lover.heart.date.sweet.sweetdate.login

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import app.constants.CacheKeys
import app.constants.GuideKeys
import app.constants.LoginTypeKeys
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.SpUtils
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.landing.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Google sign-in (no Play services here: "not signed in") and the Instagram page login, from the login picker. */
@RunWith(RobolectricTestRunner::class)
class SocialLoginJobsTest : ServerJobs() {
    /** The login screen as the consent screen opens it. */
    private fun loginScreen() =
        Screens.start(Intent(Screens.app, SelectLoginActivity::class.java).putExtra("STARTNAME", GuideKeys.guideStart))

    @Test
    fun googleLoginWithoutPlayServicesLeavesTheUserSignedOutOnTheLoginScreen() {
        val login = loginScreen()
        Screens.click(login, "google_login")
        TestServer.await { shadowOf(login).peekNextStartedActivityForResult() != null }
        val signIn = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        Screens.idle(300)
        assertTrue(CommonConfig.instance.needLogin())
        assertFalse(login.isFinishing)
    }

    @Test
    fun instagramPageBeforeSignInIsPassedOverAndTheSignedInPageAnswers() {
        val page = Screens.start(Intent(Screens.app, WebViewActivity::class.java))
        val web = page.findViewById<WebView>(R.id.webview)
        shadowOf(web).webViewClient.onPageFinished(web, "https://www.instagram.com/")
        val bridge = shadowOf(web).getJavascriptInterface("java_obj") as WebViewActivity.JsBridge
        // The sign-in form: shared data with no viewer yet.
        bridge.showSource("<head><script type=\"text/javascript\">window._sharedData = {\"config\":{}};</script></head>")
        TestServer.await {
            bridge.showSource("<head><script type=\"text/javascript\">window._sharedData = {\"config\":{\"viewer\":" +
                "{\"id\":\"ig43\",\"username\":\"bob.ig\",\"profile_pic_url_hd\":\"\"}}};</script></head>")
            page.isFinishing
        }
        assertEquals("ig43", shadowOf(page).resultIntent.getStringExtra("id"))
    }

    @Test
    fun instagramPageResultLogsInThroughTheServer() {
        val login = loginScreen()
        Screens.click(login, "ins_login")
        val opened = shadowOf(login).nextStartedActivityForResult
        assertEquals(WebViewActivity::class.java.name to 1213, opened.intent.component!!.className to opened.requestCode)
        val page = Screens.start(opened.intent)
        val web = page.findViewById<WebView>(R.id.webview)
        shadowOf(web).webViewClient.onPageFinished(web, "https://www.instagram.com/")
        val bridge = shadowOf(web).getJavascriptInterface("java_obj") as WebViewActivity.JsBridge
        bridge.showSource("<head><script type=\"text/javascript\">window._sharedData = {\"config\":{\"viewer\":" +
            "{\"id\":\"ig42\",\"username\":\"ann.ig\",\"profile_pic_url_hd\":\"https://cdn/ann.png\"}}};</script></head>")
        TestServer.await { page.isFinishing }
        assertEquals(1121, shadowOf(page).resultCode)
        shadowOf(login).receiveResult(opened.intent, 1121, shadowOf(page).resultIntent)
        TestServer.await { !CommonConfig.instance.needLogin() }
        val sp = SpUtils.getDefault()
        assertEquals(LoginTypeKeys.instagram, sp.getString(CacheKeys.CacheKeyHolder.loginTypeKey(), ""))
        assertEquals("ann.ig", sp.getString(CacheKeys.CacheKeyHolder.nameKey(), ""))
    }
}
