package lover.heart.date.sweet.sweetdate.landing

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import app.constants.CacheKeys
import app.constants.GuideKeys
import app.network.ApiManager
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.SpUtils
import com.example.config.model.ConfigData
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.HomeActivity
import lover.heart.date.sweet.sweetdate.deleteaccount.DeleteAccountActivity
import lover.heart.date.sweet.sweetdate.guide.GuideStartActivity
import lover.heart.date.sweet.sweetdate.hack.AlarmReceiver
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import lover.heart.date.sweet.sweetdate.login.SelectLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission
import java.net.URL
import java.time.Duration

/** Screens as the app reaches them: start an intent, click a view by id name, take the next started screen. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()!!
    fun launcher(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(300) }
    }

    fun click(activity: Activity, name: String): View {
        val view = activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))
        assertNotNull("$name on ${activity.javaClass.simpleName}", view)
        view.performClick()
        idle(300)
        return view
    }

    /** The intent of the next screen started within [ms] of looper time. */
    fun next(ms: Long = 300): Intent {
        idle(ms)
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no next screen", intent)
        return intent
    }

    /** Runs [tap], which ends the app's process (exitProcess), with the exit trapped so the test JVM lives on; "exit <status>", or null when it did not exit. */
    fun exit(tap: () -> Unit): String? {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        return try {
            tap()
            null
        } catch (e: SecurityException) {
            e.message
        } finally {
            System.setSecurityManager(null)
        }
    }
}

