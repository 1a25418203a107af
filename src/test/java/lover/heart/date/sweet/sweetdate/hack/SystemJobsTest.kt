package lover.heart.date.sweet.sweetdate.hack

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.constants.CacheKeys
import app.analytics.EventTracker
import app.crashreport.CrashHandler
import android.widget.TextView
import android.content.ContentProvider
import com.facebook.internal.instrument.InstrumentUtility
import lover.heart.date.sweet.sweetdate.R
import com.example.config.LinkClickUtils
import com.example.config.sevendaystask.SevenDaysTaskActivity
import com.example.config.web.JavascriptBridge
import com.example.config.web.WebActivity
import android.webkit.WebView
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import com.example.config.CommonConfig
import com.example.config.SpUtils
import app.stubserver.TestServer
import com.example.config.coin.AddActivity
import lover.heart.date.sweet.sweetdate.home.HomeFragment
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import lover.heart.date.sweet.sweetdate.profile.AloneRankActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** System broadcasts, the daily reminder and link routing. */
@RunWith(RobolectricTestRunner::class)
class SystemJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun server() {
        TestServer.url
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun dailyReminderIsScheduledAtStartAndItsAlarmPostsTheNotification() {
        val alarm = alarms.scheduledAlarms.single()
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > AlarmManager.INTERVAL_DAY - 60_000)
        app.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        idle()
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertNotNull(notification.contentIntent)
        // The footer: the app's name, a space, the time.
        val time = notification.contentView.apply(app, null).findViewById<TextView>(app.resources.getIdentifier("time", "id", app.packageName))
        assertTrue(time.text.toString(), time.text.matches(Regex("${app.getString(R.string.app_name)} \\d\\d:\\d\\d")))
    }

    @Test
    fun alarmBroadcastWithNoActionIsOnlyLogged() {
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java))
        idle()
        assertTrue(ShadowLog.getLogsForTag("lover.heart.date.sweet.sweetdate.hack.AlarmReceiver").any { it.msg == "onReceive: null" })
    }

    @Test
    fun bootBroadcastSchedulesTheReminderAgain() {
        val am = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarms.scheduledAlarms.forEach { am.cancel(it.operation) }
        assertNull(alarms.nextScheduledAlarm)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun pushPathAndDeepLinkRouteToTheirScreens() {
        TestServer.config { getConfigData() != null }
        // The app is alive: a push tap reaches the home page as a new intent.
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        idle()
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        home.newIntent(Intent(app, HomePageActivity::class.java).putExtra(HomeFragment.pathKey, "/coin"))
        idle()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), AddActivity::class.java.name in started)

        home.newIntent(Intent(app, HomePageActivity::class.java).setData(Uri.parse("app://open/rank")))
        idle()
        val next = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(next.toString(), AloneRankActivity::class.java.name in next)
    }

    @Test
    fun crashHandlerIsInstalledAtStartAndSavesACrashFromTheFacebookSdkAndPassesItOn() {
        idle() // the start's delayed crash-reporting setup
        // The one handler the app installs (the JVM's default handler outlives each test's app).
        val installed = CrashHandler::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null) as CrashHandler?
        assertNotNull(installed)
        // The handler it wrapped at start is the one a crash goes on to.
        val wrapped = CrashHandler::class.java.getDeclaredField("defaultHandler").apply { isAccessible = true }
        var seen: Throwable? = null
        val previous = wrapped.get(installed)
        wrapped.set(installed, Thread.UncaughtExceptionHandler { _, e -> seen = e })
        try {
            // As Android does at launch, the provider the manifest declares starts the Facebook SDK.
            val fb = app.packageManager.resolveContentProvider("${app.packageName}.FacebookInitProvider", 0)!!
            @Suppress("UNCHECKED_CAST") Robolectric.setupContentProvider(Class.forName(fb.name) as Class<ContentProvider>, fb.authority)
            // Thrown inside the Facebook SDK.
            val crash = IllegalStateException("boom").apply { stackTrace = arrayOf(StackTraceElement("com.facebook.appevents.AppEventsLogger", "logEvent", "AppEventsLogger.kt", 1)) }
            installed!!.uncaughtException(Thread.currentThread(), crash)
            assertTrue(seen === crash)
            assertEquals(1, InstrumentUtility.listExceptionReportFiles().size)
        } finally {
            wrapped.set(installed, previous)
        }
    }

    @Test
    fun analyticsSwitchFromTheConfigLetsClickEventsReachTheSdk() {
        CommonConfig.getInstance().configData = null
        TestServer.config { getConfigData() != null }
        assertTrue(SpUtils.getDefault().getBoolean(CacheKeys.CacheKeyHolder.sensorsEnabledKey, false))
        EventTracker.getInstance().trackClick(JSONObject().put("element_content", "Share"))
        TestServer.await { SensorsDataAPI.sharedInstance().trackedEvents.any { it.properties.optString("element_content") == "Share" } }
    }

    @Test
    fun rewardLinkAndTheWebPagesProfileActionOpenTheirScreens() {
        TestServer.config { getConfigData() != null }
        Robolectric.buildActivity(HomePageActivity::class.java).setup()
        idle()
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        LinkClickUtils.handleLinkClick(null, "app://open/reward")
        idle()
        assertEquals(SevenDaysTaskActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val page = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("URL", TestServer.url + "terms/user")).setup().get()
        val web = page.findViewById<WebView>(app.resources.getIdentifier("webView", "id", app.packageName))
        (shadowOf(web).getJavascriptInterface("jsInterface") as JavascriptBridge).jsCallNative("""{"action":"girlProfile","udid":"host3","nickname":"Host 3","avatar":""}""")
        idle()
        val profile = shadowOf(app).nextStartedActivity
        assertEquals(AuthorDetailActivity::class.java.name, profile.component!!.className)
        assertEquals("host3", profile.getStringExtra(AuthorFragment.udidKey))
    }

    @Test
    fun newPushTokenIsSentAndKept() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onNewToken("token-42")
        TestServer.await { SpUtils.getInstances().getString(CacheKeys.CacheKeyHolder.tokenKey) == "token-42" }
    }

    @Test
    fun keepAliveServiceSetsItsAlarmAndTheReceiverRestartsTheService() {
        Robolectric.buildService(AlarmService::class.java).create().startCommand(0, 1)
        val alarm = alarms.scheduledAlarms.single { it.triggerAtTime < System.currentTimeMillis() + 10_000 }
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        com.example.config.config.AlarmReceiver().onReceive(app, Intent())
        assertEquals(com.example.config.config.AlarmService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun keepAliveServiceRestartedByTheSystemWithNoIntentSetsItsAlarmAgain() {
        for ((type, receiver) in keepAliveServices) {
            val service: android.app.Service = Robolectric.buildService(type).create().get()
            service.onStartCommand(null, 0, 1) // a sticky service is started again with no intent
            assertTrue(alarms.scheduledAlarms.any { shadowOf(it.operation).savedIntent.component!!.className == receiver.name })
        }
    }

    @Test
    fun keepAliveServiceShowsItsForegroundNotificationWithAnIcon() {
        for ((type, _) in keepAliveServices) {
            val service = Robolectric.buildService(type).create().get()
            assertNotNull(shadowOf(service).lastForegroundNotification.smallIcon)
        }
    }

    private val keepAliveServices = listOf(AlarmService::class.java to AlarmReceiver::class.java,
        com.example.config.config.AlarmService::class.java to com.example.config.config.AlarmReceiver::class.java)
}
