package com.example.config.coin

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponDialog
import app.network.ApiManager
import app.stubserver.TestServer
import com.example.coin.ui.add.CoinAddFragment
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.R
import com.example.config.model.SkuModel
import com.example.config.model.Girl
import app.navigation.Navigator
import androidx.appcompat.app.AppCompatActivity
import com.example.other.play.PlayVideoNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The other channel of the coin store and of the quick-buy popup: checkout (PayActivity) and its PayPal order. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private val me = DeviceId.deviceId

    @Before
    fun config() {
        TestServer.url
        DeviceId.setDeviceId("checkout${System.nanoTime()}") // an account of its own: its coupon and coins stay on it
        TestServer.config { getChatProducts() != null }
        CommonConfig.getInstance().refreshRoomStatus() // as the home page does: it names the other channel (extraPayInfo)
        TestServer.await { CommonConfig.getInstance().getExtraPayInfo() != null }
    }

    @After
    fun back() = DeviceId.setDeviceId(me)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun balance() = ApiManager.api.updateNum(DeviceId.deviceId, 0, 0, "decrease", "", "check").blockingFirst().data.toInt()

    /** Picks "other" in the channel popup the tap opened; returns the screen it starts. */
    private fun otherChannel(): Intent {
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.other_tv).performClick()
        return shadowOf(app).nextStartedActivity
    }

    /** The coin store's pack at [price], tapped, then the other channel: the checkout for it. */
    private fun checkoutFromStore(price: Double): PayActivity {
        val store = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        val list = TestServer.laidOut(store.findViewById(R.id.coin_list)).also { idle() }
        val fragment = store.supportFragmentManager.findFragmentById(R.id.container) as CoinAddFragment
        // The packs are tapped in turn until the one at [price] is picked; its channel popup is the latest.
        (0 until list.adapter!!.itemCount).first { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick(); fragment.selectedSku!!.price == price }
        val intent = otherChannel()
        assertEquals(PayActivity::class.java.name, intent.component!!.className)
        assertEquals(fragment.selectedSku!!.id, (intent.getSerializableExtra("INTENT_DATA") as SkuModel).id)
        return Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
    }

    @Test
    fun coinStoresOtherChannelOpensTheCheckoutWithThatPack() {
        val pay = checkoutFromStore(9.99)
        assertEquals("1200", pay.findViewById<TextView>(R.id.coins).text.toString())
    }

    @Test
    fun quickBuyPopupsOtherChannelOpensTheCheckoutWithThatPackForTheHost() {
        TestServer.srv("v1/coin/update", "action" to "decrease", "num" to balance(), "type" to "test", "orderId" to "")
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator.startVideoCall(home, Girl("host2", "Host 2").apply { udid = "host2"; authorId = "host2"; type = "chatGirl" }, "recommend", home.window.decorView, -1)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ok).performClick()
        val call = Robolectric.buildActivity(PlayVideoNewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Too few coins for the call: the quick-buy popup offers the packs.
        TestServer.await { call.supportFragmentManager.findFragmentByTag("f0")?.view != null }
        val packs = TestServer.laidOut(call.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById(R.id.coin_list_pop)).also { idle() }
        packs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val intent = otherChannel()
        assertEquals(PayActivity::class.java.name, intent.component!!.className)
        val pack = intent.getSerializableExtra("INTENT_DATA") as SkuModel
        assertEquals(CommonConfig.getInstance().getChatProducts()!!.Coins[0].id, pack.id)
        assertEquals("host2", intent.getStringExtra("AUTHOR_ID"))
    }

    @Test
    fun aCouponTakenOffStaysOffWhenTheCouponSheetOpensAgain() {
        val pay = checkoutFromStore(9.99)
        TestServer.laidOut(pay.findViewById<RecyclerView>(R.id.pay_list)).also { idle() }
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick() // PayPal: the coupon sheet preselects "$2.0 off"
        idle()
        val sheet = pay.supportFragmentManager.findFragmentByTag("CouponBottomDialog") as CouponDialog
        // The chosen coupon tapped again is taken off, and the sheet confirmed.
        TestServer.laidOut(sheet.requireView().findViewById(R.id.rv_coupon_dialog_list)).also { idle() }
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        sheet.requireView().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        idle()
        // Opened again and confirmed untouched, the sheet keeps the coupon off: the full price.
        pay.findViewById<View>(R.id.cl_coupon_select).performClick()
        idle()
        (pay.supportFragmentManager.findFragmentByTag("CouponBottomDialog") as CouponDialog).requireView().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        idle()
        CommonConfig.getInstance().getSelectedCouponMap().remove("paypal") // the next checkout preselects again
        assertEquals("Pay\t\t$9.99", pay.findViewById<TextView>(R.id.pay_btn).text.toString())
    }

    @Test
    fun payPalWithACouponReachesItsOrderPageUnpaid() {
        val held = balance()
        val pay = checkoutFromStore(9.99)
        TestServer.laidOut(pay.findViewById<RecyclerView>(R.id.pay_list)).also { idle() }
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick() // PayPal: the coupon sheet preselects "$2.0 off"
        idle()
        (pay.supportFragmentManager.findFragmentByTag("CouponBottomDialog") as CouponDialog).requireView().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        idle()
        Thread.sleep(1000) // the pay button takes one tap a second
        pay.findViewById<View>(R.id.pay_btn).performClick()
        TestServer.await { shadowOf(pay).peekNextStartedActivity() != null }
        val page = shadowOf(pay).nextStartedActivity
        assertEquals(PayWebActivity::class.java.name, page.component!!.className)
        val html = java.net.URL(page.getStringExtra("URL")).readText()
        assertTrue(html, html.contains("1200 coins: $7.99") && html.contains("Unpaid"))
        assertEquals(held, balance()) // nothing credited
        val coupons = TestServer.srv("v1/user/status").getAsJsonObject("data").getAsJsonArray("couponList")
        assertEquals(listOf(1), coupons.map { it.asJsonObject.get("id").asInt }) // the order used the $2 coupon
    }
}
