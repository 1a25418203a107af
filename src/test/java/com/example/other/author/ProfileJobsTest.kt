package com.example.other.author

import android.os.Bundle
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Navigator
import app.network.ApiManager
import com.example.config.model.MomentsUser
import app.stubserver.StubServer
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.newplay.play.PlayActivityNew
import lover.heart.date.sweet.sweetdate.profile.EditProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

/** Profile jobs (C*): a host's profile, its report flow and editing my own profile, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : ServerJobs() {
    /** The host's profile as the lists open it (LikeFragment.startAuthorDetail). */
    private fun openProfile(host: String) = start(AuthorDetailActivity::class.java, Bundle().apply {
        putString(AuthorFragment.authorIdKey, host)
        putString(AuthorFragment.udidKey, host)
        putString(AuthorFragment.typeKey, "chatGirl")
    }).also { p -> TestServer.await { p.findViewById<TextView>(id("author_name"))?.text?.isNotEmpty() == true } }

    @Test
    fun hostProfileLoadsLikesAndOpensTheChat() {
        val profile = openProfile("host4")
        assertEquals("Host 4", profile.findViewById<TextView>(id("author_name")).text.toString())
        click(profile.window.decorView, "like")
        TestServer.await { ApiManager.api.getILike(0, 50).blockingFirst().itemList.any { it.authorId == "host4" } }
        // The like clip (author_like.svga) plays once; its end hides it and shows the like button again.
        val clip = profile.findViewById<SVGAImageView>(id("to_follow"))
        for (i in 0 until 50) { if (clip.videoItem != null && clip.visibility == View.INVISIBLE) break; Thread.sleep(10); idle(100) }
        assertEquals(10, clip.videoItem!!.frames)
        assertEquals(View.INVISIBLE, clip.visibility)
        assertEquals(View.VISIBLE, profile.findViewById<View>(id("like")).visibility)
        click(profile.window.decorView, "message")
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, next.component!!.className)
        assertEquals("host4", next.getStringExtra(ChatDetailActivity.param1Key))
    }

    @Test
    fun hostProfileShowsAllHerVideos() {
        val profile = openProfile("host6")
        val videos = profile.findViewById<RecyclerView>(id("list"))
        TestServer.await { videos.adapter?.itemCount == ApiManager.api.chatGirlInfo("host6", 0, false).blockingFirst().count }
    }

    /** Play sells the user a week of VIP (a receipt signed with a key the server is set to trust). */
    private fun buyVip() {
        TestServer.config { getChatProducts() != null }
        val sku = CommonConfig.instance.getChatProducts()!!.VIP[0]
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        System.setProperty("app.play.publicKey", Base64.getEncoder().encodeToString(keys.public.encoded))
        val order = "GPA.${System.nanoTime()}"
        val json = """{"orderId":"$order","productId":"${sku.goodsId}","purchaseState":0}"""
        val sign = Base64.getEncoder().encodeToString(Signature.getInstance("SHA1withRSA").run { initSign(keys.private); update(json.toByteArray()); sign() })
        val paid = try { ApiManager.api.purchase(DeviceId.deviceId, json, sign, order, "${sku.id}", "", sku.type, false, sku.goodsId, "", "").blockingFirst().data }
            finally { System.clearProperty("app.play.publicKey") }
        TestServer.config { getVipExpireTime() == paid.vipExpireTime } // his VIP comes with the config, as at start
    }

    @Test
    fun aVipsTapOnHerVideoOpensIt() {
        buyVip()
        val profile = openProfile("host7")
        val videos = profile.findViewById<RecyclerView>(id("list"))
        TestServer.await { (videos.adapter?.itemCount ?: 0) > 0 }
        TestServer.laidOut(videos).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id("thumb")).performClick()
        assertEquals(PlayActivityNew::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun reportFromTheProfileReachesTheServer() {
        val profile = openProfile("host8")
        click(profile.window.decorView, "report")
        click(shadowOf(app).latestPopupWindow.contentView, "report_tv")
        val form = shadowOf(app).latestPopupWindow.contentView
        form.findViewById<RadioButton>(id("violence")).isChecked = true
        click(form, "report")
        TestServer.await { StubServer.reports().any { it["id"] == "host8" && it["reason"] == "violence" } }
    }

    @Test
    fun editedNicknameIsSavedOnTheServer() {
        val edit = start(EditProfileActivity::class.java, Bundle())
        edit.findViewById<EditText>(id("et_nickname")).setText("Captain")
        click(edit.window.decorView, "save")
        TestServer.await { ApiManager.api.getProfile().blockingFirst().data.nickname == "Captain" }
        TestServer.await { edit.isFinishing }
    }

    @Test
    fun editFormShowsTheMePagesNameAndSavingTheAgeKeepsIt() {
        ApiManager.api.setProfile("", "Ann", "", "").blockingFirst() // the name given at sign-up
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val me = lover.heart.date.sweet.sweetdate.profile.ui.profile.ProfileFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        TestServer.await { idle(); me.requireView().findViewById<TextView>(id("name")).text.toString() == "Ann" }
        val edit = start(EditProfileActivity::class.java, Bundle())
        assertEquals("Ann", edit.findViewById<EditText>(id("et_nickname")).text.toString())
        edit.findViewById<EditText>(id("et_age")).setText("27")
        click(edit.window.decorView, "save")
        TestServer.await { edit.isFinishing }
        assertEquals("Ann", ApiManager.api.getProfile().blockingFirst().data.nickname)
    }

    @Test
    fun realUsersProfileShowsThatUser() {
        val other = "real${System.nanoTime()}"
        java.net.URL("${TestServer.url}v1/user/profile?deviceId=$other").readText() // another user of the app, on its own device
        val from = start(EditProfileActivity::class.java, Bundle())
        Navigator.openAuthorDetail(from, MomentsUser(other, other, "real", "male", "", "", "", "", false, ""))
        val profile = Robolectric.buildActivity(AuthorDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestServer.await { profile.findViewById<TextView>(id("user_name"))?.text?.toString() == "Guest ${other.takeLast(4)}" }
    }

    @Test
    fun myOwnProfileShowsTheAgeSetInEditProfileAndMyCountry() {
        val edit = start(EditProfileActivity::class.java, Bundle())
        edit.findViewById<EditText>(id("et_age")).setText("27")
        click(edit.window.decorView, "save")
        TestServer.await { edit.isFinishing }
        val me = com.example.config.DeviceId.getDeviceId()
        Navigator.openAuthorDetail(edit, MomentsUser(me, me, "real", "male", "", "", "", "", false, ""))
        val profile = Robolectric.buildActivity(AuthorDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestServer.await { profile.findViewById<TextView>(id("age"))?.text?.toString() == "27" }
        // The country of the locale the app sends (en-us).
        assertEquals("US", profile.findViewById<TextView>(id("location")).text.toString())
    }

    @Test
    fun feedbackFormReachesTheServer() {
        val form = start(ReportActivity::class.java, Bundle())
        form.findViewById<EditText>(id("edit_1")).setText("The coins I bought never arrived")
        click(form.window.decorView, "send")
        TestServer.await { StubServer.reports().any { it["kind"] == "feedback" && it["text"] == "The coins I bought never arrived" } }
    }

    @Test
    fun aVipUnlocksHerGalleryWithoutCoinsAndHerWhatsappStillCosts() {
        val me = DeviceId.deviceId
        DeviceId.setDeviceId("fresh${System.nanoTime()}") // a new user: no VIP, her gallery locked past its free items
        try {
            TestServer.config { !isVip() && unlockedItemCount() > 0 }
            val videos = openProfile("host9").findViewById<RecyclerView>(id("list"))
            TestServer.await { (videos.adapter?.itemCount ?: 0) > 0 }
            TestServer.laidOut(videos).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id("thumb")).performClick()
            val player = Robolectric.buildActivity(PlayActivityNew::class.java, shadowOf(app).nextStartedActivity).setup().get()
            buyVip()
            val coins = TestServer.coins(200)
            val masked = CommonConfig.instance.getFreeVideoCount() // the player's first item past her free ones
            val list = player.findViewById<RecyclerView>(id("list")).apply { scrollToPosition(masked) }
            val cover = { TestServer.laidOut(list).findViewHolderForAdapterPosition(masked)!!.itemView.findViewById<View>(id("mask")) }
            assertEquals(View.VISIBLE, cover().visibility)
            cover().performClick()
            TestServer.await { cover().visibility == View.GONE }
            assertEquals(coins, TestServer.coins())
            assertEquals(null, ApiManager.api.chatGirlInfo("host9", 0, false).blockingFirst().girlInfo.whatsAppNum)
        } finally {
            DeviceId.setDeviceId(me) // the shared account again for the tests after
        }
    }

    @Test
    fun galleryVideosPlayWhatTheServerServes() {
        val videos = ApiManager.api.chatGirlInfo("host5", 0, false).blockingFirst().itemList
        val played = java.net.URL(videos[0].playUrlList[0]).openConnection() as java.net.HttpURLConnection
        assertEquals(200, played.responseCode)
        // A video sent with no play URL still reads index 0: Gson never runs the class body.
        val bare = com.google.gson.Gson().fromJson("""{"id":1,"playUrlList":[]}""", com.example.config.model.Video::class.java)
        assertEquals("", bare.playUrlList[0])
    }
}
