package com.example.config.dialog.gift

import app.stubserver.StubServer
import android.content.Intent
import com.example.config.DeviceId
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.backpack.BackPackFragment
import app.backpack.BackPackFragment2
import app.network.ApiManager
import app.constants.GiftItemKeys
import app.constants.LuckyKeys
import app.constants.RewardKeys
import app.gift.GiftAnimDialog
import app.gift.LuckyGiftPayDialog
import app.navigation.Navigator
import app.stubserver.TestServer
import app.stubserver.TestServer.laidOut
import app.stubserver.TestServer.srv
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.luckygift.LuckyGiftRankDialog
import com.example.config.model.gift.GiftModel
import com.example.other.chat.detail.ChatDetailActivity
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import java.time.Duration
import lover.heart.date.sweet.sweetdate.backpack.AllBackPackActivity
import lover.heart.date.sweet.sweetdate.backpack.calls.FreeOrDiscountActivity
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

/** Gifts, lucky gifts and backpack. */
@RunWith(RobolectricTestRunner::class)
class GiftJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun config() = TestServer.config { getGiftList() != null }

    @Test
    fun panelShowsTheServersGiftsAndTheBalanceAndHandsBackTheTappedGift() {
        config()
        CommonConfig.instance.setCoins(77)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = ArrayList<GiftModel>()
        val panel = GiftPanDialog2.newInstance()
        panel.giftSelectListener = object : GiftAdapter.OnGiftClickListener { override fun onGiftClick(gift: GiftModel) { picked.add(gift) } }
        panel.showDialog(activity.supportFragmentManager)
        idle()
        panel.updateCoins("")
        assertEquals("77", panel.requireView().findViewById<TextView>(R.id.coin_num).text.toString())
        val grid = laidOut(panel.childFragmentManager.fragments.first().requireView().findViewById(R.id.gift_list))
        assertEquals(CommonConfig.instance.getGiftList()!!.size, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("Kiss"), picked.map { it.name })
    }

    @Test
    fun liveRoomPanelLaysOutEveryGiftOfTheRoomList() {
        config()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val panel = GiftPanDialog2.newInstance(app.constants.RoomStateKeys2.roomLive)
        panel.showDialog(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val grid = panel.childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.gift_list)
        assertEquals(CommonConfig.instance.getLiveGiftList()!!.size, grid.childCount) // all five cells fit the panel, the 999 ferrari and GoldLamp too
    }

    @Test
    fun luckyResultShowsTheAmountWonOrThatNothingWasWon() {
        config()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val won = CommonConfig.instance.getGiftList()!!.first().also { it.num = 2 } // two flowers, 10 coins each
        val win = app.gift.LuckyGiftReceiveDialog.newInstance(listOf(won), "Host 1")
        win.showDialog(activity.supportFragmentManager)
        idle()
        assertTrue(win.requireView().findViewById<TextView>(R.id.label_tv).text.toString().contains("Host 1 won 20"))
        win.dismiss()
        val none = app.gift.LuckyGiftReceiveDialog.newInstance(emptyList(), "Host 1")
        none.showDialog(activity.supportFragmentManager)
        idle()
        assertEquals(activity.getString(R.string.lucky_no_win), none.requireView().findViewById<TextView>(R.id.label_tv).text.toString())
    }

    @Test
    fun luckyGiftPayConfirmHandsBackTheSkipChoice() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val answers = ArrayList<String>()
        val dialog = LuckyGiftPayDialog.newInstance(20, object : LuckyGiftPayDialog.PayListener {
            override fun onConfirm(hide: Boolean) { answers.add("pay $hide") }
            override fun onCancel(hide: Boolean) { answers.add("cancel $hide") }
        })
        dialog.show(activity.supportFragmentManager, "pay")
        idle()
        dialog.requireView().findViewById<View>(R.id.skip_layout).performClick()
        dialog.requireView().findViewById<View>(R.id.yes_btn).performClick()
        assertEquals(listOf("pay true"), answers)
    }

    @Test
    fun chatsLuckyButtonShowsAndOpensTheLuckyWindow() {
        val app = RuntimeEnvironment.getApplication()
        CommonConfig.instance.refreshRoomStatus() // as the home page does at start
        TestServer.await { CommonConfig.instance.luckyGiftEnabled }
        val chat = Robolectric.buildActivity(ChatDetailActivity::class.java, Intent(app, ChatDetailActivity::class.java)
            .putExtra(ChatDetailActivity.param1Key, "host4").putExtra(ChatDetailActivity.param2Key, "Host").putExtra(ChatDetailActivity.typeKey, "chatGirl")).setup().get()
        idle()
        val lucky = chat.findViewById<View>(R.id.iv_gift_lucky)
        assertEquals(View.VISIBLE, lucky.visibility)
        lucky.performClick()
        assertTrue(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.lucky_rank) != null)
        // The lamp itself is in the chat's gift panel; picked there, it is played on the server.
        CommonConfig.instance.coins = TestServer.coins(40)
        chat.findViewById<View>(R.id.gift).performClick()
        idle()
        val panel = chat.supportFragmentManager.fragments.filterIsInstance<GiftPanDialog2>().single()
        val grid = laidOut(panel.childFragmentManager.fragments.first().requireView().findViewById(R.id.gift_list))
        val played = { srv("v1/lucky/history", "size" to 100).getAsJsonArray("itemList").size() }
        val before = played()
        grid.findViewHolderForAdapterPosition(CommonConfig.instance.getGiftList()!!.indexOfFirst { it.giftType == "lucky" })!!.itemView.performClick()
        TestServer.await { idle(); played() == before + 1 }
    }

    @Test
    fun luckyHistoryListsMyWinsFromTheServer() {
        config()
        StubServer.grant(DeviceId.deviceId, 1000)
        // Lamps are played until one wins a gift twice; its result counts each gift it turned into ("x2" for two flowers).
        val won = generateSequence { srv("v1/lucky/play", "giftId" to 5, "authorId" to "host1", "num" to 1) }.take(50)
            .map { it.getAsJsonArray("itemList").map { g -> g.asJsonObject["id"].asString } }.first { it.size > it.toSet().size }.joinToString(",")
        val result = GiftModel.getRealLuckyGiftList(won).map { "x${it.num}" }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        LuckyGiftRankDialog.newInstance(LuckyKeys.winningRecord).show(activity.supportFragmentManager, "rank")
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<LuckyGiftRankDialog>().single()
        val list = dialog.requireView().findViewById<PullLoadMoreRecyclerView>(R.id.lamp_rv).recyclerView
        TestServer.await { (list.adapter?.itemCount ?: 0) >= 1 }
        val gifts = laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.item_rv) // the newest play's row
        assertEquals(result, (0 until gifts.childCount).map { gifts.getChildAt(it).findViewById<TextView>(R.id.award_number).text.toString() })
    }

    @Test
    fun luckyRankOfYesterdayLeavesOutTodaysPlay() {
        StubServer.grant(DeviceId.deviceId, 40)
        assertEquals(0, srv("v1/lucky/play", "giftId" to 5, "authorId" to "host1", "num" to 1)["code"].asInt)
        val me = ApiManager.api.userDetail("").blockingFirst().nickname
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        LuckyGiftRankDialog.newInstance(LuckyKeys.luckyRank).show(activity.supportFragmentManager, "rank")
        fun pages(f: androidx.fragment.app.Fragment): List<com.example.config.luckygift.RankFragment> = f.childFragmentManager.fragments.flatMap { pages(it) } +
            listOfNotNull(f as? com.example.config.luckygift.RankFragment)
        fun shown(time: String) = activity.supportFragmentManager.fragments.flatMap { pages(it) }
            .filter { it.arguments?.getString(com.example.config.luckygift.RankFragment.getTimeArgKey()) == time }.map { it.view?.findViewById<TextView>(R.id.one_name)?.text?.toString() }
        TestServer.await { shown("today").isNotEmpty() && shown("today").all { it == me } }
        assertTrue(shown("yesterday").isNotEmpty() && shown("yesterday").none { it == me })
    }

    @Test
    fun luckyRankListsThePlayersBelowTheTopThree() {
        // Three other players play one lamp each today and I play two, so today's board has a fourth place.
        listOf("luckyPlayer1", "luckyPlayer2", "luckyPlayer3").forEach {
            StubServer.grant(it, 100)
            assertEquals(0, srv("v1/lucky/play", "deviceId" to it, "giftId" to 5, "authorId" to "host1", "num" to 1)["code"].asInt)
        }
        StubServer.grant(DeviceId.deviceId, 100)
        assertEquals(0, srv("v1/lucky/play", "giftId" to 5, "authorId" to "host1", "num" to 2)["code"].asInt)
        val board = srv("v1/lucky/rank", "time" to "today").getAsJsonArray("itemList").map { it.asJsonObject["score"].asString }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        LuckyGiftRankDialog.newInstance(LuckyKeys.luckyRank).show(activity.supportFragmentManager, "rank")
        fun pages(f: androidx.fragment.app.Fragment): List<com.example.config.luckygift.RankFragment> = f.childFragmentManager.fragments.flatMap { pages(it) } +
            listOfNotNull(f as? com.example.config.luckygift.RankFragment)
        fun listed() = activity.supportFragmentManager.fragments.flatMap { pages(it) }
            .filter { it.arguments?.getString(com.example.config.luckygift.RankFragment.getTimeArgKey()) == "today" }
            .map { (it.view?.findViewById<RecyclerView>(R.id.rank_rv)?.adapter as? app.lucky.RankListAdapter)?.data?.map { u -> u.score } }
        TestServer.await { listed().isNotEmpty() && listed().all { it != null } }
        // The list under the three header slots starts at the fourth place.
        assertTrue(board.toString(), board.size > 3)
        assertEquals(listOf(board.drop(3)), listed().distinct())
    }

    @Test
    fun aCardATaskGrantedIsListedInTheBackpackAndOpensTheHostsItCanBeUsedOn() {
        // The video call task rewards a free call card.
        ApiManager.api.playStart("host1", "free", 1).blockingFirst()
        assertEquals(0, ApiManager.api.getSevenDaysReward("video_call", 1).blockingFirst().code)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator.openBackPack(activity, "")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AllBackPackActivity::class.java.name, intent.component!!.className)
        val backpack = Robolectric.buildActivity(AllBackPackActivity::class.java, intent).setup().get()
        val page = backpack.supportFragmentManager.fragments.filterIsInstance<BackPackFragment>().single()
        TestServer.await { page.tabTitles.isNotEmpty() }
        assertEquals(listOf(RewardKeys.allTab, "Free calls"), page.tabTitles)
        idle()
        val all = page.childFragmentManager.fragments.filterIsInstance<BackPackFragment2>().first { it.view != null }
        val list = laidOut(all.requireView().findViewById(R.id.backpack_item_list))
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.match.live.matchx.R.id.a26).performClick()
        val use = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FreeOrDiscountActivity::class.java.name, use.component!!.className)
        val cards = Robolectric.buildActivity(FreeOrDiscountActivity::class.java, use).setup().get()
        val hosts = cards.findViewById<PullLoadMoreRecyclerView>(cards.resources.getIdentifier("listRv", "id", cards.packageName)).recyclerView
        TestServer.await { (hosts.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun giftAnimationPlaysItsShippedClipThenCloses() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var completed = 0
        val anim = GiftAnimDialog.newInstance(GiftItemKeys.ring).apply { setListener(object : GiftAnimDialog.OnCompleteListener { override fun onComplete() { completed++ } }) }
        anim.show(host.supportFragmentManager, "gift_anim")
        for (i in 0 until 100) { if (completed > 0 && !anim.isAdded) break; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(1, completed)
        assertFalse(anim.isAdded)
    }
}
