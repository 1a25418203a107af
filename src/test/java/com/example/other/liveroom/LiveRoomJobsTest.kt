package com.example.other.liveroom

import app.stubserver.StubServer
import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatListFragment2
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.chat.detail.ChatFragment
import app.constants.ConnectStateKeys
import app.dialog.UpdateDialogFragment
import app.liveroom.LiveRoomChatAdapter
import app.constants.JoinStatus
import app.constants.RoomModeKeys
import app.constants.LivingStatusKeys
import app.liveroom.JoinPartyAdapter
import app.gift.GiftAnimDialog
import app.gift.LuckyGiftReceiveDialog
import app.navigation.Navigator
import app.network.ApiManager
import app.stubserver.TestServer
import app.stubserver.TestServer.coins
import app.stubserver.TestServer.laidOut
import app.stubserver.TestServer.srv
import app.stubserver.TestServer.until
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GiftRepository
import com.example.config.queue.EffectQueue
import com.opensource.svgaplayer.SVGAImageView
import android.graphics.Bitmap
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.RoomInfo
import com.example.config.model.liveroom.UserInfo
import com.example.other.R
import com.example.other.play.PlayVideoNewActivity
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.entity.ZegoUser
import java.io.File
import java.time.Duration
import lover.heart.date.sweet.sweetdate.party.PartyActivity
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
import recommend.RecommendFragment

