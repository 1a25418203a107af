package lover.heart.date.sweet.sweetdate.home

import app.stubserver.StubServer
import android.Manifest
import android.content.Intent
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.chat2.ChatListAdapter
import app.network.ApiManager
import app.stubserver.ServerJobs
import app.swipe.SwipeDetailItemFragment
import app.stubserver.TestServer
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.constants.VideoSwipeEvents
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.PreferenceStore
import com.example.config.TimeUtils
import com.example.config.view.RechargeImageButton
import com.hwangjr.rxbus.RxBus
import lover.heart.date.sweet.sweetdate.meet.recommend.NewGirlsFragment
import lover.heart.date.sweet.sweetdate.meet.recommend.PopularGirlsFragment
import lover.heart.date.sweet.sweetdate.meet.recommend.RecommendLikeFragment
import lover.heart.date.sweet.sweetdate.meet.recommend.RecommendPresenterImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tabs: each reached as the app reaches it, its list filled by the stub server, then tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeTabsJobsTest : ServerJobs() {
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Closes this test's screens, so their timers stop before the next test. */
    @org.junit.After
    fun close() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    private var device: String? = null

    /** A new account for this test; the others' chat lists stay as they expect. */
    private fun ownAccount() {
        device = DeviceId.deviceId
        DeviceId.setDeviceId("own${System.nanoTime()}")
    }

    @org.junit.After
    fun restoreAccount() { device?.let { DeviceId.setDeviceId(it) } }

    /** The server's config loaded, as the start path leaves the app. */
    private fun config() {
        if (CommonConfig.getInstance().configData == null) TestServer.config { configData != null }
    }

    /** Opens the home page (with the config HomeActivity has loaded) and taps the tab named [tab]. */
    private fun tab(tab: String): Fragment {
        config()
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).also { opened += it }.setup().get()
        idle()
        val home = activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        val bar = ((home.requireView() as LinearLayout).getChildAt(1) as ViewGroup).getChildAt(0) as LinearLayout // inside the bar's scroller
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == tab }.performClick()
        idle()
        return home.childFragmentManager.findFragmentByTag(tab)!!
    }

    /** Hosts [fragment] in an activity, as a tab host does. */
    private fun <F : Fragment> hosted(fragment: F): F {
        config()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { opened += it }.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun filled(root: View, name: String = "recommend_rv"): RecyclerView {
        val list = root.findViewById<RecyclerView>(id(name))
        TestServer.await { (list.adapter?.itemCount ?: 0) > 0 }
        idle()
        return list
    }

    /** Taps row [position] (or its child view [child], where the row's tap target is a card inside it). */
    private fun tapItem(list: RecyclerView, position: Int = 0, child: String? = null) {
        val spec = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY) // lay the list out like a shown page
        list.measure(spec, spec)
        list.layout(0, 0, 1600, 1600)
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("item $position not laid out", holder)
        (if (child == null) holder!!.itemView else holder!!.itemView.findViewById(id(child))).performClick()
        idle()
    }

    private fun started(): Intent {
        idle()
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no screen started", intent)
        return intent
    }

    private fun Intent.screen() = component!!.className.substringAfterLast('.')

    private fun liked() = ApiManager.api.getILike(0, 50).blockingFirst().itemList.orEmpty().map { it.authorId }

    @Test
    fun meetTabShowsRecommendAndVideoMatchAndRechargeOpensTheCoinStoreOrTheSpecialOffer() {
        val meet = tab("meet").requireView()
        val pager = meet.findViewById<ViewPager>(id("b4s"))
        assertEquals(2, pager.adapter!!.count)
        assertEquals("Recommend", meet.findViewById<TextView>(id("meet_tab_1")).text.toString())
        meet.findViewById<View>(id("recommend")).performClick()
        assertEquals(1, pager.currentItem)
        val recharge = meet.findViewById<RechargeImageButton>(id("recharge_coin"))
        // The server's special offer (fetched by the home page) counts down on the button; a tap opens its popup.
        TestServer.await { recharge.isCountingDown }
        recharge.performClick()
        idle(1500)
        val offer = shadowOf(app).latestPopupWindow
        val time = offer.contentView.findViewById<TextView>(id("time_tv")).text.toString()
        assertTrue(time, time.startsWith("23 : ")) // the offer runs a day from its first look
        offer.dismiss()
        RxBus.get().post("HAS_BUY_SPECIAL", "") // the offer is bought: the button opens the coin store again
        idle(1000)
        Thread.sleep(1000) // the button takes one tap a second (wall clock)
        recharge.performClick()
        assertEquals("AddActivity", started().screen())
    }

    @Test
    fun buyNowOnTheSpecialOfferOpensItsPayPageAtTheOfferPrice() {
        val recharge = tab("meet").requireView().findViewById<RechargeImageButton>(id("recharge_coin"))
        TestServer.await { recharge.isCountingDown && CommonConfig.getInstance().getExtraPayInfo() != null }
        recharge.performClick()
        idle(1500)
        val offer = shadowOf(app).latestPopupWindow.contentView
        assertEquals("50%", offer.findViewById<TextView>(id("percentage")).text.toString())
        offer.findViewById<View>(id("buy_tv")).performClick() // no subscription: the product's web pay page
        idle()
        val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        val html = java.net.URL(page.data.toString().replace(" ", "%20")).readText()
        assertTrue(html, html.contains("100 coins: $0.49"))
    }

    @Test
    fun theSpecialOfferPaidOnItsWebPageStopsTheRechargeCountdown() {
        val recharge = tab("meet").requireView().findViewById<RechargeImageButton>(id("recharge_coin"))
        TestServer.await { recharge.isCountingDown && CommonConfig.getInstance().getRoomStatusData() != null }
        // Checkout of the offer, paid with the wallet: its web pay page.
        val pay = Robolectric.buildActivity(com.example.config.coin.PayActivity::class.java, Intent(app, com.example.config.coin.PayActivity::class.java)
            .putExtra("INTENT_DATA", CommonConfig.getInstance().specialSku)).also { opened += it }.setup().get()
        pay.findViewById<RecyclerView>(id("pay_list")).apply { measure(0, 0); layout(0, 0, 1080, 1920) }.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        pay.findViewById<View>(id("pay_btn")).performClick()
        val web = Robolectric.buildActivity(com.example.config.coin.PayWebActivity::class.java, started()).also { opened += it }.setup().get()
        // The payment provider (a test alone pays) sends the page to its paid result.
        val view = web.findViewById<android.webkit.WebView>(id("webView"))
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("${TestServer.url}recharge-result.html?status=1")
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        idle()
        assertEquals(false, recharge.isCountingDown) // the offer is bought: its countdown stops
    }

    @Test
    fun buyNowOnTheVipLimitedOfferOpensItsPayPage() {
        val activity = tab("meet").requireActivity()
        val config = CommonConfig.getInstance()
        TestServer.await { config.countDownSku != null && config.getExtraPayInfo() != null }
        // The VIP limited offer, as the profile's Buy now shows it.
        com.example.config.ViewUtils.createBuyPopup(activity, config.countDownSku!!, "profile", "-1", object : com.example.config.BillingRepository.BuyCallBack {
            override fun buySuccess(productType: Int) {}
            override fun buyFailed(reason: String) {}
        }, null, CurrencyTypes.vip, VideoSwipeEvents.other) {}!!.showAtLocation(activity.window.decorView, android.view.Gravity.CENTER, 0, 0)
        idle()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id("buy_tv")).performClick()
        idle()
        val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        val html = java.net.URL(page.data.toString().replace(" ", "%20")).readText()
        assertTrue(html, html.contains("7 VIP days: $2.49"))
    }

    @Test
    fun hotListFillsFromTheServerAndATapOpensTheHostsProfile() {
        val list = filled(tab("meet").requireView())
        tapItem(list)
        val intent = started()
        assertEquals("AuthorDetailActivity", intent.screen())
        assertTrue(intent.extras!!.keySet().isNotEmpty())
    }

    @Test
    fun newGirlsFeedSendsANonVipTapToTheVipStore() {
        CommonConfig.getInstance().setVipExpireTime(0)
        tapItem(filled(hosted(NewGirlsFragment.newInstance()).requireView()))
        assertEquals("AddVipActivity", started().screen())
    }

    @Test
    fun newGirlsFeedShowsAVipClearFaces() {
        CommonConfig.getInstance().setVipExpireTime(System.currentTimeMillis() / 1000 + 3600)
        try {
            val list = filled(hosted(NewGirlsFragment.newInstance()).requireView())
            val card = TestServer.laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(View.VISIBLE, card.findViewById<View>(id("ww")).visibility) // the face, not the blurred card that sells VIP
            assertEquals(View.GONE, card.findViewById<View>(id("a52")).visibility)
        } finally { CommonConfig.getInstance().setVipExpireTime(0) }
    }

    @Test
    fun popularFeedFillsAndTheLikedFeedShowsTheHostsILike() {
        filled(hosted(PopularGirlsFragment.newInstance()).requireView())
        ApiManager.api.likeGirl("host5").blockingFirst()
        val likedList = filled(hosted(RecommendLikeFragment.newInstance()).requireView())
        assertTrue(likedList.adapter!!.itemCount >= 1)
        tapItem(likedList)
        assertEquals("AuthorDetailActivity", started().screen())
    }

    @Test
    fun aPullToRefreshWhileTheNextPageLoadsShowsTheFirstPageAgain() {
        val feed = hosted(PopularGirlsFragment.newInstance())
        filled(feed.requireView())
        val top = feed.adapter.data[0].udid
        feed.presenter.start() // the next page is asked for
        feed.presenter.refresh() // and the list pulled down while it loads
        TestServer.await { !(feed.presenter as RecommendPresenterImpl).loading }
        assertEquals(top, feed.adapter.data[0].udid)
    }

    @Test
    fun liveTabListsLiveStreamsAndATapEntersTheRoom() {
        tapItem(filled(tab("live").requireView()), child = "hw")
        assertEquals("LiveRoomActivity", started().screen())
    }

    @Test
    fun swipeCardTapOpensTheProfileAndLikeIsSentToTheServer() {
        val swipe = tab("swipe").requireView()
        TestServer.await { swipe.findViewById<TextView>(id("nickname_text")).text.isNotEmpty() } // the first card is shown
        val before = liked().size // the match feed offers only hosts not liked yet
        swipe.findViewById<View>(id("like_button")).performClick()
        TestServer.await { liked().size > before }
        swipe.findViewById<View>(id("card_layout")).performClick()
        assertEquals("AuthorDetailActivity", started().screen())
    }

    @Test
    fun theNextCardsVideoAskedTwiceWhileItDownloadsReachesBothAsTheCachedFile() {
        val url = ApiManager.api.chatGirlInfo("host5", 0, false).blockingFirst().itemList[0].playUrlList[0]
        val link = "card-${System.nanoTime()}" // not cached yet
        val paths = mutableListOf<String?>()
        repeat(2) { com.example.cache.CacheManager.getInstance().cacheVideo(app, url, link, null) { paths += it } }
        TestServer.await { paths.size == 2 }
        assertTrue(paths.toString(), paths.all { it != null && java.io.File(it).exists() })
    }

    @Test
    fun aVideoCardOnANewScreenPlaysInAPlayerOfThatScreenNotOfTheClosedOne() {
        com.example.config.SharedIntState.value = 0
        val players = (1..2).map {
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { opened += it }.setup()
            val card = SwipeDetailItemFragment.newInstance(com.example.config.model.SwipeDetialModel(TestServer.url + "media/card.mp4", true, null), 0, false, null)
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
            val player = { card.requireView().findViewById<ViewGroup>(id("fl_player")).getChildAt(0) }
            TestServer.until { player() != null }
            val shown = player()
            controller.get().finish() // the user leaves the swipe screen
            controller.pause().stop().destroy()
            shown to controller.get()
        }
        // The second screen's card does not reuse the view made for (and holding) the closed first screen.
        assertTrue(players[1].first !== players[0].first)
        assertTrue(players[1].first.context === players[1].second)
    }

    @Test
    fun cardStackLikeButtonSwipesRightAndTheServerRecordsTheLike() {
        val fragment = hosted(com.example.match.swipecard.SwipeCardFragment2.createInstance())
        fragment.userVisibleHint = true // as the pager host does for its current page
        val cards = filled(fragment.requireView(), "card_stack_view")
        val first = cards.findViewHolderForAdapterPosition(0)!!.itemView
        val before = liked().size // the match feed offers only hosts not liked yet
        first.findViewById<View>(id("iv_like")).performClick()
        TestServer.await { idle(100); liked().size > before } // the card flies out to the right, then the like is sent
    }

    @Test
    fun aCardWithoutPhotoOrVideoLikesItsOwnHostWhenItTakesOverAnotherCardsView() {
        val fragment = hosted(com.example.match.swipecard.SwipeCardFragment2.createInstance())
        val liked = ArrayList<String>()
        val adapter = com.example.match.hunt.GirlCardAdapter(fragment)
        adapter.setListener(object : com.example.match.hunt.GirlCardAdapter.GirlCardListener {
            override fun onDislikeClick(item: com.example.config.model.Girl) {}
            override fun onLikeClick(item: com.example.config.model.Girl) { liked += item.authorId }
            override fun onReportClick(item: com.example.config.model.Girl, view: View) {}
            override fun onItemClick(view: View, item: com.example.config.model.Girl, currentPage: Int) {}
            override fun onMessageClick(item: com.example.config.model.Girl) {}
            override fun onVideoClick(item: com.example.config.model.Girl) {}
        })
        // The second host has no photo and no video yet.
        adapter.replaceGirls(listOf(com.example.config.model.Girl("host3", TestServer.url + "media/host3", "Host 3"),
            com.example.config.model.Girl("host5", "Host 5")))
        val holder = adapter.onCreateViewHolder(fragment.requireView().findViewById(id("card_stack_view")), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1) // the list hands the first card's view to the second
        holder.likeView.performClick()
        assertEquals(listOf("host5"), liked)
    }

    @Test
    fun aCardsPlayControlShowsOnItsVideoPageOnly() {
        val fragment = hosted(com.example.match.swipecard.SwipeCardFragment2.createInstance())
        val adapter = com.example.match.hunt.GirlCardAdapter(fragment)
        adapter.replaceGirls(listOf(ApiManager.api.fetchGirls(0, 100, "match").blockingFirst().itemList
            .first { !it.avatarList.isNullOrEmpty() && !it.resourceList?.firstOrNull()?.playUrlList.isNullOrEmpty() }))
        val holder = adapter.onCreateViewHolder(fragment.requireView().findViewById(id("card_stack_view")), 0)
        adapter.onBindViewHolder(holder, 0) // a photo page and a video page
        val shown = (1 downTo 0).map { holder.detailPager.setCurrentItem(it, false); holder.playControlView.visibility }
        assertEquals(setOf(View.VISIBLE, View.GONE), shown.toSet())
    }

    @Test
    fun swipeFeedRunOutShowsTheServersReason() {
        ownAccount()
        ApiManager.api.fetchGirls(0, 100, "match").blockingFirst().itemList.forEach { ApiManager.api.swipeResult(it.authorId, "like").blockingFirst() }
        val swipe = tab("swipe").requireView()
        TestServer.await { swipe.findViewById<View?>(id("cl_free_end_root"))?.visibility == View.VISIBLE }
        assertEquals("No one here yet", swipe.findViewById<TextView>(id("tv_desc")).text.toString())
    }

    @Test
    fun spinRevealsThreeHostsAndATapOpensAProfile() {
        val fragment = tab("spin") as lover.heart.date.sweet.sweetdate.spin.SpinFragment
        val spin = fragment.requireView()
        TestServer.await { (fragment.presenter as lover.heart.date.sweet.sweetdate.spin.SpinPresenter2).currentList != null } // the first three hosts
        spin.findViewById<View>(id("at_")).performClick()
        TestServer.await { idle(1000); spin.findViewById<TextView>(id("player1_name")).text.startsWith("Host") }
        spin.findViewById<View>(id("user1_info")).performClick()
        assertEquals("AuthorDetailActivity", started().screen())
    }

    @Test
    fun spinsAreDrawsAndASpinPastTheFreeOnesAsksForCoins() {
        val fragment = tab("spin") as lover.heart.date.sweet.sweetdate.spin.SpinFragment
        val spin = fragment.requireView()
        TestServer.await { (fragment.presenter as lover.heart.date.sweet.sweetdate.spin.SpinPresenter2).currentList != null }
        val shown = HashSet<String>()
        repeat(CommonConfig.getInstance().freeSpinLimit()) {
            Thread.sleep(1000) // the spin button takes one tap a second
            spin.findViewById<View>(id("at_")).performClick()
            TestServer.await { idle(1000); spin.findViewById<View>(id("at_")).isEnabled }
            shown += (1..3).joinToString { spin.findViewById<TextView>(id("player${it}_name")).text }
        }
        assertTrue(shown.toString(), shown.size > 1)
        close() // the home page's message pulls keep today's first time: the spin is shown on a new day before the first one
        Thread.sleep(500)
        idle()
        // Past the free spins a spin is free only while no earlier day's first time is stored (SpinPresenter2.canFreeSpin).
        PreferenceStore.default.putLong(CacheKeys.dailyFirstMsgKey(), System.currentTimeMillis() - 2 * 86_400_000L)
        val next = hosted(lover.heart.date.sweet.sweetdate.spin.SpinFragment.create())
        TestServer.await { (next.presenter as lover.heart.date.sweet.sweetdate.spin.SpinPresenter2).currentList != null }
        idle()
        val paid = next.requireView().findViewById<TextView>(id("at_"))
        assertTrue(paid.text.toString(), paid.text.startsWith("${CommonConfig.getInstance().getSpinPrice()} "))
        paid.performClick() // a new user's coins are fewer than a spin's price
        assertNotNull(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id("ge")))
    }

    @Test
    fun aSpinScreenOpenedWithAFreeSpinAsksForCoinsOnceTheFreeSpinsAreUsedUp() {
        com.example.config.SpUtils.default.putInt2(CacheKeys.spinCountKey, 0)
        val fragment = hosted(lover.heart.date.sweet.sweetdate.spin.SpinFragment.create()) // bound with its free spin
        TestServer.await { (fragment.presenter as lover.heart.date.sweet.sweetdate.spin.SpinPresenter2).currentList != null }
        com.example.config.SpUtils.default.putInt2(CacheKeys.spinCountKey, 99) // the free spins are used up meanwhile
        PreferenceStore.default.putLong(CacheKeys.dailyFirstMsgKey(), System.currentTimeMillis() - 2 * 86_400_000L)
        val held = CommonConfig.getInstance().getCoins()
        CommonConfig.getInstance().setCoins(0)
        fragment.requireView().findViewById<View>(id("at_")).performClick()
        CommonConfig.getInstance().setCoins(held)
        assertNotNull(shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(id("ge")))
    }

    @Test
    fun aPaidSpinIsChargedOnTheServer() {
        val held = StubServer.grant(DeviceId.deviceId, 100) // the home page's status load brings these to the phone
        com.example.config.SpUtils.default.putInt2(CacheKeys.spinCountKey, 99) // the free spins are used up
        tab("spin")
        TestServer.await { CommonConfig.getInstance().getCoins() == held }
        close() // the home page's message pulls keep today's first time: the spin is shown on a new day before the first one
        Thread.sleep(500)
        idle()
        PreferenceStore.default.putLong(CacheKeys.dailyFirstMsgKey(), System.currentTimeMillis() - 2 * 86_400_000L)
        val fragment = hosted(lover.heart.date.sweet.sweetdate.spin.SpinFragment.create())
        TestServer.await { (fragment.presenter as lover.heart.date.sweet.sweetdate.spin.SpinPresenter2).currentList != null }
        idle()
        fragment.requireView().findViewById<View>(id("at_")).performClick()
        val balance = { ApiManager.api.updateNum(DeviceId.deviceId, 0, 0, "decrease", "", "check").blockingFirst().data.toInt() }
        TestServer.await { balance() == held - CommonConfig.getInstance().getSpinPrice() }
        ApiManager.api.updateNum(DeviceId.deviceId, balance() - 20, 0, "decrease", "", "check").blockingFirst() // back to a new user's 20 coins for the other tests
    }

    @Test
    fun matchTabStartWithCameraAndMicOpensTheMatchCall() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val call = tab("call").requireView()
        // The start button's tap clip (match_x.svga) is read and handed to its view.
        val tapClip = call.findViewById<SVGAImageView>(id("tap_svga"))
        TestServer.await { tapClip.videoItem?.frames == 10 }
        call.findViewById<View>(id("gender_choose_layout")).performClick()
        call.findViewById<View>(id("male_layout")).performClick()
        call.findViewById<View>(id("container")).performClick()
        val intent = started()
        assertEquals("LiveActivity", intent.screen())
        assertEquals("male", intent.getStringExtra("data"))
    }

    @Test
    fun matchTabStartWithNoFilterChosenAsksForTheFemaleFilterItShows() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val call = tab("call").requireView()
        assertEquals("Female", call.findViewById<TextView>(id("choose_gender_tv")).text.toString())
        val coins = CommonConfig.getInstance().getCoins()
        CommonConfig.getInstance().setCoins(0) // fewer than a match costs: no VIP offer comes first
        try {
            call.findViewById<View>(id("container")).performClick()
            assertEquals("female", started().getStringExtra("data"))
        } finally {
            CommonConfig.getInstance().setCoins(coins)
        }
    }

    @Test
    fun liveChatStartOpensTheMatchCallOnceTheCameraIsAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        hosted(com.brasabex.video.live.LiveChatStartFragment.newInstance()).requireView()
            .findViewById<View>(id("container")).performClick()
        assertEquals("LiveActivity", started().screen())
    }

    @Test
    fun videoMatchSubTabAsksForTheCameraThenOpensMatchHunt() {
        val meet = tab("meet").requireView()
        meet.findViewById<View>(id("recommend")).performClick()
        idle()
        val start = meet.findViewById<View>(id("container_match_start"))
        start.performClick()
        idle()
        val allow = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id("tip3"))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA) // the user allows it in the system dialog
        allow.performClick()
        assertEquals("MatchActivity", started().screen())
    }

    @Test
    fun messagesTabListsMyChatsAndATapOpensTheChat() {
        config()
        // The guest (this device, no login) writes to two hosts; the list request names the device too.
        for (host in listOf("host3", "host4")) {
            var sent = false
            ApiManager.sendMessage("hi", "text", host, "", "").subscribe { sent = true }
            TestServer.await { sent }
        }
        val list = filled(tab("message").requireView(), "list")
        // Besides the two chats, the list holds the strangers folder's row (no udid) for the hosts who wrote first.
        val udids = (list.adapter as ChatListAdapter).items.map { it.user.udid }
        assertEquals(setOf("host3", "host4"), udids.filter { it.isNotEmpty() }.toSet())
        tapItem(list, udids.indexOf("host3"))
        val intent = started()
        assertEquals("ChatDetailActivity", intent.screen())
    }

    @Test
    fun emptyMessagesTabSurvivesAReload() {
        DeviceId.setDeviceId("fresh${System.nanoTime()}") // a new install that deleted the hosts' first messages: no chats
        var answers = 0
        ApiManager.api.getMsgList(0, 20, 0).subscribe { answers++ }
        TestServer.await { answers == 1 }
        for (host in listOf("host20", "host21")) ApiManager.api.deleteChat(0, host).subscribe { answers++ }
        TestServer.await { answers == 3 }
        val root = tab("message").requireView()
        val tip = { root.findViewById<View>(id("empty_tip")) }
        TestServer.await { tip()?.visibility == View.VISIBLE }
        tip().visibility = View.GONE
        opened.last().pause().resume() // the second load finds the empty-tip stub already inflated
        TestServer.await { tip().visibility == View.VISIBLE }
        root.findViewById<View>(id("match_btn")).performClick() // "Find someone to chat" opens the match tab
        idle()
        val home = (opened.last().get() as HomePageActivity).supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        assertTrue(home.childFragmentManager.findFragmentByTag("call")!!.isVisible)
    }

    @Test
    fun longPressOnAChatOffersDelete() {
        ownAccount()
        config()
        var sent = false
        ApiManager.sendMessage("hi", "text", "host6", "", "").subscribe { sent = true }
        TestServer.await { sent }
        val list = filled(tab("message").requireView(), "list")
        val row = (list.adapter as ChatListAdapter).items.indexOfFirst { it.user.udid == "host6" }
        tapItem(list, row) // lays the list out
        list.findViewHolderForAdapterPosition(row)!!.itemView.performLongClick()
        idle()
        val menu = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        val words = ArrayList<String>()
        fun collect(v: View) { if (v is TextView) words += v.text.toString() else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        val spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST)
        menu.measure(spec, spec); menu.layout(0, 0, menu.measuredWidth, menu.measuredHeight)
        collect(menu)
        assertEquals(listOf("Delete"), words.filter { it.isNotBlank() })
    }

    @Test
    fun aHostIBlockedLeavesTheMessagesTab() {
        ownAccount()
        config()
        ApiManager.api.sendMsg(DeviceId.deviceId, "host7", "text", "hi", "", "", "").blockingFirst()
        val list = filled(tab("message").requireView(), "list")
        val udids = { (list.adapter as ChatListAdapter).items.map { it.user.udid } }
        assertTrue("host7" in udids())
        ApiManager.api.block("host7", "chatGirl", "block").blockingFirst() // as her chat's menu blocks her (ChatJobsTest d6)
        opened.last().pause().resume() // back on the home page: the tab loads its chats again
        TestServer.await { idle(); "host7" !in udids() }
    }

    @Test
    fun theOpenMessagesTabShowsAReplyFetchedOnTheConfiguredInterval() {
        ownAccount()
        config()
        val official = CommonConfig.getInstance().getAccountUdid()
        ApiManager.api.sendMsg(DeviceId.deviceId, official, "text", """{"type":"text","text":"hello"}""", "", "", "").blockingFirst() // written to her before
        val list = filled(tab("message").requireView(), "list")
        val row = { (list.adapter as ChatListAdapter).items.first { it.user.udid == official } }
        // Her answer lands on the server while the tab stays open (the feedback question "Video call failed").
        ApiManager.api.sendMsg(DeviceId.deviceId, official, "text", """{"type":"text","text":"Video call failed"}""", "", "", "3").blockingFirst()
        val seconds = CommonConfig.getInstance().getConfigData()!!.pullMsgInterval.toLong()
        TestServer.await { idle(seconds * 1000); row().content.contains("not charged") }
        assertTrue("the strangers folder's row stays", (list.adapter as ChatListAdapter).items.any { it.needTop })
    }

    @Test
    fun feedbackOnTheMeTabOpensTheOfficialChatWhoseInputSends() {
        ownAccount()
        CommonConfig.getInstance().isLoggedIn = true
        val me = tab("account").requireView()
        val rows = me.findViewById<RecyclerView>(id("profile_list"))
        assertTrue("the header card covers the first row", me.findViewById<View>(id("header_top")).bottom in 1..rows.top)
        val spec = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY)
        rows.measure(spec, spec); rows.layout(0, 0, 1600, 1600)
        val feedback = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(id("title"))?.text == "Feedback" }
        feedback.performClick() // the server's config holds a default feedback message: the home page opens the chat
        val intent = started()
        assertEquals("ChatDetailActivity", intent.screen())
        val chat = Robolectric.buildActivity(com.example.other.chat.detail.ChatDetailActivity::class.java, intent).also { opened += it }.setup().get()
        idle(500)
        assertEquals(View.VISIBLE, chat.findViewById<View>(id("chat_layout")).visibility)
        chat.findViewById<android.widget.EditText>(id("edit_msg")).setText("my coins did not arrive")
        chat.findViewById<View>(id("send")).performClick()
        val official = CommonConfig.getInstance().getAccountUdid()
        TestServer.await { idle(); ApiManager.api.getLatestMsg(0, 100, 0, 0, official).blockingFirst().itemList.orEmpty().any { it.content?.contains("my coins") == true } }
    }

    @Test
    fun anOpenChatShowsTheHostsReplyFetchedOnTheConfiguredInterval() {
        ownAccount()
        tab("meet") // the home page runs the fetch
        val official = CommonConfig.getInstance().getAccountUdid()
        ApiManager.api.sendMsg(DeviceId.deviceId, official, "text", """{"type":"text","text":"hello"}""", "", "", "").blockingFirst() // written to her before
        val chat = Robolectric.buildActivity(com.example.other.chat.detail.ChatDetailActivity::class.java, Intent(app, com.example.other.chat.detail.ChatDetailActivity::class.java)
            .putExtra(com.example.other.chat.detail.ChatDetailActivity.param1Key, official).putExtra(com.example.other.chat.detail.ChatDetailActivity.typeKey, "chatGirl"))
            .also { opened += it }.setup().get()
        idle(500)
        // Her answer lands on the server while the chat stays open (the feedback question "Video call failed").
        ApiManager.api.sendMsg(DeviceId.deviceId, official, "text", """{"type":"text","text":"Video call failed"}""", "", "", "3").blockingFirst()
        val adapter = chat.findViewById<RecyclerView>(id("list")).adapter as app.chat.ChatAdapter
        val seconds = CommonConfig.getInstance().getConfigData()!!.pullMsgInterval.toLong()
        TestServer.await { idle(seconds * 1000); adapter.getData().any { it.fromId == official && it.content!!.contains("not charged") } }
        // The day's first pull keeps its time (read by the spin's free-or-paid rule).
        assertTrue(TimeUtils.isSameDay(PreferenceStore.default.getLong(CacheKeys.dailyFirstMsgKey(), 0L), System.currentTimeMillis(), java.util.TimeZone.getDefault()))
    }
}
