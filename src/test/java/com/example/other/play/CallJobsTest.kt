package com.example.other.play

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.match.MatchCallDialog
import app.match.MatchChatDialog
import app.navigation.Navigator
import app.swipe.SwipeDetailItemFragment
import com.example.config.model.SwipeDetialModel
import app.popup.PopupDialogs
import app.constants.RewardKeys
import app.stubserver.StubServer
import app.stubserver.TestServer
import app.stubserver.TestServer.coins
import app.stubserver.TestServer.srv
import app.stubserver.TestServer.until
import com.brasabex.video.live.filter.FilterActivity
import com.brasabex.video.live.live.LiveActivity
import com.example.config.CommonConfig
import com.example.config.log.umeng.log.SensorsLogSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.example.config.SharedIntState
import com.example.config.model.Girl
import im.zego.zegoexpress.ZegoExpressEngine
import com.example.match.hunt.MatchActivity
import com.example.other.R
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import java.time.Duration
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import android.view.MotionEvent
import app.gift.GiftAnimDialog
import app.gift.LuckyGiftPayDialog
import app.gift.LuckyGiftReceiveDialog
import app.network.ApiManager
import signin.BitmapTextureView
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper

/** Calls and match: the call screens open, the stub server sees the call and charges it. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle(d: Duration = Duration.ofMillis(300)) = shadowOf(Looper.getMainLooper()).idleFor(d)

    /** Opens a call to [girl] as a recommend card's call button does (Navigator.startVideoCall, card [card]). */
    private fun callFromCard(girl: Girl, type: String, card: Int): PlayVideoNewActivity {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TestServer.config { isCoinsEnabled() }
        Navigator.startVideoCall(home, girl, type, home.window.decorView, card)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ok).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PlayVideoNewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PlayVideoNewActivity::class.java, intent).setup().get()
    }

    @Test
    fun callConnectsThroughTheEngineOutlastsTheConnectTimeoutIsChargedByMinutesAndEndsWithTheRating() {
        val before = coins(100)
        CommonConfig.instance.coins = before // the balance the app holds
        val call = callFromCard(Girl("host1", "Host 1").apply { udid = "host1"; authorId = "host1"; type = "chatGirl" }, "recommend", -1)
        // The server's call answer names the room; the stand-in engine plays the host's stream and its first frame connects the call.
        TestServer.await { call.isConnected }
        val room = call.videoCallBean!!.roomInfo
        assertTrue(ZegoExpressEngine.getEngine()!!.playing.containsKey(room.hisStreamId))
        assertEquals(View.GONE, call.findViewById<View>(R.id.live_blur).visibility)
        idle(Duration.ofSeconds(65))
        assertFalse(call.isFinishing)
        call.findViewById<View>(R.id.close).performClick()
        TestServer.await { coins() == before - 80 }
        TestServer.await { CommonConfig.instance.getCoins() == coins() } // the settled balance reaches the app
        assertFalse(ZegoExpressEngine.getEngine()!!.rooms.containsKey(room.roomId))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.rate_good).performClick()
        TestServer.await { StubServer.reports().any { it["kind"] == "matchRate" && it["girl"] == "host1" && it["rate"] == "5" } }
        idle()
        assertTrue(call.isFinishing)
    }

    @Test
    fun tooFewCoinsForTheCallOffersTheCoinStore() {
        srv("v1/coin/update", "action" to "decrease", "num" to coins(), "type" to "test", "orderId" to "")
        val call = callFromCard(Girl("host2", "Host 2").apply { udid = "host2"; authorId = "host2"; type = "chatGirl" }, "recommend", -1)
        // The coin store (BuyEasyCoinPopup, layout buy_easy_coin_pop) shows over the call screen.
        TestServer.await { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(com.example.config.R.id.pop_viewpager) != null }
        assertFalse(call.isConnected)
        assertEquals(null, call.videoCallBean?.roomInfo)
    }

    @Test
    fun freeCallCardMakesAFreeCallAndIsUsedUpByIt() {
        // A first call finishes the video call task, whose reward is a free call card in the backpack.
        srv("v1/call/start", "girlId" to "host4", "callType" to "free")
        srv("v1/call/stop", "anotherId" to "host4", "duration" to 10)
        srv("v1/task/sevenDaysReward", "taskName" to "video_call")
        val card = srv("v1/backpack/mine").getAsJsonArray("allCardList").single().asJsonObject.get("id").asInt
        val before = coins(100)
        val call = callFromCard(Girl("host4", "Host 4").apply { udid = "host4"; authorId = "host4"; type = "chatGirl" }, RewardKeys.freeCalls, card)
        TestServer.await { call.isConnected }
        assertEquals(card, call.cardId)
        idle(Duration.ofSeconds(70))
        call.findViewById<View>(R.id.close).performClick()
        // Hang-up sent call/stop before the rating below; once the rating is in, the call was settled for nothing.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.rate_good).performClick()
        TestServer.await { StubServer.reports().any { it["kind"] == "matchRate" && it["girl"] == "host4" } }
        Thread.sleep(300)
        assertEquals(before, coins())
        // The call used the card up: it left the backpack for its history.
        assertEquals(0, srv("v1/backpack/mine").getAsJsonArray("allCardList").size())
        assertEquals("used", srv("v1/backpack/history").getAsJsonArray("allCardList").single().asJsonObject.get("cardStatus").asString)
    }

    @Test
    fun linesTypedInTheCallReachTheServerAndTheListAndThoseAfterTheFreeOnesAreLoggedAtTheirPrice() {
        CommonConfig.instance.setVipExpireTime(0)
        val call = connectedCall(16, 500)
        TestServer.await { SensorsLogSender.enabled } // the server's config turns analytics on
        call.findViewById<View>(R.id.edit_fake).performClick() // the fake box opens the real input
        val input = call.findViewById<EditText>(R.id.et_input)
        call.findViewById<View>(R.id.send).performClick() // an empty line is not sent
        // Her free messages (the server's count) and one line more.
        val free = srv("v1/msg/latest", "anotherId" to "host16").get("remainingMsgNum").asInt
        val lines = (0..free).map { "line $it" }
        // The presenter counts her free messages left from her history; each line waits for the count it leaves.
        val left = ArrayList<String>()
        val listener = object { @Subscribe(tags = [Tag("REMAIN_MSG_TIME")]) fun on(n: String) { left.add(n) } }
        RxBus.get().register(listener)
        TestServer.await { left.lastOrNull() == "$free" }
        for ((i, line) in lines.withIndex()) {
            input.setText(line)
            call.findViewById<View>(R.id.send).performClick()
            if (i < free) TestServer.await { left.last() == "${free - i - 1}" }
        }
        RxBus.get().unregister(listener)
        TestServer.await { serverChat("host16").count { it.msgType == "text" } == lines.size } // and nothing for the empty tap
        val list = call.findViewById<RecyclerView>(R.id.chat_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        assertEquals(lines.map { "Me: $it" }, lines.indices.map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.live_msg_item).text.toString() })
        // Only the line past her free ones (no VIP) goes to the consume log against her, at a message's price.
        val logs = { SensorsDataAPI.sharedInstance().trackedEvents.filter { it.properties.optString("task") == "consumption" && it.properties.optString("author_id") == "host16" } }
        TestServer.await { logs().isNotEmpty() }
        Thread.sleep(300); idle()
        assertEquals(listOf(CommonConfig.instance.coinsPerMessage), logs().map { it.properties.optInt("num") })
        assertTrue(free > 0 && CommonConfig.instance.coinsPerMessage > 0)
    }

    @Test
    fun randomMatchConnectsTimesOutAndRestarts() {
        val live = Robolectric.buildActivity(LiveActivity::class.java, Intent().putExtra("data", "female")).setup().get()
        TestServer.await { live.isTimerRunning() }
        val first = live.videoCallBean!!
        assertTrue(first.girlId.startsWith("host"))
        assertTrue(ZegoExpressEngine.getEngine()!!.playing.containsKey(first.roomInfo.hisStreamId))
        // A line typed during the call shows in the call's chat list.
        live.findViewById<EditText>(com.brasabex.video.live.R.id.et_input).setText("hello")
        live.findViewById<View>(com.brasabex.video.live.R.id.send).performClick()
        val chat = live.findViewById<RecyclerView>(com.brasabex.video.live.R.id.chat_list)
        assertEquals(1, chat.adapter!!.itemCount)
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        chat.layout(0, 0, 1080, 600)
        assertTrue(chat.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(com.brasabex.video.live.R.id.live_msg_item).text.endsWith("hello"))
        live.hangUp()
        // The next match: the host's stream never comes (the test stops it before its first frame), so the connect timeout restarts matching.
        live.initLoading()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (live.videoCallBean == null && System.currentTimeMillis() < end) { Thread.sleep(10); looper.runOneTask() }
        val second = live.videoCallBean!!
        ZegoExpressEngine.getEngine()!!.stopPlayingStream(second.roomInfo.hisStreamId)
        idle(Duration.ofSeconds(16))
        TestServer.await { live.videoCallBean != null && live.videoCallBean !== second }
        assertTrue(live.videoCallBean!!.roomInfo.roomId != second.roomInfo.roomId)
    }

    @Test
    fun matchHuntBindsAHostThenOffersChatOrCall() {
        val hunt = Robolectric.buildActivity(MatchActivity::class.java).setup().get()
        until { hunt.supportFragmentManager.fragments.any { it is MatchChatDialog || it is MatchCallDialog } }
        assertTrue(hunt.findViewById<TextView>(com.example.match.R.id.name).text.startsWith("Host"))
    }

    @Test
    fun matchHuntAsksForCameraAndMicrophoneOverTheHostItShows() {
        val hunt = Robolectric.buildActivity(MatchActivity::class.java).setup().get()
        val match = hunt.supportFragmentManager.fragments.filterIsInstance<com.example.match.hunt.MatchFragmentNew>().single()
        until { !match.nameView?.text.isNullOrEmpty() }
        assertTrue(match.permissionDialog!!.isShowing())
    }

    @Test
    fun filterChargesForAGenderAndKeepsAreasForVip() {
        TestServer.config { configData != null }
        CommonConfig.instance.setCoins(100)
        CommonConfig.instance.sexFilter = "both"
        CommonConfig.instance.isFilterEnabled = false
        CommonConfig.instance.areaSelection = null
        val filter = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        TestServer.await { filter.areaAdapter.data.isNotEmpty() }
        assertEquals(listOf("BR", "CO", "ID", "IN", "PH", "US"), filter.areaAdapter.data)
        filter.findViewById<View>(com.brasabex.video.live.R.id.female_layout).performClick()
        assertEquals("female", CommonConfig.instance.sexFilter)
        assertEquals(100 - CommonConfig.instance.coinPrice, CommonConfig.instance.getCoins())
        // A user without VIP cannot pick an area: the selection stays.
        val areas = filter.findViewById<RecyclerView>(com.brasabex.video.live.R.id.area_recyclerView)
        areas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        areas.layout(0, 0, 1080, 1920)
        areas.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(null, CommonConfig.instance.areaSelection)
    }

    @Test
    fun randomMatchHonoursTheGenderAsked() {
        CommonConfig.instance.areaSelection = null
        val live = Robolectric.buildActivity(LiveActivity::class.java, Intent().putExtra("data", "male")).setup().get()
        TestServer.await { live.videoCallBean != null }
        assertEquals("male", live.videoCallBean!!.gender)
    }

    @Test
    fun matchScreenOpensTheFilterAndMatchesInTheChosenArea() {
        val live = Robolectric.buildActivity(LiveActivity::class.java, Intent().putExtra("data", "female")).setup().get()
        TestServer.await { live.videoCallBean != null }
        live.findViewById<View>(com.brasabex.video.live.R.id.filter).performClick()
        val filter = shadowOf(live).nextStartedActivityForResult
        assertEquals(FilterActivity::class.java.name, filter.intent.component!!.className)
        CommonConfig.instance.areaSelection = "BR"
        val before = live.videoCallBean
        shadowOf(live).receiveResult(filter.intent, 10002, null)
        TestServer.await { live.videoCallBean != null && live.videoCallBean !== before }
        // Hosts of Brazil are host1, host7, host13...: the server matched in the chosen area.
        assertEquals(1, live.videoCallBean!!.girlId.removePrefix("host").toInt() % 6)
    }

    @Test
    fun confirmPopupShowsThePriceAndAnswersTheChoice() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var answer = ""
        val popup = PopupHelper.createMatchConfirmPopup(activity, PopupData().apply { nickname = "Host 1"; price = 40 }, object : PopupCallback {
            override fun onConfirm() { answer += "ok" }
            override fun onCancel() { answer += "cancel" }
        })
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        assertEquals("Host 1", popup.contentView.findViewById<TextView>(R.id.nick_name).text.toString())
        assertTrue(popup.contentView.findViewById<TextView>(R.id.price).text.startsWith("40"))
        popup.contentView.findViewById<View>(R.id.ok).performClick()
        assertEquals("ok", answer)
        assertFalse(popup.isShowing)
    }

    @Test
    fun goodRatingIsSentAndThanked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val good = ImageView(activity)
        val rate = Ref.IntRef()
        PopupDialogs.bindRatingViews(activity, ImageView(activity), ImageView(activity), good, true, rate, "host1", "m1", "match", "call", "video", Ref.ObjectRef())
        good.performClick()
        assertEquals(5, rate.element)
        assertEquals(activity.getString(com.example.config.R.string.pop_free_match_rating_tv4), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cardVideoPlaysWhenShownPausesWhenSwipedAwayAndResumesWhenBack() {
        SharedIntState.value = 0
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val card = SwipeDetailItemFragment.newInstance(SwipeDetialModel(TestServer.url + "media/card.mp4", true, null), 0, false, null)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        val player = { card.requireView().findViewById<FrameLayout>(R.id.fl_player).getChildAt(0) as GSYBaseVideoPlayer? }
        until { player()?.currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING }
        RxBus.get().post("SWIPE_DISAPPEARD_POSITION", "0")
        idle()
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player()!!.currentState)
        Thread.sleep(1000) // a card takes a new resume only 1 s after the last one
        RxBus.get().post("SWIPE_APPEARD_POSITION", "0")
        until { player()?.currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING }
    }

    @Test
    fun aVideoPlayedOnThePlayScreenReportsHowLongItPlayedWhenTheScreenPauses() {
        TestServer.config { com.example.config.log.umeng.log.SensorsLogSender.enabled } // the server's config turns analytics on
        val video = com.google.gson.Gson().fromJson("""{"id":7,"type":"video","playUrlList":["${TestServer.url}media/card.mp4"]}""", com.example.config.model.Video::class.java)
        val screen = Robolectric.buildActivity(com.example.other.newplay.play.PlayActivity::class.java,
            Intent().putExtra("param1", "type_video").putExtra("param2", video)).setup()
        val player = { screen.get().findViewById<GSYBaseVideoPlayer>(R.id.player_2) }
        until { player().currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING }
        idle(Duration.ofSeconds(3))
        screen.pause()
        val reports = { SensorsDataAPI.sharedInstance().trackedEvents.filter { it.properties.optString("task") == "player_new" && it.properties.has("duration_time") } }
        TestServer.await { reports().isNotEmpty() }
        assertTrue(reports().last().properties.optInt("duration_time") > 0)
    }

    /** A host of the stub server as her profile hands her on: udid, nickname and her price a minute (host N costs 30 + 10 * (N % 4)). */
    private fun host(n: Int) = Girl("host$n", "Host $n").apply { udid = "host$n"; authorId = "host$n"; nickname = "Host $n"; type = "chatGirl"; coinsPerMin = 30 + 10 * (n % 4) }

    /** Sets the balance on the server and in the app to [n] coins. */
    private fun balance(n: Int): Int {
        srv("v1/coin/update", "action" to "decrease", "num" to coins(), "type" to "test", "orderId" to "")
        return coins(n).also { CommonConfig.instance.coins = it }
    }

    /** A paid call to host [n] (from her profile's call button), once it connected. */
    private fun connectedCall(n: Int, coins: Int): PlayVideoNewActivity {
        balance(coins)
        val call = callFromCard(host(n), "recommend", -1)
        CommonConfig.instance.coins = coins
        TestServer.await { call.isConnected }
        return call
    }

    private fun serverChat(host: String) = ApiManager.api.getLatestMsg(0, 100, 0, 0, host).blockingFirst().itemList.orEmpty()

    /** Lays [list] out on a full screen and taps its row [position]. */
    private fun tapRow(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun paidCallShowsTheHostAndItsRunningTime() {
        val call = connectedCall(5, 200)
        assertEquals("Host 5", call.findViewById<TextView>(R.id.name_tv).text.toString())
        // Her stream's view shows over the recorded-video player, whose cover would hide it.
        val stream = call.findViewById<View>(R.id.play_layout)
        val frame = stream.parent as android.view.ViewGroup
        assertTrue(stream.isShown && frame.indexOfChild(stream) > frame.indexOfChild(call.findViewById(R.id.player)))
        idle(Duration.ofSeconds(65))
        assertTrue(call.findViewById<TextView>(R.id.time_tv).text.startsWith("01:0"))
    }

    @Test
    fun twoGiftsAndALuckyLampAreSentInTheCallAndCharged() {
        val call = connectedCall(8, 2000)
        val gifts = call.findViewById<RecyclerView>(R.id.gift_list)
        for (position in listOf(0, 1, 4)) { // flower (10), Kiss (50), the GoldLamp (20)
            call.findViewById<View>(R.id.gift).performClick()
            tapRow(gifts, position)
            Thread.sleep(1000) // the gift button takes one tap a second
        }
        val confirm = call.supportFragmentManager.fragments.filterIsInstance<LuckyGiftPayDialog>().single()
        confirm.dialog!!.findViewById<View>(com.example.config.R.id.yes_btn).performClick()
        TestServer.await { listOf("flower", "Kiss", "GoldLamp").all { name -> serverChat("host8").any { it.msgType == "gift" && it.content!!.contains(name) } } }
        // Every coin spent is a gift the host received; the lamp's award came back.
        val award = srv("v1/lucky/history", "offset" to 0, "size" to 1).getAsJsonArray("itemList")[0].asJsonObject.get("awardCoins").asInt
        val received = { srv("v1/rank/girlReceived", "girlUdid" to "host8").getAsJsonArray("itemList")[0].asJsonObject.get("charmValue").asInt }
        TestServer.await { coins() == 2000 - received() + award }
        assertTrue(received() >= 80)
    }

    @Test
    fun aLuckyLampInTheCallAddsItsAwardToTheShownBalanceAndItsBiggestPrizeOnlyPlays() {
        val call = connectedCall(14, 2000)
        val lamps = { srv("v1/lucky/history", "offset" to 0, "size" to 1000).getAsJsonArray("itemList").map { it.asJsonObject } }
        val before = lamps().size
        var lit = 0
        do { // a lamp may draw nothing: another is lit until one wins gifts
            Thread.sleep(1000) // the gift button takes one tap a second
            call.findViewById<View>(R.id.gift).performClick()
            tapRow(call.findViewById(R.id.gift_list), 4) // the GoldLamp (20)
            call.supportFragmentManager.fragments.filterIsInstance<LuckyGiftPayDialog>().single().dialog!!.findViewById<View>(com.example.config.R.id.yes_btn).performClick()
            lit++
            TestServer.await { lamps().size == before + lit }
        } while (lamps()[0].get("awardCoins").asInt == 0 && lit < 5)
        val won = lamps()[0]
        val prize = won.getAsJsonArray("giftList").maxByOrNull { it.asJsonObject.get("coins").asInt }!!.asJsonObject.get("name").asString
        // Once the lamp's clip is over its biggest prize plays; the server takes nothing more for it.
        until { call.supportFragmentManager.fragments.any { it is GiftAnimDialog && it.arguments?.getString("ANIM_TYPE") == prize } }
        // The lamp's result names her.
        val result = call.supportFragmentManager.fragments.filterIsInstance<LuckyGiftReceiveDialog>().last().dialog!!
        assertTrue(result.findViewById<TextView>(com.example.config.R.id.label_tv).text.startsWith("Congratulations! Host 14 "))
        assertEquals(2000 - 20 * lit + won.get("awardCoins").asInt, coins())
        assertEquals(coins(), CommonConfig.instance.getCoins())
    }

    @Test
    fun whatsappUnlocksForItsCoinsAndFollowReachesTheServer() {
        val call = connectedCall(7, 300)
        call.findViewById<View>(R.id.whatsapp).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.enough_btn).performClick()
        TestServer.await { call.findViewById<TextView>(R.id.whatsapp).text.startsWith("+1555") }
        assertEquals(200, coins())
        call.findViewById<View>(R.id.follow).performClick()
        TestServer.await { ApiManager.api.chatGirlInfo("host7", 0, false).blockingFirst().girlInfo.liked }
    }

    @Test
    fun paidCallThatRunsOutOfCoinsPausesAndOffersRecharge() {
        val call = connectedCall(10, 50) // host10 costs 50 a minute: the coins pay for one
        idle(Duration.ofSeconds(50))
        assertEquals(View.GONE, call.findViewById<View>(R.id.live_blur).visibility)
        idle(Duration.ofSeconds(11))
        assertTrue(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.pop_viewpager) != null)
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.live_blur).visibility)
    }

    @Test
    fun closingTheRechargeStoreEndsThePausedCallAndLeavesItsRoom() {
        val call = connectedCall(10, 50)
        val room = call.videoCallBean!!.roomInfo
        idle(Duration.ofSeconds(61))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.close).performClick()
        val engine = ZegoExpressEngine.getEngine()!!
        assertFalse(engine.rooms.containsKey(room.roomId))
        assertFalse(engine.publishing.containsValue(room.streamId))
        // The call ended: its rating closes the screen.
        assertTrue(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.rate_good) != null)
    }

    @Test
    fun aRefreshedCallStopsPlayingTheOldRoomsStream() {
        val call = connectedCall(13, 500)
        val old = call.videoCallBean!!.roomInfo
        call.roomRefresh()
        TestServer.await { call.videoCallBean!!.roomInfo.roomId != old.roomId }
        assertFalse(ZegoExpressEngine.getEngine()!!.playing.containsKey(old.hisStreamId))
    }

    @Test
    fun aCallThatRanOutOfCoinsLeavesTheServersBalanceSoTheNextCallOffersTheStore() {
        connectedCall(10, 50) // host10 costs 50 a minute: the coins pay for one
        idle(Duration.ofSeconds(61))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.close).performClick()
        TestServer.await { coins() == 0 && CommonConfig.instance.getCoins() == 0 }
        val next = callFromCard(host(10), "recommend", -1)
        TestServer.await { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(com.example.config.R.id.pop_viewpager) != null }
        assertFalse(next.isFinishing)
    }

    @Test
    fun callToAnOfflineHostSaysSheIsOffline() {
        balance(500)
        val call = callFromCard(host(9), "recommend", -1) // every third host is offline
        TestServer.await { call.isFinishing }
        assertEquals("she is offline", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [BitmapTextureView::class])
    fun hostsGameDuringTheCallPlaysTheServersPrizes() {
        val call = connectedCall(11, 3000)
        assertTrue(StubServer.hostStartsGame(call.roomKey) > 0)
        TestServer.await { call.lottery?.lotteryView != null }
        val board = call.lottery!!.lotteryView!!.apply { measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY)); layout(0, 0, 900, 900); drawFrame() }
        val side = board.width / 3f
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, side * 1.5f, side * 1.5f, 0)) // the centre: start
        TestServer.await { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.result_name_tv) != null }
        val popup = shadowOf(app).latestPopupWindow.contentView
        // The prize is one of the host's: gifts of the catalogue, not the fallback board's ball or yacht.
        val prize = popup.findViewById<TextView>(R.id.result_name_tv).text.toString()
        assertTrue(prize, prize in listOf("flower", "Kiss", "ring", "ferrari"))
        popup.findViewById<View>(R.id.ok).performClick()
        TestServer.await { serverChat("host11").any { it.msgType == "gift" && it.content!!.contains(prize) } }
    }

    @Test
    fun lowRatingAfterTheCallShowsRecommendedHosts() {
        val call = connectedCall(13, 200)
        call.findViewById<View>(R.id.close).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.example.config.R.id.rate_bad).performClick()
        TestServer.await { shadowOf(app).latestPopupWindow?.contentView?.findViewById<RecyclerView>(R.id.recommend_list_rv)?.adapter?.itemCount ?: 0 > 0 }
        assertFalse(call.isFinishing)
    }
}
