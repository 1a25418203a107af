package lover.heart.date.sweet.sweetdate.square

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.moments.MomentsFragment
import com.example.config.DeviceId
import app.network.ApiManager
import app.stubserver.TestServer
import com.example.config.model.CommonResponse
import com.example.config.model.square.SquareSendBean
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.square.details.SquareDetailsActivity
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import io.reactivex.Observer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The moments feed tab, posting a moment, a user's own moments and the moment notifications. */
@RunWith(RobolectricTestRunner::class)
class MomentJobsTest {

    @Before
    fun server() {
        TestServer.url
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean): T? {
        if (type.isInstance(root) && test(type.cast(root)!!)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    private fun contents() = ApiManager.api.getMoments("all", 0, 50).blockingFirst().itemList.map { it.content }

    /** The home page's moments tab, tapped in its bar as a user does; its entry [id] tapped once it shows; the screen [type] it opens. */
    private fun <T : AppCompatActivity> fromTab(id: Int, type: Class<T>): T {
        TestServer.config { configData != null } // as the start path leaves it
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        idle()
        find(home.window.decorView, TextView::class.java) { it.text == "moments" }!!.performClick()
        idle()
        TestServer.await { home.findViewById<View>(id)?.isShown == true }
        home.findViewById<View>(id).performClick()
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun postingAMomentFromTheMomentsTabPublishesItAndClosesTheScreen() {
        val activity = fromTab(R.id.square_post, SquareSendActivity::class.java)
        val root = activity.window.decorView
        find(root, EditText::class.java) { true }!!.setText("Hello from the beach")
        find(root, TextView::class.java) { it.text == "Post" }!!.performClick()
        TestServer.await { activity.isFinishing }
        assertTrue("Hello from the beach" in contents())
    }

    @Test
    fun postingScreenHasItsTitleAndBackClosesIt() {
        val activity = Robolectric.buildActivity(SquareSendActivity::class.java).setup().get()
        val root = activity.window.decorView
        assertNotNull(find(root, TextView::class.java) { it.text == "New moment" })
        find(root, TextView::class.java) { it.text == "Back" }!!.performClick()
        assertTrue(activity.isFinishing)
    }

    private fun post(text: String) {
        var posted = false
        ApiManager.addMoment(SquareSendBean().apply { content = text; momentType = "text" }, object : Observer<CommonResponse> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: CommonResponse) { posted = t.code == 0 }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
        TestServer.await { posted }
    }

    /** The id of my new moment with [text]. */
    private fun moment(text: String): String {
        post(text)
        return ApiManager.api.getMoments("all", 0, 50).blockingFirst().itemList.first { it.content == text }.id
    }

    /** Another user ([from]) comments on a moment, with the comment's fields in [json]; answers the comment's id. */
    private fun comment(momentId: String, from: String, json: String): String = com.google.gson.JsonParser.parseString(OkHttpClient().newCall(
        Request.Builder().url(TestServer.url + "v1/moment/comment?deviceId=$from").post("""{"momentId":"$momentId",$json}""".toRequestBody("application/json".toMediaType()))
            .build()).execute().body!!.string()).asJsonObject["data"].asJsonObject["id"].asString

    private fun details(id: String) = Robolectric.buildActivity(SquareDetailsActivity::class.java, Intent().putExtra("SQUARE_ID", id)).setup().get()

    @Test
    fun momentDetailsShowTheMomentAndTakeAComment() {
        val root = details(moment("Sunset")).window.decorView
        TestServer.await { find(root, TextView::class.java) { it.text.endsWith("\nSunset") } != null }
        find(root, EditText::class.java) { true }!!.setText("Lovely")
        find(root, TextView::class.java) { it.text == "Send" }!!.performClick()
        TestServer.await { find(root, TextView::class.java) { it.text.endsWith(": Lovely") } != null }
    }

    @Test
    fun aReportedCommentReachesTheServerAndLeavesTheMoment() {
        val id = moment("Report me")
        comment(id, "fan1", "\"content\":\"Rude words\"")
        val activity = details(id)
        val root = activity.window.decorView
        TestServer.await { find(root, TextView::class.java) { it.text.endsWith(": Rude words") } != null }
        find(root, TextView::class.java) { it.text == "Report" }!!.performClick()
        idle()
        val dialog = activity.supportFragmentManager.fragments[0].childFragmentManager.findFragmentByTag("CommentReportDialog")!!
        dialog.requireView().findViewById<View>(com.example.config.R.id.report).performClick()
        TestServer.await { find(root, TextView::class.java) { it.text.endsWith(": Rude words") } == null }
        assertTrue(app.stubserver.StubServer.reports().any { it["kind"] == "comment" })
    }

    @Test
    fun myReplyToAnotherUsersCommentNamesHim() {
        val id = moment("Sunrise")
        comment(id, "fan2", "\"content\":\"Early bird\"")
        val root = details(id).window.decorView
        TestServer.await { find(root, TextView::class.java) { it.text.endsWith(": Early bird") } != null }
        find(root, TextView::class.java) { it.text.endsWith(": Early bird") }!!.performClick()
        find(root, EditText::class.java) { true }!!.setText("Me too")
        find(root, TextView::class.java) { it.text == "Send" }!!.performClick()
        TestServer.await { find(root, TextView::class.java) { it.text.endsWith(": Me too") } != null }
        assertTrue(find(root, TextView::class.java) { it.text.endsWith(": Me too") }!!.text.endsWith(" > Guest fan2: Me too"))
    }

    @Test
    fun aCommentsRepliesOpenUnderIt() {
        val id = moment("Rain")
        val first = comment(id, "fan3", "\"content\":\"Wet\"")
        comment(id, "fan4", "\"content\":\"Cold\"")
        comment(id, "fan4", "\"content\":\"Very wet\",\"parentId\":\"$first\",\"rootParentId\":\"$first\",\"toDeviceId\":\"fan3\"")
        val list = find(details(id).window.decorView, RecyclerView::class.java) { true }!!
        TestServer.await { find(list, TextView::class.java) { it.text.endsWith(": Cold") } != null }
        find(list, TextView::class.java) { it.text.endsWith(": Wet") }!!.performClick()
        TestServer.await { list.adapter!!.itemCount == 3 }
        idle()
        val rows = (0 until 3).map { ((list.findViewHolderForAdapterPosition(it)!!.itemView as android.view.ViewGroup).getChildAt(0) as TextView).text.toString() }
        assertTrue(rows.toString(), rows[0].endsWith(": Wet") && rows[1].endsWith(" > Guest fan3: Very wet") && rows[2].endsWith(": Cold"))
    }

    @Test
    fun feedTabShowsMyMomentAndDeletesItAfterConfirmation() {
        post("My own moment")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = MomentsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = find(tab.requireView(), RecyclerView::class.java) { true }!!
        TestServer.await { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }
        val text = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.a2c)
        assertEquals(View.VISIBLE to "My own moment", text.visibility to text.text.toString())
        val count = list.adapter!!.itemCount
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.atv).performClick()
        idle()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.confirm_tv).performClick()
        TestServer.await { list.adapter!!.itemCount == count - 1 }
        assertTrue("My own moment" !in contents())
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.hint_deleted).visibility)
    }

    @Test
    fun aCommentNotificationFromTheMomentsTabShowsTheCommentAndOpensItsMoment() {
        post("Notify me")
        val id = ApiManager.api.getMoments("all", 0, 50).blockingFirst().itemList.first { it.content == "Notify me" }.id
        // Another user comments on my moment.
        val body = """{"momentId":"$id","content":"Nice pic"}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(TestServer.url + "v1/moment/comment?deviceId=fan1").post(body).build()).execute().close()
        val activity = fromTab(R.id.square_notification, SquareNotificationActivity::class.java)
        val list = find(activity.window.decorView, RecyclerView::class.java) { true }!!
        TestServer.await { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Nice pic", row.findViewById<TextView>(R.id.comment_tv).text.toString())
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SquareDetailsActivity::class.java.name to id, next.component!!.className to next.getStringExtra("SQUARE_ID"))
    }

    @Test
    fun profileMomentsOpenThatUsersListWithTheText() {
        post("On my profile")
        TestServer.config { configData != null } // as the start path leaves it
        Robolectric.buildActivity(HomePageActivity::class.java).setup() // the home page takes START_MOMENTS_ACTIVITY
        val app = RuntimeEnvironment.getApplication()
        val profile = Robolectric.buildActivity(AuthorDetailActivity::class.java, Intent(app, AuthorDetailActivity::class.java)
            .putExtra(AuthorFragment.userTypeKey, "real").putExtra(AuthorFragment.authorIdKey, DeviceId.deviceId)).setup().get()
        TestServer.await { profile.findViewById<View>(R.id.moments_block) != null }
        profile.findViewById<View>(R.id.moments_block).performClick()
        idle()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MomentsActivity::class.java.name }
        val moments = Robolectric.buildActivity(MomentsActivity::class.java, intent).setup().get()
        TestServer.await { find(moments.window.decorView, TextView::class.java) { it.id == R.id.a2c && it.isShown && it.text.toString() == "On my profile" } != null }
    }

    @Test
    fun scrollingToTheEndOfAUsersMomentsAddsTheNextPage() {
        repeat(12) { post("Page moment $it") }
        val total = ApiManager.api.getMyMoments("", "", 0, 100).blockingFirst().itemList.size
        val moments = Robolectric.buildActivity(MomentsActivity::class.java, Intent()).setup().get()
        val list = find(moments.window.decorView, RecyclerView::class.java) { true }!!
        TestServer.await { list.adapter!!.itemCount == 10 } // the first page
        TestServer.laidOut(list)
        var steps = 0
        while (list.adapter!!.itemCount == 10 && steps++ < 200) { list.scrollBy(0, 300); idle() }
        TestServer.await { list.adapter!!.itemCount == minOf(total, 20) }
    }
}
