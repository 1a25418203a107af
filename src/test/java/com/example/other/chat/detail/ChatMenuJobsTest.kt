package com.example.other.chat.detail

import app.stubserver.StubServer
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAdapter
import app.constants.ChatTabKeys
import app.network.ApiManager
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.other.LikeActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Chat jobs: gifts twice in a row, the paid WhatsApp unlock, the menu (clear, unblock, like) and "people I like". */
@RunWith(RobolectricTestRunner::class)
class ChatMenuJobsTest : ServerJobs() {
    @Before
    fun guest() = signIn()

    private fun serverCoins() = ApiManager.api.updateNum(DeviceId.deviceId, 0, 0, "decrease", "", "check").blockingFirst().data.toInt()
    private fun buyCoins(n: Int) {
        StubServer.grant(DeviceId.deviceId, n)
        CommonConfig.instance.coins = serverCoins() // what the app holds after the purchase
        TestServer.config { isPayEnabled() && !getGiftList().isNullOrEmpty() }
    }
    private fun chatRows(chat: Activity) = (chat.findViewById<RecyclerView>(id("list")).adapter as ChatAdapter).getData()
    private fun menu(chat: Activity): View {
        click(chat.window.decorView, "report")
        return (ShadowDialog.getLatestDialog() as BottomSheetDialog).window!!.decorView
    }

    @Test
    fun twoGiftsInARowAreSentAndTheBalanceFollowsTheServer() {
        buyCoins(100)
        val chat = openChat("host11")
        for (position in 0..1) { // flower (10), then Kiss (50), the panel opened each time
            Thread.sleep(1000); idle() // past the button's double-click guard (real time)
            val gifts = giftList(chat)
            TestServer.await { gifts.measure(0, 0); gifts.layout(0, 0, 1080, 1920); idle(); gifts.findViewHolderForAdapterPosition(position) != null }
            gifts.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
        }
        TestServer.await { ApiManager.api.getLatestMsg(0, 100, 0, 0, "host11").blockingFirst().itemList.orEmpty().count { it.msgType == "gift" } == 2 }
        TestServer.await { idle(); CommonConfig.instance.coins == serverCoins() }
    }

    @Test
    fun whatsappUnlockWithEnoughCoinsSpendsThemAndShowsTheNumber() {
        buyCoins(150)
        val before = serverCoins()
        val chat = openChat("host12")
        click(chat.window.decorView, "whatapp_need_coin")
        click(shadowOf(app).latestPopupWindow.contentView, "enough_btn")
        TestServer.await { idle(); chatRows(chat).any { it.msgType == "whatsapp" } }
        val number = ApiManager.api.chatGirlInfo("host12", 0, false).blockingFirst().girlInfo.whatsAppNum!!
        assertTrue(chatRows(chat).single { it.msgType == "whatsapp" }.content.contains(number))
        assertEquals(before - CommonConfig.instance.coinsPerWhatsapp, serverCoins())
        assertEquals(serverCoins(), CommonConfig.instance.coins)
    }

    @Test
    fun clearHistoryEmptiesTheListAndItStaysEmptyAfterReopening() {
        ApiManager.api.sendMsg(DeviceId.deviceId, "host13", "text", "clear me", "", "", "").blockingFirst()
        val chat = openChat("host13")
        TestServer.await { idle(); chatRows(chat).any { it.content?.contains("clear me") == true } }
        click(menu(chat), "pop_remove_chat")
        click(shadowOf(app).latestPopupWindow.contentView, "confirm_tv")
        TestServer.await { chatRows(chat).isEmpty() }
        assertTrue(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id("pop_viewpager")) == null) // no buy-coins popup
        TestServer.await { ApiManager.api.getLatestMsg(0, 100, 0, 0, "host13").blockingFirst().itemList.isNullOrEmpty() }
        chat.finish(); idle()
        val again = openChat("host13")
        idle(1000)
        assertTrue(chatRows(again).none { it.content?.contains("clear me") == true })
        assertTrue(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id("pop_viewpager")) == null) // an empty chat offers no purchase
    }

    @Test
    fun removeFromBlocklistUnblocksOnTheServer() {
        ApiManager.api.block("host14", "chatGirl", "block").blockingFirst()
        val chat = openChat("host14")
        val fragment = chat.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        TestServer.await { idle(); fragment.getGirl()?.blocked == true } // the chat's state fetch has come back
        val sheet = menu(chat)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(id("pop_remove_block")).visibility) // the chat knows she is blocked
        click(sheet, "pop_remove_block")
        click(shadowOf(app).latestPopupWindow.contentView, "confirm_tv")
        TestServer.await { ApiManager.api.getBlocklist(0, 50).blockingFirst().itemList.none { it.authorId == "host14" } }
    }

    @Test
    fun likeEntryDisappearsAfterLiking() {
        ApiManager.api.dislikeGirl("host15").blockingFirst()
        val chat = openChat("host15")
        click(menu(chat), "pop_like")
        TestServer.await { idle(); ApiManager.api.chatGirlInfo("host15", 0, false).blockingFirst().girlInfo.liked }
        Thread.sleep(1000); idle() // past the menu button's double-click guard (real time)
        assertEquals(View.GONE, menu(chat).findViewById<View>(id("pop_like")).visibility)
    }

    @Test
    fun peopleILikePagesForwardOnLoadMore() {
        (1..12).forEach { ApiManager.api.likeGirl("host$it").blockingFirst() }
        val total = ApiManager.api.getILike(0, 100).blockingFirst().itemList!!.size
        val page = start(LikeActivity::class.java, Bundle().apply { putString(LikeActivity.PAGE_TYPE_KEY, ChatTabKeys.iLikePage) })
        val list = page.findViewById<RecyclerView>(id("list"))
        TestServer.await { idle(); list.adapter?.itemCount == 10 }
        val swipe = page.findViewById<SmartRefreshLayout>(id("swipe"))
        val field = generateSequence<Class<*>>(swipe.javaClass) { it.superclass }.mapNotNull { c -> c.declaredFields.firstOrNull { it.name == "mLoadMoreListener" } }.first()
        field.isAccessible = true
        (field.get(swipe) as OnLoadMoreListener).onLoadMore(swipe)
        TestServer.await { idle(); list.adapter?.itemCount == minOf(total, 20) }
    }
}
