package app.rank

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.stubserver.TestServer
import lover.heart.date.sweet.sweetdate.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rank page's tab strip (MagicIndicator) and its pager drive each other. */
@RunWith(RobolectricTestRunner::class)
class GirlRankFragmentTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    // Where the indicator draws its line.
    private fun line(navigator: CommonNavigator): RectF {
        val drawn = RectF()
        (navigator.pagerIndicator as View).draw(object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) = drawn.set(rect)
        })
        return drawn
    }

    @Test
    fun tabClickTurnsThePageAndSwipeMovesTheIndicator() {
        TestServer.url // the pages fetch their rankings
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = GirlRankFragment.newInstance(null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.pager)
        val navigator = fragment.requireView().findViewById<MagicIndicator>(R.id.rank_tab).navigator as CommonNavigator
        assertEquals(2, navigator.titleContainer.childCount)

        (navigator.getPagerTitleView(1) as View).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        val onSecond = line(navigator)
        assertEquals(navigator.titleContainer.getChildAt(1).left.toFloat(), onSecond.left)

        pager.beginFakeDrag()
        pager.fakeDragBy(pager.width.toFloat())
        pager.endFakeDrag()
        idle()
        assertEquals(0, pager.currentItem)
        assertTrue(line(navigator).left < onSecond.left)
    }
}
