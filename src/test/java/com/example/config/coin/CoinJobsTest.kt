package com.example.config.coin

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.stubserver.StubServer
import com.example.config.requirement.RechargeBenefitsActivity
import app.network.ApiManager
import app.stubserver.TestServer
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.coin.ui.add.AddVipActivity
import com.example.coin.ui.add.CoinAddFragment
import com.example.coin.ui.add.CouponActivity
import com.example.coin.ui.add.VipFragment
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.R
import app.constants.CacheKeys
import com.example.config.coin.log.CoinLogActivity
import com.example.config.ViewUtils
import com.example.config.model.SkuModel
import com.hwangjr.rxbus.RxBus
import app.coupon.CouponDialog
import com.brasabex.video.live.filter.FilterActivity
import signin.SignInDialog
import app.girl.PlayVerticalFragment
import com.example.other.newplay.play.vertical.PlayVerticalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.security.Signature
import java.time.Duration
import java.util.Base64

/** Coin store, VIP store and coin history, from the screens the user opens. */
@RunWith(RobolectricTestRunner::class)
class CoinJobsTest {

    @Before
    fun config() {
        TestServer.url
        CommonConfig.getInstance().roomStatus = null // the status is loaded where a test's screen would have it
        TestServer.config { getChatProducts() != null }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun balance() = ApiManager.api.updateNum(DeviceId.deviceId, 0, 0, "decrease", "", "check").blockingFirst().data.toInt()

    /** Play's signing key, made here: the server checks receipts against its public half (app.play.publicKey). */
    private fun playSigner(): (String) -> String {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        System.setProperty("app.play.publicKey", Base64.getEncoder().encodeToString(keys.public.encoded))
        return { data -> Base64.getEncoder().encodeToString(Signature.getInstance("SHA1withRSA").run { initSign(keys.private); update(data.toByteArray()); sign() }) }
    }

    @After
    fun noPlayKey() { System.clearProperty("app.play.publicKey") }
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

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as CoinAddFragment
        val sku = fragment.selectedSku!!
        val order = "GPA.${System.nanoTime()}"
        val json = """{"orderId":"$order","productId":"${sku.goodsId}","purchaseToken":"t$order","purchaseState":0}"""
        val handOver = { sign: String -> fragment.getRepository()!!.apply { setPurchaseStarted(true) }
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(Purchase(json, sign))) }

        // A receipt Play did not sign is refused: the failure popup again, nothing credited.
        val held = balance()
        popup().dismiss()
        handOver("c2ln")
        TestServer.await { popup().isShowing }
        assertNotNull(popup().contentView.findViewById<View>(R.id.retry_tv))
        assertEquals(held, balance())

