package lover.heart.date.sweet.sweetdate.hack

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.constants.CacheKeys
import app.crashreport.CrashHandler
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
        CommonConfig.getInstance().refreshConfig()
        TestServer.await { CommonConfig.getInstance().getConfigData() != null }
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
    fun crashHandlerPassesACrashOnToThePreviousHandler() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        var seen: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen = e }
        try {
            CrashHandler.enable()
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertTrue(seen === crash)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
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
}
