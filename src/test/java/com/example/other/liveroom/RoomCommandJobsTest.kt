package com.example.other.liveroom

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.BackpackDialog
import app.dialog.CollectCoinsDialog
import app.dialog.CollectResultDialog
import app.dialog.CouponDialog
import app.dialog.TransparentWebDialog
import app.dialog.WebDialog
import app.dialog.WhatsappInputDialog
import app.melrefen.MelreFenDialog
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import app.navigation.Navigator
import app.stubserver.StubServer
import app.stubserver.TestServer
import app.stubserver.TestServer.coins
import app.stubserver.TestServer.laidOut
import app.stubserver.TestServer.srv
import app.stubserver.TestServer.until
import com.example.coin.ui.add.CouponActivity
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.model.GirlList
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.UserInfo
import com.example.other.R
import com.example.other.play.PlayVideoNewActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.entity.ZegoUser
import lover.heart.date.sweet.sweetdate.backpack.calls.FreeOrDiscountActivity
import lover.heart.date.sweet.sweetdate.home.HomeFragment
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Server commands in a live room: each opens its dialog, and the dialog's action reaches the stub server. */
@RunWith(RobolectricTestRunner::class)
class RoomCommandJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun started() = shadowOf(app).nextStartedActivity
    private lateinit var homePage: ActivityController<HomePageActivity>
    private val home get() = homePage.get()

    /** The home page, then [host]'s room opened from it as the live list does, once the server let us in and the engine joined. */
    private fun enter(host: String): LiveRoomActivity {
        CommonConfig.instance.isLoggedIn = true
        TestServer.config { getLiveGiftList() != null }
        homePage = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        idle()
        generateSequence { started() }.count()
        Navigator.openLiveRoom(LiveRecommendItem().apply { streamerInfo = UserInfo().apply { udid = host; nickname = host } }, home, "live_list")
        val room = Robolectric.buildActivity(LiveRoomActivity::class.java, started()).setup().get()
        TestServer.await { room.enterLive != null && ZegoExpressEngine.getEngine()!!.rooms["room-$host"] == ZegoRoomState.CONNECTED }
        return room
    }

    /** The server's command [json], delivered in [host]'s room through the engine. */
    private fun command(host: String, json: String) = ZegoExpressEngine.getEngine()!!.deliver("room-$host", ZegoUser("server"), json, true)

    /** The dialog of type [D] the room shows, once its views are up. */
    private inline fun <reified D : DialogFragment> shown(room: LiveRoomActivity): D {
        until { room.supportFragmentManager.fragments.any { it is D && it.view != null } }
        return room.supportFragmentManager.fragments.filterIsInstance<D>().single()
    }

    @Test
    fun aCouponGivenInTheRoomShowsAndThenListsInMyCoupons() {
        val room = enter("host1")
        assertTrue(StubServer.give(DeviceId.deviceId, "giveCoupon"))
        val dialog = shown<CouponDialog>(room)
        assertEquals("$3.0 off", dialog.requireView().findViewById<TextView>(R.id.tv_coupon_dialog_desc).text.toString())
        until { CommonConfig.instance.getCouponList().any { it.title == "$3.0 off" } }
        dialog.requireView().findViewById<View>(R.id.tv_coupon_dialog_receive).performClick()
        val mine = Robolectric.buildActivity(CouponActivity::class.java, started()).setup().get()
        val list = laidOut(mine.findViewById(R.id.rv_coupon_list))
        assertTrue((0 until list.adapter!!.itemCount).any { i -> texts(list.findViewHolderForAdapterPosition(i)!!.itemView).contains("$3.0 off") })
    }

    @Test
    fun thePhoneCodeCommandsFreeCoinsAreCreditedOnTheServer() {
        val room = enter("host2")
        val before = coins()
        command("host2", """{"type":"phoneAndFreeCoins","data":{"title":"Free coins","desc":"Verify your phone","coins":30}}""")
        val view = shown<CollectCoinsDialog>(room).requireView()
        val phone = "+14155552688"
        view.findViewById<AutoCompleteTextView>(R.id.et_phone).setText(phone)
        view.findViewById<View>(R.id.tv_get_code).performClick()
        TestServer.await { StubServer.sentCode(phone) != null }
        view.findViewById<AutoCompleteTextView>(R.id.et_code).setText(StubServer.sentCode(phone))
        view.findViewById<View>(R.id.tv_receive).performClick()
        val result = shown<CollectResultDialog>(room).requireView()
        assertTrue(result.findViewById<TextView>(R.id.coin_collect).text.startsWith("30 "))
        assertEquals(before + 30, coins())
    }

    @Test
    fun thePhoneNumberAskedForIsBoundOnTheServer() {
        val room = enter("host4")
        command("host4", """{"type":"enterPhoneNo","data":{"message":"Bind your WhatsApp for a gift"}}""")
        val view = shown<WhatsappInputDialog>(room).requireView()
        assertEquals("Bind your WhatsApp for a gift", view.findViewById<TextView>(R.id.tv_content).text.toString())
        view.findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account).setText("+14155550177")
        view.findViewById<View>(R.id.tv_submit).performClick()
        TestServer.await { StubServer.phone(DeviceId.deviceId) == "+14155550177" }
    }

    @Test
    fun aBackpackCardSentInTheRoomIsUsedOnACallFromItsDialog() {
        val room = enter("host7")
        assertTrue(StubServer.give(DeviceId.deviceId, "sendBackpackCard"))
        val view = shown<BackpackDialog>(room).requireView()
        val card = CommonConfig.instance.backpackCard!!.first()
        assertEquals(card.cardName, view.findViewById<TextView>(R.id.dialog_title).text.toString())
        view.findViewById<View>(R.id.dialog_button).performClick()
        idle()
        val hosts = Robolectric.buildActivity(FreeOrDiscountActivity::class.java, started()).setup().get()
        val list = hosts.findViewById<PullLoadMoreRecyclerView>(hosts.resources.getIdentifier("listRv", "id", hosts.packageName)).recyclerView
        TestServer.await { (list.adapter?.itemCount ?: 0) > 0 }
        laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(hosts.resources.getIdentifier("ayq", "id", hosts.packageName)).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ok).performClick()
        Robolectric.buildActivity(PlayVideoNewActivity::class.java, started()).setup()
        TestServer.await { srv("v1/backpack/history").getAsJsonArray("allCardList").any { it.asJsonObject["id"].asInt == card.id && it.asJsonObject["cardStatus"].asString == "used" } }
    }

    @Test
    fun theHotHostsCommandShowsTheServersHotListOnTheHomePage() {
        val room = enter("host8")
        homePage.pause().stop() // as Android leaves the home page under the room in front
        val fetched = mutableListOf<GirlList>()
        val listener = object { @Subscribe(tags = [Tag("SHOW_HOT_GIRL")]) fun on(list: GirlList) { fetched.add(list) } }
        RxBus.get().register(listener)
        command("host8", """{"type":"recMelreFen","data":{}}""")
        until { fetched.isNotEmpty() } // the hot list reached the stopped home page
        idle()
        RxBus.get().unregister(listener)
        room.finish()
        homePage.restart().resume()
        val homeFragment = home.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        until { homeFragment.childFragmentManager.fragments.any { it is MelreFenDialog } }
        val dialog = homeFragment.childFragmentManager.fragments.filterIsInstance<MelreFenDialog>().single()
        val hot = srv("v1/girl/hot").getAsJsonArray("itemList").map { it.asJsonObject["udid"].asString }
        assertEquals(hot, dialog.adapter.data.map { it.udid })
    }

    @Test
    fun bothWebPopsShowTheStubsPageAtTheirAddress() {
        val room = enter("host10")
        val pop = TestServer.url + "terms/privacy"
        val web = TestServer.url + "terms/user"
        command("host10", """{"type":"popWoindow","data":{"uri":"$pop"}}""")
        assertEquals(pop, shadowOf(shown<TransparentWebDialog>(room).requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        command("host10", """{"type":"popWebWindow","data":{"webUrl":"$web"}}""")
        assertEquals(web, shadowOf(shown<WebDialog>(room).requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(java.net.URL(web).readText().contains("User Terms"))
    }

    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
}
