package com.example.other.chat.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.example.other.chat.list.StrangerChatListActivity
import app.upload.UploadService
import app.navigation.Navigator
import app.chat2.ChatListAdapter
import app.chat.ChatAdapter
import android.widget.TextView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.constants.BlockActions
import app.constants.ChatTabKeys
import app.network.ApiManager
import app.stubserver.StubServer
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GiftRepository
import com.example.config.coin.AddActivity
import com.example.config.dialog.gift.GiftPanDialog2
import app.gift.GiftAnimDialog
import com.example.config.model.ChatItem
import com.example.config.model.ChatItemDao
import com.example.config.model.util.GreenDaoManager
import com.example.other.CallHistoryActivity
import com.example.other.ChatImageActivity
import com.example.other.LikeActivity
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.play.PlayVideoNewActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Chat jobs (D*): the conversation screen, its menu and the relation lists, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : ServerJobs() {
    private fun serverChat(host: String) = ApiManager.api.getLatestMsg(0, 100, 0, 0, host).blockingFirst().itemList.orEmpty()

    @Test
    fun typedTextIsSentToTheServerAndStoredLocally() {
        val chat = openChat("host2")
        val root = chat.window.decorView
        root.findViewById<EditText>(id("edit_msg")).setText("hello there")
        click(root, "send")
        TestServer.await { serverChat("host2").any { it.content?.contains("hello there") == true } }
        val dao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
        TestServer.await { dao.queryBuilder().where(ChatItemDao.Properties.ToId.eq("host2")).list().any { it.contentId != null && it.content!!.contains("hello there") } }
        assertEquals("", root.findViewById<EditText>(id("edit_msg")).text.toString())
    }

    @Test
    fun giftPickedInThePanelIsPaidAndSentAsAChatGift() {
        val coins = StubServer.grant(DeviceId.deviceId, 100)
        CommonConfig.instance.coins = coins // what the app holds after the purchase
        TestServer.config { !getGiftList().isNullOrEmpty() }
        val chat = openChat("host9")
        val gifts = giftList(chat)
        gifts.measure(0, 0); gifts.layout(0, 0, 1080, 1920); idle()
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // flower, 10 coins
        idle()
        TestServer.await { serverChat("host9").any { it.msgType == "gift" && it.content!!.contains("flower") } }
        val list = chat.findViewById<RecyclerView>(id("list"))
        TestServer.await { idle(); (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(id("gift_name_left"))?.text == "flower" } } // the sent gift's row names it
        assertEquals(coins - 10, ApiManager.api.updateNum(DeviceId.deviceId, 0, 0, "decrease", "", "check").blockingFirst().data.toInt())
    }

    @Test
    fun aGiftSentInChatPlaysItsClipAndTheClipClosesItself() {
        CommonConfig.instance.coins = StubServer.grant(DeviceId.deviceId, 300)
        TestServer.config { !getGiftList().isNullOrEmpty() }
        val chat = openChat("host10")
        val gifts = giftList(chat)
        gifts.measure(0, 0); gifts.layout(0, 0, 1080, 1920); idle()
        gifts.findViewHolderForAdapterPosition(CommonConfig.instance.getGiftList()!!.indexOfFirst { GiftRepository.isKnownGift(it.name!!) })!!.itemView.performClick()
        TestServer.await { chat.supportFragmentManager.fragments.any { it is GiftAnimDialog } }
        for (i in 0 until 100) { if (chat.supportFragmentManager.fragments.none { it is GiftAnimDialog }) break; Thread.sleep(10); idle(100) }
        assertTrue(chat.supportFragmentManager.fragments.none { it is GiftAnimDialog })
    }

    @Test
    fun rechargeInTheChatsGiftPanelOpensTheCoinStore() {
        TestServer.config { !getGiftList().isNullOrEmpty() }
        val chat = openChat("host11")
        giftList(chat)
        click(chat.supportFragmentManager.fragments.filterIsInstance<GiftPanDialog2>().single().requireView(), "recharge")
        assertEquals(AddActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun whatsappButtonOffersThePaidUnlock() {
        TestServer.config { isPayEnabled() }
        val chat = openChat("host10")
        click(chat.window.decorView, "whatapp_need_coin")
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        assertEquals(null, ApiManager.api.chatGirlInfo("host10", 0, false).blockingFirst().girlInfo.whatsAppNum) // still locked: billing is unpaid here
    }

    @Test
    fun menuBlockSendsTheBlockAndClosesTheChat() {
        val chat = openChat("host3")
        click(chat.window.decorView, "report")
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        click(sheet.window!!.decorView, "pop_move")
        click(shadowOf(app).latestPopupWindow.contentView, "ok")
        TestServer.await { ApiManager.api.getBlocklist(0, 50).blockingFirst().itemList.any { it.authorId == "host3" } }
        assertTrue(chat.isFinishing)
    }

    @Test
    fun menuReportSendsTheReasonAndClosesTheChat() {
        val chat = openChat("host5")
        click(chat.window.decorView, "report")
        click((ShadowDialog.getLatestDialog() as BottomSheetDialog).window!!.decorView, "pop_report_cl")
        val form = shadowOf(app).latestPopupWindow.contentView
        form.findViewById<RadioButton>(id("fake")).isChecked = true
        click(form, "report")
        TestServer.await { StubServer.reports().any { it["id"] == "host5" && it["reason"] == "fake" } }
        assertTrue(chat.isFinishing)
    }

    @Test
    fun peopleILikeListOpensTheProfile() {
        ApiManager.api.likeGirl("host6").blockingFirst()
        val page = start(LikeActivity::class.java, Bundle().apply { putString(LikeActivity.PAGE_TYPE_KEY, ChatTabKeys.iLikePage) })
        val list = page.findViewById<RecyclerView>(id("list"))
        TestServer.await { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920); idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AuthorDetailActivity::class.java.name, next.component!!.className)
        assertEquals("host6", next.getStringExtra(AuthorFragment.udidKey))
    }

    @Test
    fun callHistoryShowsTheCalledHostAndOpensTheProfile() {
        ApiManager.api.playStart("host7", "free", null).blockingFirst()
        val page = start(CallHistoryActivity::class.java, Bundle())
        val list = page.findViewById<RecyclerView>(id("list"))
        TestServer.await { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920); idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AuthorDetailActivity::class.java.name, next.component!!.className)
    }

    private fun chatAdapter(chat: Activity): ChatAdapter = chat.findViewById<RecyclerView>(id("list")).adapter as ChatAdapter
    /** The row at [position], laid out on a full screen as the list shows it. */
    private fun row(list: RecyclerView, position: Int): View {
        var holder: RecyclerView.ViewHolder? = null
        TestServer.await {
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            holder = list.findViewHolderForAdapterPosition(position)
            holder != null
        }
        return holder!!.itemView
    }
    private fun intentOf(started: Intent) = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started)

    @Test
    fun historyShowsAfterReopeningTheChat() {
        val chat = openChat("host12")
        for (words in listOf("first words", "second words")) {
            chat.findViewById<EditText>(id("edit_msg")).setText(words)
            click(chat.window.decorView, "send")
            Thread.sleep(1100) // the send button takes one tap a second
        }
        TestServer.await { serverChat("host12").count { it.fromId == DeviceId.deviceId } == 2 }
        assertEquals(2, chatAdapter(chat).getData().count { it.content?.contains(" words") == true })
        chat.finish(); idle()
        val again = openChat("host12")
        TestServer.await { chatAdapter(again).getData().count { it.content?.contains(" words") == true } == 2 }
    }

    @Test
    fun uploadedPhotoIsSentAsAnImage() {
        val chat = openChat("host14")
        val fragment = chat.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        val photo = java.io.File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // As sendLocalImage queues a compressed photo: the message names the local file until the upload ends.
        val item = ChatItem().apply { msgType = "image"; fromId = "-1"; localPath = photo.path; content = """{"type":"image","imageUrl":"${photo.path}"}""" }
        UploadService.getInstance().uploadMedia("", photo.path, VideoUploadCallback(item, fragment, "content://photo", photo.path))
        TestServer.await { serverChat("host14").any { it.msgType == "image" && it.content!!.contains(TestServer.url + "media/") } }
    }

    @Test
    fun cancelAfterASecondFailedPhotoDropsThatPhoto() {
        val chat = openChat("host15")
        val fragment = chat.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        val dao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
        // Two photos whose uploads fail one after the other: each failure shows the send-failed popup.
        val photos = listOf("first.jpg", "second.jpg").map { name ->
            val path = java.io.File(app.cacheDir, name).path
            ChatItem().apply { msgType = "image"; fromId = "-1"; localPath = path; content = """{"type":"image","imageUrl":"$path"}""" }
                .also { fragment.getChatSender()!!.keepPendingMessage(it) }
        }
        for (photo in photos) {
            fragment.sendImageMessage("content://${photo.localPath}", photo.localPath, photo)
            idle()
        }
        fragment.getSendFailedPopup()!!.findViewById<View>(id("canel"))!!.performClick()
        idle()
        assertTrue(dao.load(photos[0].id) != null)
        assertTrue(dao.load(photos[1].id) == null)
    }

    @Test
    fun unlockedVideoStaysUnlocked() {
        // What the app holds after the purchase: the unlock (coinsPerUnLock) is paid from it.
        CommonConfig.instance.coins = StubServer.grant(DeviceId.deviceId, 100)
        CommonConfig.instance.setVipExpireTime(System.currentTimeMillis() / 1000 + 3600) // paid VIP, set by the test
        val chat = openChat("host20")
        TestServer.await { idle(1000); chatAdapter(chat).getData().any { it.msgType == "video" } }
        row(chat.findViewById(id("list")), chatAdapter(chat).getData().indexOfFirst { it.msgType == "video" }).performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        val viewer = intentOf(started.intent).setup().get()
        TestServer.await { idle(1000); shadowOf(app).latestPopupWindow?.isShowing == true }
        click(shadowOf(app).latestPopupWindow.contentView, "confirm_tv")
        viewer.finish()
        shadowOf(chat).receiveResult(started.intent, shadowOf(viewer).resultCode, shadowOf(viewer).resultIntent)
        idle()
        val unlocked = { content: String? -> content!!.contains("\"locked\":false") }
        assertTrue(unlocked(chatAdapter(chat).getData().first { it.msgType == "video" }.content))
        TestServer.await { serverChat("host20").any { it.msgType == "video" && unlocked(it.content) } }
        val dao = GreenDaoManager.getInstance().getmDaoSession().chatItemDao
        assertTrue(dao.queryBuilder().where(ChatItemDao.Properties.FromId.eq("host20")).list().any { it.msgType == "video" && unlocked(it.content) })
    }

    @Test
    fun videoUnlockedInTheViewerGoesBackToTheChatAfterThePagePausedAndResumed() {
        CommonConfig.instance.coins = StubServer.grant(DeviceId.deviceId, 100)
        CommonConfig.instance.setVipExpireTime(System.currentTimeMillis() / 1000 + 3600) // paid VIP, set by the test
        // A locked video as the chat hands it to the viewer.
        val video = ChatItem().apply { id = 9001L; chatId = 9001; fromId = "host18"; dbAuthorId = "host18"; msgType = "video"
            content = """{"type":"video","text":"Unlock to watch","playUrl":"${TestServer.url}play/host20-v1.mp4","locked":true,"coins":40}""" }
        val viewer = Robolectric.buildActivity(ChatImageActivity::class.java, Intent(app, ChatImageActivity::class.java)
            .putExtra("data", video).putExtra(ChatImageActivity.sourceArgKey, "chat")).setup()
        TestServer.await { idle(1000); shadowOf(app).latestPopupWindow?.isShowing == true }
        click(shadowOf(app).latestPopupWindow.contentView, "confirm_tv")
        viewer.pause().resume(); idle() // the screen goes off and on again before the user leaves
        viewer.get().finish()
        assertEquals(232, shadowOf(viewer.get()).resultCode)
    }

    @Test
    fun lockedPhotoNeedsItsCoinsThenOpensOnceAndStaysUnlocked() {
        TestServer.config { isPayEnabled() && coinsFor("coinsPerUnlockPhoto") == 40 }
        val balance = { ApiManager.api.updateNum(DeviceId.deviceId, 0, 0, "decrease", "", "check").blockingFirst().data.toInt() }
        ApiManager.api.updateNum(DeviceId.deviceId, balance() - 20, 0, "decrease", "", "check").blockingFirst() // 20 coins left; host20's photo costs 40
        CommonConfig.instance.coins = balance() // what the app holds
        val photo = serverChat("host20").first { it.msgType == "image" }.id
        val tapPhoto = { chat: Activity ->
            TestServer.await { idle(1000); chatAdapter(chat).getData().any { it.id == photo } }
            row(chat.findViewById(id("list")), chatAdapter(chat).getData().indexOfFirst { it.id == photo }).performClick(); idle()
        }
        val short = openChat("host20")
        tapPhoto(short)
        click(shadowOf(app).latestPopupWindow.contentView, "confirm_tv")
        TestServer.await { idle(); shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id("enough_btn")) != null } // the buy offer
        assertEquals(null, shadowOf(short).nextStartedActivityForResult) // no viewer
        assertEquals(20, balance())
        short.finish(); idle()
        CommonConfig.instance.coins = StubServer.grant(DeviceId.deviceId, 100)
        val paid = openChat("host20")
        tapPhoto(paid)
        click(shadowOf(app).latestPopupWindow.contentView, "confirm_tv")
        assertEquals(ChatImageActivity::class.java.name, shadowOf(paid).nextStartedActivityForResult.intent.component!!.className)
        TestServer.await { balance() == 80 }
        paid.finish(); idle()
        val again = openChat("host20")
        tapPhoto(again) // unlocked now: it opens at once, with no unlock offer and no charge
        assertEquals(ChatImageActivity::class.java.name, shadowOf(again).nextStartedActivityForResult.intent.component!!.className)
        assertEquals(80, balance())
    }

    @Test
    fun feedbackOpensTheOfficialChatWhoseFaqIsAnswered() {
        TestServer.config { getFeedbackNodes() != null && officialAccount != null }
        val from = start(LikeActivity::class.java, Bundle().apply { putString(LikeActivity.PAGE_TYPE_KEY, ChatTabKeys.iLikePage) })
        Navigator.openOfficialAccountChat(from)
        val started = shadowOf(app).nextStartedActivity
        assertEquals("host1", started.getStringExtra(ChatDetailActivity.param1Key))
        val chat = intentOf(started).setup().get().also { idle(500) }
        val faq = chat.findViewById<RecyclerView>(id("faq_tip_recycler_view"))
        assertEquals(View.VISIBLE, faq.visibility)
        row(faq, 0).performClick() // "Coins not received"
        TestServer.await { StubServer.reports().any { it["node"] == "2" } }
        TestServer.await { idle(1000); chatAdapter(chat).getData().any { it.fromId == "host1" && it.content!!.contains("order number") } }
        // The chat's own line comes from the official account's side, not the user's.
        assertTrue(chatAdapter(chat).getData().any { it.fromId == "host1" && it.content!!.contains("has been sent") })
    }

    @Test
    fun feedbackChatShowsItsDefaultMessage() {
        TestServer.config { configData?.feedbackDefaultMsg != null && officialAccount != null }
        CommonConfig.instance.setFeedbackSent(false) // nothing sent from this install yet (the FAQ test sends a question)
        val from = start(LikeActivity::class.java, Bundle().apply { putString(LikeActivity.PAGE_TYPE_KEY, ChatTabKeys.iLikePage) })
        Navigator.openOfficialAccountChat(from)
        val chat = intentOf(shadowOf(app).nextStartedActivity).setup().get().also { idle(500) }
        val text = CommonConfig.instance.configData!!.feedbackDefaultMsg!!
        val at = chatAdapter(chat).getData().indexOfFirst { it.fromId == "host1" && it.content!!.contains(text) }
        assertTrue(at >= 0)
        assertEquals(text, row(chat.findViewById(id("list")), at).findViewById<TextView>(id("msg")).text.toString())
    }

    @Test
    fun strangersFolderListsTheHostsWhoWroteFirst() {
        val folder = Robolectric.buildActivity(StrangerChatListActivity::class.java).setup().get().also { idle(500) }
        val list = folder.findViewById<RecyclerView>(id("list"))
        TestServer.await { (list.adapter as ChatListAdapter).items.any { it.user?.id == "host21" } }
        val contacts = ApiManager.api.getMsgList(0, 20, 0).blockingFirst()
        assertTrue(contacts.itemList.orEmpty().none { it.user?.id == "host21" })
        assertEquals("Strangers", contacts.strangerChatBean?.title)
    }

    @Test
    fun whoLikesMeListsTheServersLikers() {
        ApiManager.api.sendMsg(DeviceId.deviceId, "host23", "text", "hi there", "", "", "").blockingFirst()
        val page = start(LikeActivity::class.java, Bundle().apply { putString(LikeActivity.PAGE_TYPE_KEY, ChatTabKeys.likeMePage) })
        val list = page.findViewById<RecyclerView>(id("list"))
        TestServer.await { (list.adapter?.itemCount ?: 0) > 0 }
        val names = (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(id("name")).text.toString() }
        assertTrue(names.toString(), "Host 23" in names)
    }

    @Test
    fun hostsIncomingCallShowsThePopupAndAnswerOpensTheCall() {
        TestServer.config { !isCallTipDisabled() && isTipEnabled() }
        ApiManager.api.sendMsg(DeviceId.deviceId, "host22", "text", "call me", "", "", "").blockingFirst() // she rings once written to
        start(CallHistoryActivity::class.java, Bundle())
        CommonConfig.instance.notifyNewMessage(null, 0, false) // as the home page does when it shows again
        // Caught as the latest dialog shown: under Robolectric its ring animation may already have ended and closed it.
        TestServer.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(id("name")) != null }
        val popup = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("Host 22", popup.findViewById<TextView>(id("name")).text.toString())
        click(popup, "video_call")
        assertEquals(PlayVideoNewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBlockedHostsCallDoesNotRing() {
        val me = DeviceId.deviceId
        DeviceId.setDeviceId("blk${System.nanoTime()}") // an account of its own: host22 rings each account once
        try {
            TestServer.config { !isCallTipDisabled() && isTipEnabled() }
            ApiManager.api.sendMsg(DeviceId.deviceId, "host22", "text", "call me", "", "", "").blockingFirst()
            ApiManager.api.block("host22", "chatGirl", BlockActions.block).blockingFirst()
            start(CallHistoryActivity::class.java, Bundle())
            val fetched = ArrayList<Any>()
            val listener = object { @Subscribe(tags = [Tag("CHAT_LIST_UPDATE_MSG_LIST")]) fun on(rows: ArrayList<com.example.config.model.MsgList.ItemList>) { fetched.add(rows) } }
            RxBus.get().register(listener)
            CommonConfig.instance.notifyNewMessage(null, 0, false)
            TestServer.await { fetched.isNotEmpty() } // her call came with the list, after the incoming-call check
            RxBus.get().unregister(listener)
            repeat(30) { Thread.sleep(50); idle(100) } // the check runs on the network thread, the popup on the main one
            assertEquals(null, ShadowDialog.getLatestDialog()?.findViewById<TextView>(id("name")))
        } finally { DeviceId.setDeviceId(me) }
    }

    @Test
    fun otherChatsRowIsFetchedAgainForTheChatLists() {
        ApiManager.api.sendMsg(DeviceId.deviceId, "host24", "text", "are you there", "", "", "").blockingFirst()
        val rows = ArrayList<com.example.config.model.MsgList.ItemList>()
        val listener = object { @Subscribe(tags = [Tag("UPDATE_MSG_LIST_ITEM_FROM_COMMON")]) fun on(row: com.example.config.model.MsgList.ItemList) { rows.add(row) } }
        RxBus.get().register(listener)
        CommonConfig.instance.updateOtherChat("host24", 0, false)
        TestServer.await { rows.any { it.user?.id == "host24" && it.content == "are you there" } }
        RxBus.get().unregister(listener)
    }
}