/** Process start, the splash and its routes, the app-open ad, consent, the home trampoline. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest : ServerJobs() {
    private val sp get() = SpUtils.getDefault()

    /** Launches the app and returns the intent the splash routes to once its ~3 s are over. */
    private fun route(launch: Intent = Screens.launcher()): Intent {
        Screens.start(launch)
        return Screens.next(3500)
    }

    private fun Intent.screen() = component!!.className

    @Test
    fun processStartKeepsTheFirstDeviceIdAndSchedulesTheDailyReminder() {
        assertTrue(Screens.app is App)
        assertEquals(DeviceId.deviceId, sp.getString(CacheKeys.CacheKeyHolder.firstDeviceIdKey(), ""))
        val alarm = shadowOf(Screens.app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm!!.operation).savedIntent.component!!.className)
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
    }

    @Test
    fun consentLinksOpenTheTermsPagesTheServerNames() {
        Screens.start(Screens.launcher())
        TestServer.await { CommonConfig.instance.configData != null }
        val guide = Screens.start(Screens.next(3500))
        val privacy = guide.findViewById<TextView>(guide.resources.getIdentifier("privacy_tv", "id", guide.packageName))
        val spans = (privacy.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        val urls = spans.map { it.onClick(privacy); Screens.next(0).getStringExtra("URL")!! }.toMutableList()
        Screens.click(guide, "content_terms")
        urls += Screens.next(0).getStringExtra("URL")!!
        val titles = urls.map { Regex("<title>(.*)</title>").find(URL(it).readText())!!.groupValues[1] }
        assertEquals(listOf("Privacy Policy", "User Terms", "Content Terms"), titles)
    }

    @Test
    fun splashRoutesToConsentAndAfterConsentToLogin() {
        val guide = Screens.start(route())
        assertTrue(guide is GuideStartActivity)
        Screens.click(guide, "agree")
        shadowOf(Screens.app).clearNextStartedActivities()
        val login = route(Screens.launcher().putExtra("pushType", "chat"))
        assertEquals(SelectLoginActivity::class.java.name, login.screen())
        assertEquals(GuideKeys.landingStart, login.getStringExtra("STARTNAME"))
        assertEquals("chat", login.getStringExtra("pushType"))
    }

    @Test
    fun leavingTheSplashBeforeItsCountdownEndsOpensNoScreen() {
        val splash = Robolectric.buildActivity(LandingActivity::class.java, Screens.launcher()).setup()
        splash.get().finish() // back
        splash.pause().stop().destroy()
        Screens.idle(3500)
        assertNull(shadowOf(Screens.app).nextStartedActivity)
    }

    @Test
    fun onAFoldableTheScreenAfterTheSplashIsNotRescaled() {
        me.jessyan.autosize.AutoSizeConfig.getInstance().restart()
        CommonConfig.instance.setFoldDevice(true) // what the splash's fold check records on a foldable
        try {
            val guide = Screens.start(route())
            assertTrue(guide is GuideStartActivity)
            assertTrue(me.jessyan.autosize.AutoSizeConfig.getInstance().isStop)
        } finally {
            CommonConfig.instance.setFoldDevice(false)
            me.jessyan.autosize.AutoSizeConfig.getInstance().restart()
        }
    }

    @Test
    fun underageBirthdayShowsTheGateAndItsButtonContinuesToConsent() {
        sp.putString3(CacheKeys.User.birthdayKey(), "2015-06-01")
        val landing = Screens.start(Screens.launcher())
        Screens.idle(3500)
        val popup = shadowOf(Screens.app).latestPopupWindow
        val button = popup.contentView.findViewById<TextView>(landing.resources.getIdentifier("confirm_tv", "id", landing.packageName))
        assertEquals("OK", button.text.toString())
        button.performClick()
        assertEquals(GuideStartActivity::class.java.name, Screens.next(300).screen())
    }

    @Test
    fun accountBeingDeletedOnTheServerRoutesToTheDeletionScreen() {
        ApiManager.api.setAccountDelete().blockingFirst()
        try {
            Screens.start(Screens.launcher())
            TestServer.await { CommonConfig.instance.isAccountDeleting() }
            assertEquals(DeleteAccountActivity::class.java.name, Screens.next(3500).screen())
        } finally {
            ApiManager.api.cancelAccountDelete().blockingFirst()
            CommonConfig.instance.configData = null
        }
    }

    @Test
    fun withAppOpenAdsOnTheSplashAsksForAnAdAndWithNoneStillContinues() {
        CommonConfig.instance.configData = null
        CommonConfig.share().loadingOpenAd = false
        // What the manifest's androidx.startup provider does on a device (Robolectric runs no providers).
        AppInitializer.getInstance(Screens.app).initializeComponent(ProcessLifecycleInitializer::class.java)
        Screens.start(Screens.launcher())
        TestServer.await { CommonConfig.instance.configData != null }
        Thread.sleep(500) // the splash asks for the config twice: let the second answer land before turning ads on
        Screens.idle(0)
        val ads = """{"adTimingSwitch":[{"ifShow":true,"type":"open","placements":["open-unit"]}]}"""
        CommonConfig.instance.applyConfig(Gson().fromJson(ads, ConfigData::class.java))
        try {
            RxBus.get().post("SPLASH_AD_LOAD_ID", "")
            Screens.idle(300)
            assertTrue("no app-open ad requested", CommonConfig.share().loadingOpenAd)
            assertEquals(GuideStartActivity::class.java.name, Screens.next(3500).screen())
        } finally {
            CommonConfig.instance.configData = null
        }
    }

    @Test
    fun refusingTheTermsClosesEveryScreenAndEndsTheProcess() {
        Screens.start(Screens.launcher())
        val guide = Screens.start(Screens.next(3500))
        assertEquals("exit 0", Screens.exit { Screens.click(guide, "refuse") })
        assertTrue(guide.isFinishing)
    }

    @Test
    fun agreeingToTheTermsStoresConsentAndOpensLogin() {
        Screens.start(Screens.launcher())
        val guide = Screens.start(Screens.next(3500))
        Screens.click(guide, "agree")
        assertTrue(sp.getBoolean(CacheKeys.agreeKey, false) && sp.getBoolean(CacheKeys.homeKey, false))
        val login = Screens.next(0)
        assertEquals(SelectLoginActivity::class.java.name, login.screen())
        assertEquals(GuideKeys.guideStart, login.getStringExtra("STARTNAME"))
    }

    @Test
    fun signedInLaunchOpensTheHomePageWithTheLaunchExtras() {
        sp.putBoolean(CacheKeys.homeKey, true)
        CommonConfig.instance.isLoggedIn = true
        val home = route(Screens.launcher().putExtra("pushType", "chat"))
        assertEquals(HomeActivity::class.java.name, home.screen())
        val trampoline = Screens.start(home)
        assertTrue(trampoline.isFinishing)
        val page = Screens.next(0)
        assertEquals(HomePageActivity::class.java.name, page.screen())
        assertEquals("chat", page.getStringExtra("pushType"))
    }
}
