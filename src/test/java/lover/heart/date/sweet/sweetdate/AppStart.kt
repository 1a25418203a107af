package lover.heart.date.sweet.sweetdate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.stubserver.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): the stub server, the Application from the manifest, then the
 * LAUNCHER activity, as Android starts them. Walks from the splash through consent and a guest
 * login to the home page, printing each screen it reaches and saving a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.url
        }
    }

    private var shot = 0

    @Test
    fun startsFromTheLauncherThroughConsentAndGuestLoginToTheHomePage() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        var activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertEquals("LandingActivity", activity.javaClass.simpleName)
        activity = next(activity, Duration.ofSeconds(4))
        assertEquals("GuideStartActivity", activity.javaClass.simpleName)
        activity = next(click(activity, "agree"))
        assertEquals("SelectLoginActivity", activity.javaClass.simpleName)
        activity = next(click(activity, "guest_cl"))
        assertEquals("GuideSixActivity", activity.javaClass.simpleName)
        click(activity, "female_cl")
        click(activity, "select_age")
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        picker.findViewById<View>(id(activity, "confirm_tv")).performClick()
        activity.findViewById<EditText>(id(activity, "user_name")).setText("Ann")
        activity.findViewById<CheckBox>(id(activity, "terms_cb")).isChecked = true
        activity = next(click(activity, "tv_continue"))
        assertEquals("HomeActivity", activity.javaClass.simpleName)
        activity = next(activity)
        assertEquals("HomePageActivity", activity.javaClass.simpleName)
    }

    private fun id(activity: Activity, name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle(Duration.ofMillis(500))
        save(activity)
        return activity
    }

    private fun click(activity: Activity, name: String): Activity {
        val view = activity.findViewById<View>(id(activity, name))
        assertNotNull("$name on ${activity.javaClass.simpleName}", view)
        view.performClick()
        idle(Duration.ofMillis(300))
        return activity
    }

    private fun next(from: Activity, wait: Duration = Duration.ofMillis(500)): Activity {
        idle(wait)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull("no screen after ${from.javaClass.simpleName}", intent)
        return start(intent)
    }

    private fun idle(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${activity.javaClass.name} -> $file")
    }
}
