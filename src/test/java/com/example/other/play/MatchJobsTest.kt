package com.example.other.play

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.stubserver.StubServer
import app.stubserver.TestServer
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.brasabex.video.live.R
import com.brasabex.video.live.live.LiveActivity
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.log.umeng.log.SensorsLogSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import im.zego.zegoexpress.ZegoExpressEngine
import app.stubserver.TestServer.coins
import app.stubserver.TestServer.srv
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The random match screen: searching, connecting, her call, gifts, follow, WhatsApp, coins and hang-up. */
@RunWith(RobolectricTestRunner::class)
class MatchJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)

    /** Opens the match screen as the Match tab's Start does (gender "female"). */
    private fun matchScreen(): LiveActivity {
        TestServer.config { isCoinsEnabled() }
        return Robolectric.buildActivity(LiveActivity::class.java, Intent().putExtra("data", "female")).setup().get()
    }

    /** Gives the user [n] coins, on the server and in the app. */
    private fun setCoins(n: Int) {
        srv("v1/coin/update", "action" to "decrease", "num" to coins(), "type" to "test", "orderId" to "")
        coins(n)
        CommonConfig.instance.setCoins(n)
    }

    @Test
    fun searchingThenConnectingThenHerCallShowsHerNameAndTime() {
        setCoins(1000) // a paid match (once today's free ones are used up) runs
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        // The next match (as after a connect timeout) searches, then connects to her.
        live.hangUp()
        live.initLoading()
        assertNotNull(live.findViewById<View>(R.id.searching_anim_view))
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.match_state).visibility)
        TestServer.await { live.isTimerRunning() }
        val name = live.videoCallBean!!.nickname
        // The connecting state showed her, then gave way to the call.
        assertEquals(name, live.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals(View.GONE, live.findViewById<View>(R.id.match_state).visibility)
        assertEquals(name, live.findViewById<TextView>(R.id.live_name).text.toString())
        idle(Duration.ofSeconds(3))
        assertEquals("00:03", live.findViewById<TextView>(R.id.live_time).text.toString())
    }

    @Test
    fun twoGiftsAndALuckyGiftAreSentAndChargedOnTheServer() {
        setCoins(2000)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        live.findViewById<View>(R.id.gift).performClick()
        idle(Duration.ofMillis(300))
        val panel = live.supportFragmentManager.fragments.filterIsInstance<GiftPanDialog2>().single()
        val gifts = CommonConfig.instance.getGiftList()!!
        val rose = gifts.first()
        panel.giftSelectListener!!.onGiftClick(rose)
        TestServer.await { coins() == 2000 - rose.coins }
        panel.giftSelectListener!!.onGiftClick(rose)
        TestServer.await { coins() == 2000 - 2 * rose.coins }
        val lamp = CommonConfig.instance.allGiftList!!.first { it.giftType == "lucky" }
        live.findViewById<View>(R.id.lucky_gift).performClick()
        // The lamp costs its price; the gifts it drew come back as coins.
        TestServer.await { srv("v1/lucky/history").getAsJsonArray("itemList").any { it.asJsonObject.get("giftId").asInt == lamp.id.toInt() } }
        val award = srv("v1/lucky/history").getAsJsonArray("itemList")[0].asJsonObject.get("awardCoins").asInt
        assertEquals(2000 - 2 * rose.coins - lamp.coins + award, coins())
    }

    @Test
    fun aLuckyGiftInTheMatchAddsItsAwardToTheShownBalance() {
        setCoins(2000)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        val lamps = { srv("v1/lucky/history", "offset" to 0, "size" to 1000).getAsJsonArray("itemList") }
        val before = lamps().size()
        do { // a lamp may draw nothing: another is lit until one wins coins
            val lit = lamps().size()
            live.findViewById<View>(R.id.lucky_gift).performClick()
            TestServer.await { lamps().size() == lit + 1 }
        } while (lamps()[0].asJsonObject.get("awardCoins").asInt == 0 && lamps().size() - before < 5)
        TestServer.await { CommonConfig.instance.getCoins() == coins() }
    }

    @Test
    fun followAndWhatsappReachTheServer() {
        setCoins(500)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        val girl = live.videoCallBean!!.girlId
        live.findViewById<View>(R.id.iv_follow).performClick()
        TestServer.await { srv("v1/relation/iLike").toString().contains("\"$girl\"") }
        live.findViewById<View>(R.id.whatsapp).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.enough_btn).performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast()?.startsWith("WhatsApp: +1555") == true }
        assertEquals(500 - CommonConfig.instance.coinsPerWhatsapp, coins())
    }

    @Test
    fun whatsappUnlockLowersTheShownBalanceAsTheServerDid() {
        DeviceId.setDeviceId("fresh${System.nanoTime()}") // no host's number is unlocked yet
        setCoins(500)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        live.findViewById<View>(R.id.whatsapp).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.enough_btn).performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast()?.startsWith("WhatsApp: +1555") == true }
        assertEquals(500 - CommonConfig.instance.coinsPerWhatsapp, coins())
        assertEquals(coins(), CommonConfig.instance.getCoins())
    }

    @Test
    fun freeMatchEndsItsFreeTimeWithTheCoinOffer() {
        DeviceId.setDeviceId("fresh${System.nanoTime()}") // a new user: today's free matches are left
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        assertTrue(live.isFreeMatch())
        idle(Duration.ofSeconds(live.videoCallBean!!.blurSec - 1L))
        assertTrue(live.isTimerRunning())
        idle(Duration.ofSeconds(2))
        // The free time is over: the call pauses and coins (or VIP) are offered.
        assertFalse(live.isTimerRunning())
        assertNotNull(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.pop_viewpager))
    }

    @Test
    fun usedUpFreeMatchesOfferCoinsOrVip() {
        repeat(3) { srv("v1/match/user", "area" to "") }
        setCoins(1000)
        val live = matchScreen()
        TestServer.await { live.videoCallBean != null }
        val tip = shadowOf(app).latestPopupWindow.contentView
        assertNotNull(tip.findViewById<View>(com.example.config.R.id.buy_vip))
        tip.findViewById<View>(com.example.config.R.id.buy_coin).performClick()
        assertNotNull(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.pop_viewpager))
    }

    /** A paid match (today's free matches used up) with coins for its first minute, once it runs. */
    private fun paidMatchForOneMinute(): LiveActivity {
        repeat(3) { srv("v1/match/user", "area" to "") }
        TestServer.config { getMatchPrice() > 0 }
        setCoins(CommonConfig.instance.getMatchPrice())
        return matchScreen().also { live -> TestServer.await { live.isTimerRunning() } }
    }

    @Test
    fun paidMatchThatRunsOutOfCoinsOffersRecharge() {
        val live = paidMatchForOneMinute()
        assertFalse(live.isFreeMatch())
        val before = shadowOf(app).latestPopupWindow
        // The coins pay for one minute; then the coin store is offered.
        idle(Duration.ofSeconds(61))
        val store = shadowOf(app).latestPopupWindow
        assertNotSame(before, store)
        assertNotNull(store.contentView.findViewById<View>(com.example.config.R.id.pop_viewpager))
        assertFalse(live.isFinishing)
    }

    @Test
    fun aPaidMatchThatRanOutLeavesTheServersBalanceAndTheNextPaidMatchOffersTheStoreAtOnce() {
        val live = paidMatchForOneMinute()
        val first = live.videoCallBean
        idle(Duration.ofSeconds(61))
        // The store is closed: the call is settled and matching goes on.
        val store = shadowOf(app).latestPopupWindow
        store.contentView.findViewById<View>(com.example.config.R.id.close).performClick()
        TestServer.await { live.isTimerRunning() && live.videoCallBean !== first && CommonConfig.instance.getCoins() == coins() }
        assertEquals(0, coins())
        // No coins pay for the next match's first minute: the store is offered at once.
        idle(Duration.ofSeconds(1))
        assertNotSame(store, shadowOf(app).latestPopupWindow)
        assertNotNull(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.pop_viewpager))
    }

    @Test
    fun closingTheStoreAfterTheFreeTimeLeavesHerRoomAndMatchesAgain() {
        DeviceId.setDeviceId("fresh${System.nanoTime()}") // a new user: today's free matches are left
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        val room = live.videoCallBean!!.roomInfo!!
        idle(Duration.ofSeconds(live.videoCallBean!!.blurSec + 1L))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.close).performClick()
        val engine = ZegoExpressEngine.getEngine()!!
        assertFalse(engine.rooms.containsKey(room.roomId))
        assertFalse(engine.publishing.containsValue(room.streamId))
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.match_state).visibility)
    }

    @Test
    fun closingTheStoreOfAGiftWithoutCoinsLeavesTheRunningCall() {
        setCoins(500)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        val room = live.videoCallBean!!.roomInfo!!
        // A gift dearer than the coins: the tip's coin button opens the store, which is closed.
        live.findViewById<View>(R.id.gift).performClick()
        idle(Duration.ofMillis(300))
        val panel = live.supportFragmentManager.fragments.filterIsInstance<GiftPanDialog2>().single()
        panel.giftSelectListener!!.onGiftClick(CommonConfig.instance.getGiftList()!!.first { it.coins > 500 })
        idle(Duration.ofMillis(300))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.buy_coin).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.close).performClick()
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.live_layout).visibility)
        assertTrue(ZegoExpressEngine.getEngine()!!.rooms.containsKey(room.roomId))
        idle(Duration.ofSeconds(2))
        assertTrue(live.findViewById<TextView>(R.id.live_time).text.toString() >= "00:02")
    }

    @Test
    fun aOneMinutePaidMatchCostsTheAnnouncedMatchPrice() {
        repeat(3) { srv("v1/match/user", "area" to "") } // today's free matches are used up
        setCoins(1000)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        idle(Duration.ofSeconds(60))
        live.hangUp()
        TestServer.await { coins() == 1000 - CommonConfig.instance.getMatchPrice() }
    }

    @Test
    fun backEndsTheCallLikeHangUpAndAsksBeforeLeavingTheSearch() {
        setCoins(1000)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        idle(Duration.ofSeconds(2))
        live.onBackPressed()
        idle(Duration.ofMillis(300))
        assertNotNull(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.rate_good))
        val searching = matchScreen()
        searching.hangUp()
        searching.initLoading()
        searching.onBackPressed()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.confirm_tv).performClick()
        assertTrue(searching.isFinishing)
    }

    @Test
    fun hangUpLeadsToTheRating() {
        setCoins(1000)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() }
        idle(Duration.ofSeconds(2))
        live.findViewById<View>(R.id.close).performClick()
        idle(Duration.ofMillis(300))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.rate_good).performClick()
        TestServer.await { StubServer.reports().any { it["kind"] == "matchRate" && it["girl"] == live.videoCallBean?.girlId } }
        idle(Duration.ofMillis(300))
        assertTrue(live.isFinishing)
    }

    @Test
    fun aLineTypedToHerAfterTheFreeOnesIsLoggedAtAMessagesPrice() {
        CommonConfig.instance.setVipExpireTime(0)
        setCoins(1000)
        val live = matchScreen()
        TestServer.await { live.isTimerRunning() && SensorsLogSender.enabled }
        val girl = live.videoCallBean!!.girlId
        val logs = { SensorsDataAPI.sharedInstance().trackedEvents.filter { it.properties.optString("task") == "consumption" && it.properties.optString("author_id") == girl } }
        val before = logs().size
        // Her free messages (the server's count) and one line more.
        val free = srv("v1/msg/latest", "anotherId" to girl).get("remainingMsgNum").asInt
        // Each line waits for the free count it leaves: a history poll in flight may set the count from before a send.
        val left = ArrayList<String>()
        val listener = object { @Subscribe(tags = [Tag("REMAIN_MSG_TIME")]) fun on(n: String) { left.add(n) } }
        RxBus.get().register(listener)
        repeat(free + 1) {
            live.findViewById<EditText>(R.id.et_input).setText("line $it")
            live.findViewById<View>(R.id.send).performClick()
            if (it < free) TestServer.await { left.lastOrNull() == "${free - it - 1}" }
        }
        RxBus.get().unregister(listener)
        // The line past her free ones (no VIP) goes to the consume log against her at a message's price.
        TestServer.await { logs().size > before }
        assertEquals(CommonConfig.instance.coinsPerMessage, logs().last().properties.optInt("num"))
        assertTrue(CommonConfig.instance.coinsPerMessage > 0)
    }
}
