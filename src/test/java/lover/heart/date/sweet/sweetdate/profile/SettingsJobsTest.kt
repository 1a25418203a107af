package lover.heart.date.sweet.sweetdate.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.content.Intent
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.UpdateDialogFragment
import app.review.InAppReviewHelper
import com.example.config.ShareHelper
import com.example.config.model.CommandModel
import com.example.config.web.JavascriptBridge
import com.google.gson.Gson
import com.example.config.web.WebActivity
import app.network.ApiManager
import app.stubserver.StubServer
import app.stubserver.TestServer
import com.brasabex.video.live.MatchStartFragment
import com.brasabex.video.live.live.LiveActivity
import lover.heart.date.sweet.sweetdate.profile.ui.profile.ProfileFragment
import com.example.config.CommonConfig
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.deleteaccount.DeleteAccountActivity
import lover.heart.date.sweet.sweetdate.guide.GirlEnterActivity
import lover.heart.date.sweet.sweetdate.guide.VideoRecordActivity
import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.example.config.ZegoEngineManager
import im.zego.zegoexpress.ZegoExpressEngine
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Settings, the blocked list and account deletion. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @Before
    fun server() {
        TestServer.url
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun confirm() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        .findViewById<View>(R.id.confirm_tv).performClick()

    @Test
    fun settingsTurnSmsOffAfterConfirmationAndOpenTheBlockedList() {
        ApiManager.api.setSms("open").blockingFirst()
        val activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.sms_status_iv).performClick()
        idle()
        confirm()
        TestServer.await { !activity.smsEnabled }
        assertFalse(ApiManager.api.getConfigInfo().blockingFirst().smsNotify)

        activity.findViewById<View>(R.id.blocked_list_ll).performClick()
        assertEquals(BlockedListActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun blockedListUnblocksAHost() {
        ApiManager.api.block("host5", "chatGirl", "block").blockingFirst()
        val activity = Robolectric.buildActivity(BlockedListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rank_list)
        TestServer.await { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Host 5", row.findViewById<TextView>(R.id.adr).text.toString())
        row.findViewById<View>(R.id.ans).performClick()
        idle()
        confirm()
        TestServer.await { list.adapter!!.itemCount == 0 }
        assertTrue(ApiManager.api.getBlocklist(0, 20).blockingFirst().itemList.isNullOrEmpty())
    }

    @Test
    fun deleteAccountAfterTickingTheNoticeThenCancel() {
        val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        TestServer.await { activity.findViewById<TextView>(R.id.secret_code).text.isNotEmpty() }
        activity.findViewById<View>(R.id.read_iv).performClick()
        activity.findViewById<View>(R.id.delete_btn).performClick()
        idle()
        confirm()
        TestServer.await { activity.findViewById<View>(R.id.delete_cl).visibility == View.VISIBLE }
        assertTrue(CommonConfig.getInstance().isAccountDeleting())
        assertTrue(ApiManager.api.getAccountDelete().blockingFirst().data!!.deleteProcess == true)
        // The config fetched meanwhile (as at a launch) says the account is in its deletion period.
        TestServer.config { configData?.isDeletedAccountPeriod == true }

        activity.findViewById<View>(R.id.cancel_logout).performClick()
        TestServer.await { activity.findViewById<View>(R.id.unDelete_cl).visibility == View.VISIBLE }
        // What the next launch reads to choose between the deletion screen and home.
        assertFalse(CommonConfig.getInstance().isAccountDeleting())
    }

    @Test
    fun profileOffersBecomeAHostAndTheAuditCarriesTheVideoAndCoverInTheirFields() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val profile = ProfileFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        idle()
        val list = profile.requireView().findViewById<RecyclerView>(R.id.profile_list)
        // Each row as the list binds it.
        val adapter = list.adapter!!
        val rows = (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView }
        val row = rows.first { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Become a host" }
        row.performClick()
        idle()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.go_tv).performClick()
        assertEquals(GirlEnterActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // The recorded video and its cover, as the recording screen hands them on, go up and into the audit.
        val enter = Robolectric.buildActivity(GirlEnterActivity::class.java).setup().get()
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val video = java.io.File(dir, "selfie.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val cover = java.io.File(dir, "selfie.jpg").apply { writeBytes(ByteArray(32) { it.toByte() }) }
        GirlEnterActivity::class.java.getDeclaredMethod("uploadVideo", String::class.java, String::class.java, String::class.java,
            Int::class.java, Int::class.java, Long::class.java, Int::class.java).apply { isAccessible = true }
            .invoke(enter, video.path, cover.path, video.path, 720, 1280, 6L, 2)
        // Both are up: step two shows; the country picked there goes with the audit on Submit.
        TestServer.await { enter.findViewById<View>(R.id.enter_cl2).visibility == View.VISIBLE }
        enter.findViewById<View>(R.id.country_enter2_ll).performClick()
        val picker = ShadowDialog.getLatestDialog()
        fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        views(picker.window!!.decorView).filterIsInstance<android.widget.NumberPicker>().single().value = 1
        views(picker.window!!.decorView).filterIsInstance<android.widget.Button>().last().performClick()
        assertEquals("Saudi Arabia", enter.findViewById<TextView>(R.id.country_enter2_tv).text.toString())
        assertFalse(StubServer.reports().any { it["kind"] == "audit" })
        enter.findViewById<View>(R.id.ok_enter2_tv).performClick()
        TestServer.await { StubServer.reports().any { it["kind"] == "audit" } }
        val audit = StubServer.reports().last { it["kind"] == "audit" }
        assertTrue(audit.toString(), audit["videoUrl"]!!.contains(".mp4") && audit["imgUrl"]!!.contains(".jpg"))
        assertEquals("Saudi Arabia", audit["country"])
    }

    @Test
    fun shareIsOfferedOnTheMatchStartPageWhenTheFreeMatchesRunOut() {
        CommonConfig.getInstance().refreshRoomStatus() // as the home page does: the server offers sharing
        TestServer.await { CommonConfig.getInstance().isRecommendShareEnabled() }
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, MatchStartFragment.newInstance()).commitNow()
        // Two of the day's three free matches are used already; the random match takes the last.
        repeat(2) { ApiManager.api.matchUser("female", "").blockingFirst() }
        Robolectric.buildActivity(LiveActivity::class.java).setup()
        TestServer.await { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.findViewById<View>(R.id.sharing_bt1_ll) != null }
    }

    @Test
    fun webPageLoadsItsUrlAndClosesWhenThePageAsks() {
        val url = TestServer.url + "terms.html"
        val activity = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("URL", url)).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals(url, web.lastLoadedUrl)
        (web.getJavascriptInterface("jsInterface") as JavascriptBridge).jsCallNative("""{"action":"closePage"}""")
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun updatePromptOpensTheStorePage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = Gson().fromJson("""{"type":"update","data":{"title":"New version","desc":"Faster calls","bundleId":"com.example.next"}}""", CommandModel::class.java)
        val dialog = UpdateDialogFragment.newInstance(model).apply { show(activity.supportFragmentManager, "update") }
        idle()
        assertEquals("New version", dialog.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.requireView().findViewById<View>(R.id.btn_to_app_store).performClick()
        idle()
        assertEquals("http://play.google.com/store/apps/details?id=com.example.next",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun shareSendsTheInviteLinkThroughTheChooser() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShareHelper.share(activity, "42")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("share/app?udid="))
    }

    @Test
    fun storeReviewIsNotLaunchedWithoutThePlayStore() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InAppReviewHelper.prepare(activity)
        idle()
        assertFalse(InAppReviewHelper.launchReviewFlow(activity) {})
    }

    @Test
    fun hostApplicationStartsTheSelfieRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(GirlEnterActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.continue_enter1_tv).performClick()
        idle()
        assertEquals(VideoRecordActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun leavingTheSelfieScreenWhileRecordingStopsPublishing() {
        val record = Robolectric.buildActivity(VideoRecordActivity::class.java).setup()
        record.get().findViewById<View>(R.id.control_iv).performClick()
        assertTrue(ZegoExpressEngine.getEngine()!!.publishing.isNotEmpty())
        record.pause().stop().destroy()
        assertTrue(ZegoExpressEngine.getEngine()!!.publishing.isEmpty())
    }

    @Test
    fun recordOnAFreshStartPreviewsAndWritesTheClipAndItsUploadShowsStepTwo() {
        ZegoExpressEngine.destroyEngine(); ZegoEngineManager.engine = null // no call or room made an engine yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val enter = Robolectric.buildActivity(GirlEnterActivity::class.java).setup().get()
        enter.findViewById<View>(R.id.continue_enter1_tv).performClick()
        idle()
        val asked = shadowOf(enter).nextStartedActivityForResult
        val record = Robolectric.buildActivity(VideoRecordActivity::class.java, asked.intent).setup().get()
        assertTrue(ZegoExpressEngine.getEngine()!!.previewCanvas != null)
        record.findViewById<View>(R.id.control_iv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)) // the 10 s limit stops the recording
        val clip = record.filePath!!
        assertTrue(java.io.File(clip).exists())
        record.findViewById<View>(R.id.ok_iv).performClick()
        // What the clip's metadata gives: its length and the frame that becomes the cover.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
        ShadowMediaMetadataRetriever.addFrame(clip, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        shadowOf(enter).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(record).resultIntent)
        TestServer.await { enter.findViewById<View>(R.id.enter_cl2).visibility == View.VISIBLE }
        assertEquals(View.GONE, enter.findViewById<View>(R.id.enter_cl1).visibility)
    }
}