        // Play hands over a purchase signed with the app's key: the server verifies it and the balance grows; the app shows the server's.
        handOver(playSigner()(json))
        TestServer.await { CommonConfig.getInstance().getCoins() == held + sku.num }
        idle()
        assertEquals("${held + sku.num}", activity.findViewById<TextView>(R.id.coin_num).text.toString())
        assertEquals("Congratulations for your purchase success!",
            popup().contentView.findViewById<TextView>(R.id.buy_number_et).text.toString())
    }

    @Test
    fun checkoutListsTheServersPayChannelsAndMyCouponsItsCoupons() {
        CommonConfig.getInstance().refreshRoomStatus() // as the home page does
        TestServer.await { CommonConfig.getInstance().getRoomStatusData() != null }
        val app = RuntimeEnvironment.getApplication()
        val sku = CommonConfig.getInstance().getChatProducts()!!.Coins.last()
        val pay = Robolectric.buildActivity(PayActivity::class.java, Intent(app, PayActivity::class.java).putExtra("INTENT_DATA", sku)).setup().get()
        val channels = pay.findViewById<RecyclerView>(R.id.pay_list)
        channels.measure(0, 0); channels.layout(0, 0, 1080, 1920); idle()
        val names = (0 until channels.adapter!!.itemCount).map { channels.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.pay_type).text.toString() }
        assertEquals(setOf("Google Pay", "PayPal", "Wallet"), names.toSet()) // each row names its channel
        val mine = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        assertEquals(2, mine.findViewById<RecyclerView>(R.id.rv_coupon_list).adapter!!.itemCount)
    }

    /** The store's list, laid out so that its rows exist. */
    private fun storeList(store: AddActivity) = store.findViewById<RecyclerView>(R.id.coin_list).apply { measure(0, 0); layout(0, 0, 1080, 1920); idle() }

    @Test
    fun installmentPackageIsBoughtThenItsDaysAreClaimed() {
        val coins = CommonConfig.getInstance().getChatProducts()!!.Coins
        val sku = coins.first { it.num == 1200 }
        assertTrue(sku.ifInstallment != true) // not bought yet: a tap buys it from Play (unpaid here)
        val store = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        storeList(store).findViewHolderForAdapterPosition(coins.indexOf(sku))!!.itemView.performClick()
        idle()
        assertNotNull(popup().contentView.findViewById<View>(R.id.retry_tv))
        popup().dismiss()
        val order = "GPA.${System.nanoTime()}"
        val json = """{"orderId":"$order","productId":"${sku.goodsId}","purchaseToken":"t$order","purchaseState":0}"""
        // Play hands the sold package (signed receipt) to the store; the server verifies it and its coins come as daily claims.
        (store.supportFragmentManager.findFragmentById(R.id.container) as CoinAddFragment).getRepository()!!.apply { setPurchaseStarted(true) }
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(Purchase(json, playSigner()(json))))
        TestServer.await { CommonConfig.getInstance().getChatProducts()!!.Coins.any { it.ifInstallment == true } }
        val shown = { store.findViewById<TextView>(R.id.coin_num).text.toString() }
        TestServer.await { shown() == "${balance()}" } // the server's balance: the package's coins are not paid out yet
        idle()
        val held = balance()
        // The same store, not reopened: the package's row now opens its days instead of selling it again.
        storeList(store).findViewHolderForAdapterPosition(coins.indexOf(sku))!!.itemView.performClick()
        TestServer.await { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.findViewById<View>(R.id.day_list) != null }
        val days = popup().contentView.findViewById<RecyclerView>(R.id.day_list)
        days.measure(0, 0); days.layout(0, 0, 1080, 1920); idle()
        assertEquals(3, days.adapter!!.itemCount)
        days.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // day 1 can be claimed now
        TestServer.await { balance() == held + sku.num / 3 }
        TestServer.await { shown() == "${held + sku.num / 3}" } // the open store shows the day's coins
    }

    @Test
    fun storeRefreshShowsTheServersBalanceAndEndsItsLoading() {
        val store = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        StubServer.grant(DeviceId.deviceId, 7)
        store.findViewById<View>(R.id.refresh).performClick()
        TestServer.await { store.findViewById<TextView>(R.id.coin_num).text.toString() == "${balance()}" }
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aBalanceUpdateWhileTheStoresViewIsGoneIsSkippedWithoutACrash() {
        val store = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        val fragment = store.supportFragmentManager.fragments.first { it is CoinAddFragment }
        store.supportFragmentManager.beginTransaction().detach(fragment).commitNow() // its view goes, it still listens
        RxBus.get().post("UPDATE_TASK", "")
        idle()
        assertEquals(null, fragment.view)
    }

    @Test
    fun newGuestsCoinStoreShowsTheServersBalanceAndASignInRewardReachesIt() {
        val store = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        val shown = { store.findViewById<TextView>(R.id.coin_num).text.toString() }
        CommonConfig.getInstance().refreshRoomStatus() // as the home page does at start
        TestServer.await { shown() == "${balance()}" }
        // Today's reward, claimed from the sign-in dialog, is credited on the server; the next status load shows it.
        val before = balance()
        ViewUtils.checkAndShowSignIn(store)
        TestServer.await { store.supportFragmentManager.findFragmentByTag("SignInDialogNew")?.view != null }
        (store.supportFragmentManager.findFragmentByTag("SignInDialogNew") as SignInDialog).requireView().findViewById<View>(R.id.dialog_btn).performClick()
        TestServer.await { balance() > before }
        CommonConfig.getInstance().refreshRoomStatus()
        TestServer.await { shown() == "${balance()}" }
    }

    @Test
    fun femaleFilterIsChargedOnTheServer() {
        StubServer.grant(DeviceId.deviceId, 100)
        CommonConfig.getInstance().refreshRoomStatus() // the home page brings the server's balance
        TestServer.await { CommonConfig.getInstance().getCoins() == balance() }
        val held = balance()
        CommonConfig.getInstance().sexFilter = "both"
        CommonConfig.getInstance().isFilterEnabled = false
        val filter = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        filter.findViewById<View>(com.brasabex.video.live.R.id.female_layout).performClick()
        TestServer.await { balance() == held - CommonConfig.getInstance().coinPrice }
        assertEquals(balance(), CommonConfig.getInstance().getCoins())
    }

    private fun checkout(sku: SkuModel): PayActivity {
        CommonConfig.getInstance().refreshRoomStatus()
        TestServer.await { CommonConfig.getInstance().getRoomStatusData() != null }
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(PayActivity::class.java, Intent(app, PayActivity::class.java).putExtra("INTENT_DATA", sku)).setup().get()
            .also { it.findViewById<RecyclerView>(R.id.pay_list).apply { measure(0, 0); layout(0, 0, 1080, 1920) }; idle() }
    }

    @Test
    fun couponSheetOpensBelowACouponsMinimumAndTwoDollarsOffTakesTwoDollars() {
        val coins = CommonConfig.getInstance().getChatProducts()!!.Coins
        val cheap = checkout(coins.first { it.price < 4.99 }) // below both coupons' minimums
        cheap.findViewById<View>(R.id.cl_coupon_select).performClick()
        idle()
        val sheet = cheap.supportFragmentManager.findFragmentByTag("CouponBottomDialog") as CouponDialog
        assertEquals(2, sheet.requireView().findViewById<RecyclerView>(R.id.rv_coupon_dialog_list).adapter!!.itemCount)
        // PayPal on the $9.99 pack: the sheet preselects "$2.0 off", the pay button shows $7.99.
        val pay = checkout(coins.first { it.price == 9.99 })
        pay.findViewById<RecyclerView>(R.id.pay_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val paypal = pay.supportFragmentManager.findFragmentByTag("CouponBottomDialog") as CouponDialog
        paypal.requireView().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        idle()
        val button = pay.findViewById<TextView>(R.id.pay_btn).text.toString()
        assertTrue(button, button.endsWith("$7.99"))
    }

    @Test
    fun checkoutGooglePayStartsPlayBillingAndTheWalletOpensTheServersPage() {
        val sku = CommonConfig.getInstance().getChatProducts()!!.Coins.last()
        val pay = checkout(sku)
        pay.findViewById<View>(R.id.pay_btn).performClick() // Google Pay, the first row
        idle()
        assertEquals(null, shadowOf(pay).nextStartedActivity) // no web page: Play billing, unpaid here
        assertTrue(popup().contentView.findViewById<TextView>(R.id.buy_number_et).text.startsWith("You have cancelled the payment"))
        popup().dismiss()
        pay.findViewById<RecyclerView>(R.id.pay_list).findViewHolderForAdapterPosition(2)!!.itemView.performClick() // the wallet
        idle()
        Thread.sleep(1000) // the pay button takes one tap a second
        pay.findViewById<View>(R.id.pay_btn).performClick()
        val page = shadowOf(pay).nextStartedActivity
        assertEquals(PayWebActivity::class.java.name, page.component!!.className)
        val url = page.getStringExtra("URL")!!
        assertTrue(url, url.startsWith("${TestServer.url}pay/product?"))
        val html = java.net.URL(url.replace(" ", "%20")).readText()
        assertTrue(html, html.contains("1200 coins: $9.99"))
        val web = Robolectric.buildActivity(PayWebActivity::class.java, page).setup().get().findViewById<android.webkit.WebView>(R.id.webView)
        val pageHost = android.net.Uri.parse(url).host!!
        val answered = mutableListOf<String>()
        CacheKeys.putBoolean(CacheKeys.ConfigKeys.testEnvKey, true)
        try {
            for (host in listOf("other.example", pageHost)) shadowOf(web).webViewClient.onReceivedHttpAuthRequest(web, object : android.webkit.HttpAuthHandler() {
                override fun proceed(username: String?, password: String?) { answered += host }
            }, host, "realm")
        } finally {
            CacheKeys.putBoolean(CacheKeys.ConfigKeys.testEnvKey, false)
        }
        assertEquals(listOf(pageHost), answered) // the login goes to the page's own host only
    }

    @Test
    fun theWalletPagesAddressCarriesTheProductNameAsOneEncodedValue() {
        val sku = CommonConfig.getInstance().getChatProducts()!!.Coins.last()
        val pay = checkout(sku)
        pay.findViewById<RecyclerView>(R.id.pay_list).findViewHolderForAdapterPosition(2)!!.itemView.performClick() // the wallet
        idle()
        pay.findViewById<View>(R.id.pay_btn).performClick()
        val url = shadowOf(pay).nextStartedActivity.getStringExtra("URL")!!
        val query = java.net.URI(url).rawQuery.split("&").associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        assertEquals(sku.title, query["productName"])
    }

    @Test
    fun aLaterErrorWithoutACodeHidesTheFeedbackButtonOfAnEarlierOne() {
        val sku = CommonConfig.getInstance().getChatProducts()!!.Coins.last()
        val pay = checkout(sku)
        pay.findViewById<View>(R.id.pay_btn).performClick() // Google Pay: unpaid here, its error carries Play's code
        idle()
        assertEquals(View.VISIBLE, popup().contentView.findViewById<View>(R.id.feedback_bt).visibility)
        popup().dismiss()
        pay.showError("Request failed！", null) // as a failed order request shows it
        idle()
        assertEquals(View.GONE, popup().contentView.findViewById<View>(R.id.feedback_bt).visibility)
    }

    @Test
    fun vipQuickBuyOffersAllThreeTiers() {
        CommonConfig.getInstance().setVipExpireTime(0)
        val filter = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        TestServer.await { filter.areaAdapter.data.isNotEmpty() }
        val areas = filter.findViewById<RecyclerView>(com.brasabex.video.live.R.id.area_recyclerView)
        areas.measure(0, 0); areas.layout(0, 0, 1080, 1920)
        areas.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // areas are for VIP: the quick-buy popup opens
        idle()
        val vip = filter.popupWindow!!
        val content = popup().contentView
        for ((tier, days) in listOf("vip_cl" to 7, "vip_plus_cl" to 30, "vip_unlimited_cl" to 90)) {
            content.findViewById<View>(RuntimeEnvironment.getApplication().resources.getIdentifier(tier, "id", RuntimeEnvironment.getApplication().packageName)).performClick()
            Thread.sleep(1000) // the buy button takes one tap a second
            content.findViewById<View>(R.id.buy_btn).performClick()
            idle()
            assertEquals(days, vip.selectedSku!!.num)
        }
    }

    @Test
    fun giftsCostTheirListPriceOnTheChatAndTheFeedRoute() {
        StubServer.grant(DeviceId.deviceId, 100)
        val rose = CommonConfig.getInstance().getGiftList()!!.first { it.coins > 0 }
        val claimed = """{"id":${rose.id},"name":"${rose.name}","coins":0,"giftNum":2}""" // a message that claims the gift is free
        var held = balance()
        ApiManager.api.sendMsg(DeviceId.deviceId, "host2", "gift", claimed, "", "", "").blockingFirst()
        assertEquals(held - 2 * rose.coins, balance())
        held = balance()
        ApiManager.api.sendMsgFromVideoCall(DeviceId.deviceId, "host2", "gift", claimed, true, "").blockingFirst()
        assertEquals(held - 2 * rose.coins, balance())
    }

    /** Opens the vertical video feed on the first of three recommended girls, with 100 coins held; returns the girls and the laid-out list. */
    private fun videoFeed(): Pair<List<com.example.config.model.Girl>, RecyclerView> {
        StubServer.grant(DeviceId.deviceId, 100)
        CommonConfig.getInstance().refreshRoomStatus() // the home page brings the balance
        TestServer.await { CommonConfig.getInstance().getCoins() == balance() }
        val girls = ApiManager.api.loadRecGirlList("recommend", DeviceId.deviceId, 0, 3, "", "").blockingFirst().itemList!!
        val extras = android.os.Bundle().apply { putSerializable(PlayVerticalFragment.getArgGirlList(), ArrayList(girls))
            putSerializable(PlayVerticalFragment.getArgCurrentGirl(), girls[0]); putInt(PlayVerticalFragment.getArgCurrentPos(), 0) }
        val app = RuntimeEnvironment.getApplication()
        val feed = Robolectric.buildActivity(PlayVerticalActivity::class.java, Intent(app, PlayVerticalActivity::class.java).putExtras(extras)).setup().get()
        return girls to TestServer.laidOut(feed.findViewById(R.id.video_list)).also { idle() }
    }

    @Test
    fun aGiftFromTheVideoFeedCostsItsListPriceOnTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val list = videoFeed().second
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.send_gift).performClick()
        TestServer.await { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.gift_list) != null }
        val gifts = popup().contentView.findViewById<RecyclerView>(R.id.gift_list).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        idle()
        val held = balance()
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestServer.await { balance() == held - CommonConfig.getInstance().getGiftList()!![0].coins }
    }

    @Test
    fun aGiftFromTheVideoFeedGoesToTheGirlWhosePanelWasOpened() {
        val app = RuntimeEnvironment.getApplication()
        val (girls, list) = videoFeed()
        // The panel is opened on the first girl and closed, then opened on the second one.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.send_gift).performClick()
        TestServer.await { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.gift_list) != null }
        popup().dismiss()
        list.scrollToPosition(1)
        TestServer.laidOut(list)
        idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.send_gift).performClick()
        TestServer.await { popup().isShowing }
        val gifts = popup().contentView.findViewById<RecyclerView>(R.id.gift_list).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        idle()
        fun giftsTo(girl: com.example.config.model.Girl) = TestServer.srv("v1/msg/latest", "anotherId" to girl.udid!!, "msgId" to 0, "start" to 0, "count" to 100)
            .getAsJsonArray("itemList").count { it.asJsonObject["msgType"]?.asString == "gift" }
        val first = giftsTo(girls[0])
        val second = giftsTo(girls[1])
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestServer.await { giftsTo(girls[1]) == second + 1 }
        assertEquals(first, giftsTo(girls[0]))
    }

    @Test
    fun anIncreaseWithNoPurchaseBehindItCreditsNothing() {
        val held = balance()
        val answer = ApiManager.api.addTimesByRate(DeviceId.deviceId, 500, 0, "increase", "t${System.nanoTime()}", "rate", "").blockingFirst()
        assertEquals(1, answer.code)
        assertEquals(held, balance())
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
    fun vipStoreRowsSellEachTierUnderItsName() {
        val activity = Robolectric.buildActivity(AddVipActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.title_list).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val words = (0..2).map { i ->
            idle()
            rows.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            activity.findViewById<TextView>(R.id.buy_vip).text.toString()
        }
        assertEquals(listOf("Buy VIP", "Upgrade to Silver", "Gold unlimited"), words.map { it.substringBefore(" for ") })
    }

    @Test
    fun vipStoreShowsAVipHisTimeAndTiersFrame() {
        val me = DeviceId.deviceId
        DeviceId.setDeviceId("vip${System.nanoTime()}") // an account of its own: the VIP bought here stays on it
        try {
            val sku = CommonConfig.getInstance().getChatProducts()!!.VIP[1] // the silver plan, sold by Play (signed receipt)
            val order = "GPA.${System.nanoTime()}"
            val json = """{"orderId":"$order","productId":"${sku.goodsId}","purchaseState":0}"""
            val paid = ApiManager.api.purchase(DeviceId.deviceId, json, playSigner()(json), order, "${sku.id}", "", sku.type, false, sku.goodsId, "", "").blockingFirst().data
            TestServer.config { getVipExpireTime() == paid.vipExpireTime } // his VIP comes with the config, as at start
            CommonConfig.getInstance().refreshRoomStatus() // as the home page does
            TestServer.await { CommonConfig.getInstance().getRoomStatusData()?.vipExpireTime == paid.vipExpireTime }
            val activity = Robolectric.buildActivity(AddVipActivity::class.java).setup().get()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vip_time).visibility)
            val until = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(paid.vipExpireTime!! * 1000)) // the server's seconds
            assertTrue(activity.findViewById<TextView>(R.id.vip_time).text.toString(), activity.findViewById<TextView>(R.id.vip_time).text.contains(until))
            assertEquals(R.drawable.vip_avatar_frame1, shadowOf(activity.findViewById<ImageView>(R.id.avatar_frame).drawable).createdFromResId)
        } finally {
            CommonConfig.getInstance().setVipExpireTime(0)
            DeviceId.setDeviceId(me)
        }
    }

    @Test
    fun vipStoreOpenedRightAfterAFirstVipPurchaseShowsItsEndDate() {
        val me = DeviceId.deviceId
        DeviceId.setDeviceId("vip${System.nanoTime()}") // an account of its own: its first VIP is bought here
        try {
            val store = Robolectric.buildActivity(AddVipActivity::class.java).setup().get()
            idle()
            store.findViewById<View>(R.id.buy_vip).performClick() // Play answers unpaid here, then hands over the sold plan (signed receipt)
            idle()
            popup().dismiss()
            val vip = store.supportFragmentManager.fragments.filterIsInstance<VipFragment>().single()
            val order = "GPA.${System.nanoTime()}"
            val json = """{"orderId":"$order","productId":"${vip.selectedSku!!.goodsId}","purchaseToken":"t$order","purchaseState":0}"""
            vip.billingRepository!!.apply { setPurchaseStarted(true) }
                .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(Purchase(json, playSigner()(json))))
            TestServer.await { CommonConfig.getInstance().isVip() }
            val again = Robolectric.buildActivity(AddVipActivity::class.java).setup().get() // the VIP store, opened right after
            val until = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(CommonConfig.getInstance().getVipExpireTime() * 1000))
            TestServer.await { again.findViewById<TextView>(R.id.vip_time).run { visibility == View.VISIBLE && text.contains(until) } }
        } finally {
            CommonConfig.getInstance().setVipExpireTime(0)
            DeviceId.setDeviceId(me)
        }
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
    fun rechargeBenefitsOpenTheQuickBuyPopup() {
        val activity = Robolectric.buildActivity(RechargeBenefitsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_tv).performClick()
        idle()
        assertNotNull(popup().contentView.findViewById<View>(R.id.pop_viewpager))
    }
}