/** Live room and party: entering, chatting and gifting change the room on the stub server. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens [host]'s room the way the live list does and waits until the server let us in. */
    private fun enter(host: String, room: RoomInfo? = null, answerAfterScreen: Boolean = false, answerFirst: Boolean = false): ActivityController<LiveRoomActivity> {
        CommonConfig.instance.isLoggedIn = true
        TestServer.config { getLiveGiftList() != null }
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val item = LiveRecommendItem().apply { streamerInfo = UserInfo().apply { udid = host; nickname = host }; roomInfo = room }
        Navigator.openLiveRoom(item, home, "live_list")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveRoomActivity::class.java.name, intent.component!!.className)
        // As on a phone, the server's answer can come after the screen is up: the server waits until then.
        // Or before: the screen is only put up once the answer was handled.
        val room = if (answerFirst) Robolectric.buildActivity(LiveRoomActivity::class.java, intent).create()
            .also { c -> TestServer.await { c.get().enterLive != null } }.start().postCreate(null).resume().visible()
            else if (!answerAfterScreen) Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup()
            else synchronized(StubServer) { Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup() }
        TestServer.await { room.get().enterLive != null }
        return room
    }

    private fun audience(host: String) = srv("v1/live/users", "roomId" to "room-$host").getAsJsonArray("liveUserList").map { it.asJsonObject["udid"].asString }

    @Test
    fun enteringARoomJoinsItsAudienceAndLeavingLeavesIt() {
        val room = enter("host1")
        assertEquals("host1", room.get().enterLive!!.streamerInfo!!.udid)
        assertEquals(1, audience("host1").size)
        room.get().findViewById<View>(R.id.hang_out).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirm_tv).performClick()
        assertTrue(room.get().isFinishing)
        TestServer.await { audience("host1").isEmpty() }
    }

    @Test
    fun theMatchConnectingStateShowsHerAgeWithHerGender() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val box = android.widget.FrameLayout(activity).also { activity.setContentView(it) }
        val connecting = com.brasabex.video.live.MatchConnectingView(box, activity)
        connecting.show()
        connecting.bindUser(com.example.config.model.VideoCallBean().apply { nickname = "Host 1"; age = 23; gender = "female" })
        val age = box.findViewById<TextView>(R.id.age_tv)
        assertEquals("23", age.text.toString())
        assertTrue(age.compoundDrawables[0] != null)
    }

    @Test
    fun aLiveRoomPlaysHerStreamAndExitLeavesTheEngineEmpty() {
        val room = enter("host23")
        val engine = ZegoExpressEngine.getEngine()!!
        until { engine.rooms["room-host23"] == ZegoRoomState.CONNECTED }
        assertTrue(engine.playing.keys.toString(), "stream-host23" in engine.playing)
        room.get().findViewById<View>(R.id.hang_out).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirm_tv).performClick()
        room.destroy()
        idle()
        assertTrue(engine.rooms.keys.toString(), "room-host23" !in engine.rooms)
        assertTrue(engine.playing.keys.toString(), "stream-host23" !in engine.playing)
    }

    @Test
    fun aSecondRoomOpenedFromTheFirstLeavesNothingBehind() {
        // Rooms the tests before left open: closed, and off the stack as their destroy would take them.
        AppManager.activityStack.filterIsInstance<LiveRoomActivity>().forEach { it.finish(); AppManager.activityStack.remove(it) }
        val first = enter("host20")
        val engine = ZegoExpressEngine.getEngine()!!
        until { "stream-host20" in engine.playing }
        val second = enter("host22") // the live list's tap finishes the room that is open
        until { engine.rooms["room-host22"] == ZegoRoomState.CONNECTED && "stream-host22" in engine.playing }
        assertTrue(engine.rooms.keys.toString(), "room-host20" !in engine.rooms && "stream-host20" !in engine.playing)
        second.get().onBackPressed()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirm_tv).performClick()
        first.destroy(); second.destroy(); idle()
        assertTrue(engine.rooms.keys.toString(), engine.rooms.keys.none { it == "room-host20" || it == "room-host22" })
        assertTrue(engine.playing.keys.toString(), engine.playing.keys.none { it == "stream-host20" || it == "stream-host22" })
    }

    @Test
    fun aRoomTheSystemDestroysStopsHerStream() {
        val room = enter("host5")
        val engine = ZegoExpressEngine.getEngine()!!
        until { "stream-host5" in engine.playing }
        room.pause().stop().destroy()
        assertTrue(engine.playing.keys.toString(), "stream-host5" !in engine.playing)
    }

    /** Enters an offline host's room from the live list (its later rows) and checks its popup says she is offline. */
    private fun offlineRoomSaysSo(answerAfterScreen: Boolean = false, answerFirst: Boolean = false): LiveRoomActivity {
        val ended = ApiManager.api.livingList(10, 10).blockingFirst().itemList!!.first { it.liveStatus == LivingStatusKeys.liveEnd }
        val room = enter(ended.streamerInfo!!.udid!!, ended.roomInfo, answerAfterScreen, answerFirst).get()
        until { shadowOf(app).latestPopupWindow?.isShowing == true }
        assertTrue(texts(shadowOf(app).latestPopupWindow.contentView).contains("The host is off line."))
        return room
    }

    @Test
    fun anOfflineHostsRoomFromTheLiveListSaysSheIsOffline() {
        val room = offlineRoomSaysSo(answerAfterScreen = true)
        assertTrue(ZegoExpressEngine.getEngine()!!.playing.keys.none { it.endsWith(room.enterLive!!.streamerInfo!!.udid!!) })
    }

    @Test
    fun anOfflineHostsRoomSaysSoAlsoWhenTheAnswerComesBeforeTheScreen() {
        val room = offlineRoomSaysSo(answerFirst = true)
        // Back after it still leaves the room.
        room.onBackPressed()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirm_tv).performClick()
        assertTrue(room.isFinishing)
    }

    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    @Test
    fun anotherViewersMessageReachesTheRoomThroughTheEngine() {
        val room = enter("host16").get()
        srv("v1/live/enter", "deviceId" to "viewer16", "streamId" to "stream-host16")
        srv("v1/live/msg", "deviceId" to "viewer16", "payload" to "room-host16", "type" to "text", "content" to "hi from the audience")
        val chat = room.findViewById<RecyclerView>(R.id.chat_list).adapter as LiveRoomChatAdapter
        until { chat.data.any { it.textMessage?.text == "hi from the audience" } }
    }

    @Test
    fun theViewersBoxCountsViewersEnteringAndLeaving() {
        val room = enter("host19").get()
        until { ZegoExpressEngine.getEngine()!!.rooms["room-host19"] == ZegoRoomState.CONNECTED }
        val box = room.findViewById<TextView>(R.id.audience_more)
        assertEquals("1", box.text.toString())
        val chat = room.findViewById<RecyclerView>(R.id.chat_list).adapter as LiveRoomChatAdapter
        srv("v1/live/enter", "deviceId" to "viewer19a", "streamId" to "stream-host19")
        until { box.text.toString() == "2" && chat.footerLayout?.let { "Guest r19a" in texts(it) } == true }
        srv("v1/live/enter", "deviceId" to "viewer19b", "streamId" to "stream-host19")
        until { box.text.toString() == "3" }
        srv("v1/live/leave", "deviceId" to "viewer19a", "streamId" to "stream-host19")
        until { box.text.toString() == "2" }
    }

    @Test
    fun aPaidViewerEnteringJoinsTheHeadRowWithHisLineAndAnUnpaidOneOnlyJoins() {
        val room = enter("host7").get()
        until { ZegoExpressEngine.getEngine()!!.rooms["room-host7"] == ZegoRoomState.CONNECTED }
        val head = room.findViewById<RecyclerView>(R.id.head_audience_rv).adapter!!
        val chat = room.findViewById<RecyclerView>(R.id.chat_list).adapter as LiveRoomChatAdapter
        val avatars = head.itemCount
        buyVip("viewer7p")
        srv("v1/live/enter", "deviceId" to "viewer7p", "streamId" to "stream-host7")
        until { head.itemCount == avatars + 1 && chat.data.any { it.senderInfo?.udid == "viewer7p" } }
        srv("v1/live/enter", "deviceId" to "viewer7u", "streamId" to "stream-host7")
        until { chat.footerLayout?.let { "Guest er7u" in texts(it) } == true }
        assertEquals(avatars + 1, head.itemCount)
        assertTrue(chat.data.none { it.senderInfo?.udid == "viewer7u" })
    }

    @Test
    fun roomCommandsOpenTheUpdatePromptAndTheFreeCoinsClaim() {
        val room = enter("host17").get()
        val engine = ZegoExpressEngine.getEngine()!!
        engine.deliver("room-host17", ZegoUser("server"), """{"type":"updateApp","data":{"title":"New version","desc":"Please update"}}""", true)
        until { room.supportFragmentManager.fragments.any { it is UpdateDialogFragment } }
        val before = coins()
        CommonConfig.instance.setCoins(before)
        engine.deliver("room-host17", ZegoUser("server"), """{"type":"userBackGetFreeCoins","data":{"title":"Welcome back","desc":"30 coins for you","freeCoins":30}}""", true)
        until { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirm_tv).performClick()
        until { CommonConfig.instance.coins == before + 30 }
        assertEquals(before + 30, coins())
    }

    @Test
    fun aRoomThatLostItsLoginLogsInAgain() {
        val room = enter("host19").get()
        val engine = ZegoExpressEngine.getEngine()!!
        until { engine.rooms["room-host19"] == ZegoRoomState.CONNECTED }
        engine.logoutRoom("room-host19")
        idle()
        // What the network warning's retry calls.
        CommonConfig.instance.loginZegoRoom()
        until { engine.rooms["room-host19"] == ZegoRoomState.CONNECTED }
        assertTrue(!room.isFinishing)
    }

    @Test
    fun typedMessageIsSentToTheRoom() {
        val room = enter("host4").get()
        room.findViewById<EditText>(R.id.input_msg).setText("hello room")
        room.findViewById<View>(R.id.send).performClick()
        TestServer.await {
            srv("v1/live/enter", "streamId" to "stream-host4").getAsJsonObject("data").getAsJsonArray("liveMessageList")
                .any { it.toString().contains("hello room") }
        }
        assertEquals("", room.findViewById<EditText>(R.id.input_msg).text.toString())
    }

    @Test
    fun aQuickMessageTappedIsSentToTheRoom() {
        val room = enter("host10").get()
        room.findViewById<View>(R.id.msg_tip).performClick()
        val tips = laidOut(room.findViewById(R.id.chat_tip_recycler_view))
        val tip = CommonConfig.instance.tipList.first()
        tips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestServer.await {
            srv("v1/live/enter", "streamId" to "stream-host10").getAsJsonObject("data").getAsJsonArray("liveMessageList")
                .any { it.toString().contains(tip) }
        }
    }

    @Test
    fun twoGiftsInARowAreChargedOnTheServerAndTheShownBalanceFollows() {
        val before = coins(100)
        CommonConfig.instance.setCoins(before)
        val room = enter("host5").get()
        room.findViewById<View>(R.id.gift_box).performClick()
        idle()
        val panel = room.supportFragmentManager.fragments.filterIsInstance<GiftPanDialog2>().single()
        val grid = laidOut(panel.childFragmentManager.fragments.first().requireView().findViewById(R.id.gift_list))
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { CommonConfig.instance.coins == before - 10 }
        Thread.sleep(1000) // a second tap on the same gift within 1 s is dropped (singleClick)
        laidOut(grid).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { CommonConfig.instance.coins == before - 20 }
        assertEquals(before - 20, coins())
        assertEquals("${before - 20}", panel.requireView().findViewById<TextView>(R.id.coin_num).text.toString())
    }

    @Test
    fun luckyGiftShowsWhatItWonAndTheBalanceKeepsTheAward() {
        val before = coins(100)
        CommonConfig.instance.setCoins(before)
        val room = enter("host14").get()
        room.purchaseGift(CommonConfig.instance.getLiveGiftList()!!.first { it.giftType == "lucky" })
        until { room.supportFragmentManager.fragments.any { it is LuckyGiftReceiveDialog } }
        assertEquals(coins(), CommonConfig.instance.coins)
    }

    @Test
    fun aGiftSentInTheRoomPlaysItsClipAndTheClipClosesItself() {
        CommonConfig.instance.setCoins(coins(300))
        val room = enter("host20").get()
        room.purchaseGift(CommonConfig.instance.getLiveGiftList()!!.first { GiftRepository.isKnownGift(it.name!!) })
        until { room.supportFragmentManager.fragments.any { it is GiftAnimDialog } }
        until { room.supportFragmentManager.fragments.none { it is GiftAnimDialog } }
    }

    @Test
    fun giftsRaiseTheRoomsGiftTotalByTheirCoins() {
        CommonConfig.instance.setCoins(coins(300))
        val room = enter("host11").get()
        until { ZegoExpressEngine.getEngine()!!.rooms["room-host11"] == ZegoRoomState.CONNECTED }
        val total = { room.findViewById<TextView>(R.id.gift_history).text.toString().toInt() }
        val before = total()
        val (mine, his) = CommonConfig.instance.getLiveGiftList()!!.filter { it.giftType == "normal" }.distinctBy { it.coins }
        room.purchaseGift(mine)
        until { total() == before + mine.coins }
        // Another viewer's gift reaches this screen through the engine's room broadcast.
        StubServer.grant("viewer11", his.coins)
        srv("v1/live/enter", "deviceId" to "viewer11", "streamId" to "stream-host11")
        srv("v1/live/gift", "deviceId" to "viewer11", "payload" to "room-host11", "type" to "gift",
            "content" to """{"giftId":${his.id},"giftName":"${his.name}","coins":${his.coins},"giftNum":1}""")
        until { total() == before + mine.coins + his.coins }
    }

    @Test
    fun aPayingViewersEntranceEffectPlaysToItsEnd() {
        val room = enter("host22").get()
        val effect = room.findViewById<SVGAImageView>(R.id.enter_effect)
        val avatar = File(room.cacheDir, "avatar.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // As the room queues a paying viewer's entrance on its userEnterLive message.
        EffectQueue.enqueue(EffectQueue.EffectType.ENTER_ROOM, "Ann", avatar.path, effect, true)
        // The clip reached the view and its end callback freed the queue.
        until { effect.videoItem?.frames == 10 && !EffectQueue.busy }
    }

    @Test
    fun anEntranceEffectOfAViewerWithoutANicknamePlaysToItsEnd() {
        val room = enter("host22").get()
        val effect = room.findViewById<SVGAImageView>(R.id.enter_effect)
        val avatar = File(room.cacheDir, "avatar.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // A userEnterLive message whose viewer has no nickname.
        EffectQueue.enqueue(EffectQueue.EffectType.ENTER_ROOM, null, avatar.path, effect, true)
        until { effect.videoItem?.frames == 10 && !EffectQueue.busy }
    }

    @Test
    fun callButtonOffersAPrivateCallThatOpensTheCallScreen() {
        val room = enter("host7").get()
        room.findViewById<View>(R.id.call_iv).performClick()
        until { shadowOf(app).latestPopupWindow?.isShowing == true }
        val offered = laidOut(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.girls_layout))
        offered.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.call_btn).performClick()
        idle()
        assertEquals(PlayVideoNewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun micLinkConnectsToTheStreamerAndDisconnects() {
        coins(100)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val room = enter("host8").get()
        room.findViewById<View>(R.id.mike_iv).performClick()
        val engine = ZegoExpressEngine.getEngine()!!
        until { engine.publishing.values.any { it.startsWith("conn-") } }
        // The host accepts: her command reaches the room over the engine's IM channel.
        until { room.getRoomType() == ConnectStateKeys.connectSuccess }
        room.findViewById<View>(R.id.disconnect_mike_iv).performClick()
        assertEquals(ConnectStateKeys.none, room.getRoomType())
        assertTrue(engine.publishing.isEmpty())
    }

    @Test
    fun paidRoomAsksForATicketAfterTheFreeSecondsAndTheTicketIsCharged() {
        val before = coins(100)
        CommonConfig.instance.setCoins(before)
        val room = enter("host13").get()
        assertEquals(10, room.enterLive!!.showSec)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val ticket = shadowOf(app).latestPopupWindow
        assertTrue(ticket.isShowing)
        ticket.contentView.findViewById<View>(R.id.ok).performClick()
        TestServer.await { coins() == before - 50 }
    }

    @Test
    fun privateMessagesOpenInsideTheRoom() {
        srv("v1/msg/send", "authorId" to "host10", "type" to "text", "content" to "hi before the room")
        val room = enter("host10").get()
        room.findViewById<View>(R.id.private_msg_iv).performClick()
        idle()
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.private_msg_root_fl).visibility)
        val list = room.supportFragmentManager.fragments.filterIsInstance<ChatListFragment2>().single()
        until { (list.view?.findViewById<RecyclerView>(list.resources.getIdentifier("list", "id", room.packageName))?.adapter?.itemCount ?: 0) > 0 }
        room.onBackPressed()
        assertEquals(View.GONE, room.findViewById<View>(R.id.private_msg_root_fl).visibility)
    }

    @Test
    fun theEndedLivesMessageButtonOpensHerChat() {
        val room = enter("host21").get()
        val engine = ZegoExpressEngine.getEngine()!!
        until { engine.rooms["room-host21"] == ZegoRoomState.CONNECTED }
        engine.deliver("room-host21", ZegoUser("server"), """{"type":"liveEnd","data":{}}""", false)
        until { room.findViewById<View>(R.id.live_end_layout).visibility == View.VISIBLE }
        room.findViewById<View>(R.id.live_end_message).performClick()
        val chat = Robolectric.buildActivity(ChatDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(!chat.isFinishing)
        assertEquals("host21", chat.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single().getAuthorIdStr())
    }

    /** [viewer] buys VIP from Play: a receipt signed with a key the server is set to trust. */
    private fun buyVip(viewer: String) {
        TestServer.config { getChatProducts() != null }
        val sku = CommonConfig.instance.getChatProducts()!!.VIP[0]
        val keys = java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        System.setProperty("app.play.publicKey", java.util.Base64.getEncoder().encodeToString(keys.public.encoded))
        val json = """{"orderId":"GPA.$viewer","productId":"${sku.goodsId}","purchaseState":0}"""
        val sign = java.util.Base64.getEncoder().encodeToString(java.security.Signature.getInstance("SHA1withRSA").run { initSign(keys.private); update(json.toByteArray()); sign() })
        try { srv("v1/pay/purchase", "deviceId" to viewer, "content" to json, "sign" to sign, "orderId" to "GPA.$viewer", "skuId" to sku.id) } finally { System.clearProperty("app.play.publicKey") }
    }

    @Test
    fun aPaidViewerInTheRoomIsListedUnderPaidUsers() {
        // viewer9 bought VIP and watches host7.
        buyVip("viewer9")
        srv("v1/live/enter", "deviceId" to "viewer9", "streamId" to "stream-host7")
        val room = enter("host7").get()
        room.findViewById<View>(R.id.audience_more).performClick()
        idle()
        assertEquals("Paid Users", room.supportFragmentManager.fragments.filterIsInstance<app.audience.AudienceListDialog>().single().tabTitles.first())
    }

    @Test
    fun aPaidViewerWhoLeftIsGoneFromPaidUsersAfterARefresh() {
        // viewer16p bought VIP and watches host16, then leaves while the list is open.
        buyVip("viewer16p")
        srv("v1/live/enter", "deviceId" to "viewer16p", "streamId" to "stream-host16")
        val room = enter("host16").get()
        room.findViewById<View>(R.id.audience_more).performClick()
        idle()
        val dialog = room.supportFragmentManager.fragments.filterIsInstance<app.audience.AudienceListDialog>().single()
        var paid: app.audience.AudienceListFragment? = null
        until {
            paid = dialog.childFragmentManager.fragments.filterIsInstance<app.audience.AudienceListFragment>()
                .firstOrNull { it.arguments?.getString("SHOW_TYPE") == "buy" && it.view != null }
            paid != null
        }
        val rows = paid!!.requireView().findViewById<RecyclerView>(R.id.common_list).adapter as app.audience.AudienceListAdapter
        assertTrue(rows.data.any { it.udid == "viewer16p" })
        srv("v1/live/leave", "deviceId" to "viewer16p", "streamId" to "stream-host16")
        paid!!.onRefresh() // as a pull on the list does
        until { rows.data.none { it.udid == "viewer16p" } }
    }

    @Test
    fun giftHistoryOpensForTheRoom() {
        val room = enter("host11").get()
        room.findViewById<View>(R.id.gift_history_layout).performClick()
        idle()
        assertTrue(room.supportFragmentManager.fragments.any { it is GiftHistoryDialogFragment })
    }

    @Test
    fun aGiftSendersChatIconInTheGiftHistoryOpensAPrivateChatWithHim() {
        val room = enter("host12").get()
        srv("v1/live/gift", "deviceId" to "viewer12", "user" to "host12", "payload" to "room-host12", "type" to "gift", "content" to """{"giftId":1,"giftName":"rose","coins":10,"giftNum":1}""")
        room.findViewById<View>(R.id.gift_history_layout).performClick()
        idle()
        val history = room.supportFragmentManager.fragments.filterIsInstance<GiftHistoryDialogFragment>().single()
        val rows = { history.dialog!!.findViewById<RecyclerView>(R.id.rv_live_room_gift_history) }
        until { (rows().adapter?.itemCount ?: 0) > 0 }
        assertEquals("rose", (rows().adapter as LiveMessageAdapter).data[0].giftMessage?.giftName) // its row shows the gift sent
        laidOut(rows()).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_chat).performClick()
        until { room.supportFragmentManager.fragments.any { it is ChatFragment } }
        assertEquals("viewer12", room.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single().getAuthorIdStr())
    }

    @Test
    fun partySeatIsTakenAndLeftOnTheServer() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val room = enter("host2", RoomInfo("", "", "", 2, RoomModeKeys.multRoom)).get()
        DeviceId.setDeviceId(room.enterLive!!.selfInfo!!.udid!!) // the device goes by the server's udid, as after a login
        val seat = { srv("v1/live/multEnter", "liveId" to 2).getAsJsonObject("data").getAsJsonArray("hostList")[1].asJsonObject["udid"]?.asString }
        val seats = laidOut(room.findViewById(R.id.mult_join_rv))
        seats.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        until { (seats.adapter as JoinPartyAdapter).joinUsers[1].joinStatus == JoinStatus.SELF }
        assertEquals(room.enterLive!!.selfInfo!!.udid, seat())
        laidOut(seats).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.disconnect_mike_iv).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.confirm_tv).performClick()
        TestServer.await { seat() == null }
    }

    @Test
    fun aFreeSeatsEndOffersTheRechargeOnceWhenItsFreeSecondsRunOut() {
        val room = enter("host2", RoomInfo("", "", "", 2, RoomModeKeys.multRoom)).get()
        val label = TextView(room)
        var offers = 0
        // As a free seat's join starts it: 2 free seconds, then the end action offers the recharge.
        room.showJoinCountdown(0, label, { offers++ }, true, 2, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(1, offers)
    }

    @Test
    fun theHostsPartySeatShowsHerCountryAndHerCallButton() {
        val room = enter("host2", RoomInfo("", "", "", 2, RoomModeKeys.multRoom)).get()
        val seat = laidOut(room.findViewById(R.id.mult_join_rv)).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("IN" to View.VISIBLE, seat.findViewById<TextView>(R.id.country_tv).text.toString() to seat.findViewById<View>(R.id.call_iv).visibility)
    }

    @Test
    fun partyListShowsLiveRoomsAndATapOpensOne() {
        val party = Robolectric.buildActivity(PartyActivity::class.java).setup().get()
        val list = { party.supportFragmentManager.fragments.filterIsInstance<RecommendFragment>().single().view?.findViewById<RecyclerView>(party.resources.getIdentifier("recommend_rv", "id", party.packageName)) }
        until { (list()?.adapter?.itemCount ?: 0) > 0 }
        laidOut(list()!!).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LiveRoomActivity::class.java.name, intent.component!!.className)
    }
}
