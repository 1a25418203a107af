package com.example.config.coin

import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CollectCoinsDialog
import app.dialog.CollectResultDialog
import app.dialog.WhatsappInputDialog
import app.stubserver.StubServer
import com.example.config.model.CommandModel
import com.example.config.requirement.RechargeBenefitsActivity
import com.google.gson.Gson
import app.network.ApiManager
import app.stubserver.TestServer
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.coin.ui.add.AddVipActivity
import com.example.coin.ui.add.CoinAddFragment
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.R
import com.example.config.coin.log.CoinLogActivity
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

/** Coin store, VIP store and coin history, from the screens the user opens. */
@RunWith(RobolectricTestRunner::class)
class CoinJobsTest {

    @Before
    fun config() {
        TestServer.url
        // The server knows the caller as this device, as after the guest login.
        ApiManager.api.loginOrRegister(DeviceId.deviceId, "", DeviceId.deviceId, false).blockingGet()
        CommonConfig.getInstance().refreshConfig()
        TestServer.await { CommonConfig.getInstance().getChatProducts() != null }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun popup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun coinStoreReportsAnUnpaidPurchaseThenCreditsAPaidOne() {
        val activity = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.coin_list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // Billing answers unpaid: the failure popup offers a retry.
        assertNotNull(popup().contentView.findViewById<View>(R.id.retry_tv))

        // Play hands over a paid purchase: the server verifies it and the balance grows.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as CoinAddFragment
        val sku = fragment.selectedSku!!
        val before = CommonConfig.getInstance().getCoins()
        val order = "GPA.${System.nanoTime()}"
        val json = """{"orderId":"$order","productId":"${sku.goodsId}","purchaseToken":"t$order","purchaseState":0}"""
        fragment.getRepository()!!.apply { setPurchaseStarted(true) }
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(Purchase(json, "sig")))
        TestServer.await { CommonConfig.getInstance().getCoins() == before + sku.num }
        idle()
        assertEquals("${before + sku.num}", activity.findViewById<TextView>(R.id.coin_num).text.toString())
        assertEquals("Congratulations for your purchase success!",
            popup().contentView.findViewById<TextView>(R.id.buy_number_et).text.toString())
    }

    @Test
    fun vipStoreBuyButtonEndsInTheUnpaidPopup() {
        val activity = Robolectric.buildActivity(AddVipActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.buy_vip).performClick()
        idle()
        assertNotNull(popup().contentView.findViewById<View>(R.id.retry_tv))
    }

    @Test
    fun coinHistoryOpensFromTheStoreAndListsTheServerLog() {
        ApiManager.api.updateNum(DeviceId.deviceId, 1, 0, "decrease", "", "chat").blockingFirst()
        val store = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        store.findViewById<View>(R.id.coin_record_img).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CoinLogActivity::class.java.name, next.component!!.className)
        val log = Robolectric.buildActivity(CoinLogActivity::class.java, next).setup().get()
        val list = log.findViewById<View>(R.id.coin_log_rv)
        TestServer.await { list.findViewById<TextView>(R.id.coin_change_tv) != null }
        assertEquals("-1", list.findViewById<TextView>(R.id.coin_change_tv).text.toString())
        assertEquals("chat", list.findViewById<TextView>(R.id.coin_type_tv).text.toString())
    }

    @Test
    fun freeCoinsAreClaimedWithTheSmsCode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = Gson().fromJson("""{"type":"free","data":{"coins":30,"title":"Free coins","desc":"Verify your phone"}}""", CommandModel::class.java)
        val dialog = CollectCoinsDialog.newInstance(model).apply { show(activity.supportFragmentManager) }
        idle()
        val view = dialog.requireView()
        val phone = "+14155552671"
        view.findViewById<AutoCompleteTextView>(R.id.et_phone).setText(phone)
        view.findViewById<View>(R.id.tv_get_code).performClick()
        TestServer.await { StubServer.sentCode(phone) != null }
        view.findViewById<AutoCompleteTextView>(R.id.et_code).setText(StubServer.sentCode(phone))
        view.findViewById<View>(R.id.tv_receive).performClick()
        TestServer.await { activity.supportFragmentManager.findFragmentByTag("CollectResultDialog") != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CollectResultDialog") is CollectResultDialog)
    }

    @Test
    fun whatsappNumberIsBound() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = WhatsappInputDialog.newInstance(null, null).apply { show(activity.supportFragmentManager, "wa") }
        idle()
        dialog.requireView().findViewById<AutoCompleteTextView>(R.id.et_whatsapp_account).setText("+14155552671")
        dialog.requireView().findViewById<View>(R.id.tv_submit).performClick()
        idle()
        assertTrue(!dialog.isAdded)
    }

    @Test
    fun rechargeBenefitsOpenTheQuickBuyPopup() {
        val activity = Robolectric.buildActivity(RechargeBenefitsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_tv).performClick()
        idle()
        assertNotNull(popup().contentView.findViewById<View>(R.id.pop_viewpager))
    }
}
