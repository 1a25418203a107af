package com.example.other.liveroom

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BackpackDialog
import app.liveroom.LiveRoomChatAdapter
import app.navigation.Navigator
import app.stubserver.StubServer
import app.stubserver.TestServer
import app.stubserver.TestServer.coins
import app.stubserver.TestServer.laidOut
import app.stubserver.TestServer.srv
import app.stubserver.TestServer.until
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.model.Girl
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.UserInfo
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.example.other.R
import com.example.other.play.PlayVideoNewActivity
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoRoomState
import lover.heart.date.sweet.sweetdate.backpack.calls.FreeOrDiscountActivity
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * f4 for a user who called a host before watching a room: that first call made the engine, in the
 * SDK's one-room mode. This class has its own JVM (surefire reuseForks=false), so no room made the
 * engine before the call did.
 */
@RunWith(RobolectricTestRunner::class)
class RoomAfterCallJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private fun started() = shadowOf(app).nextStartedActivity
    private val rooms get() = ZegoExpressEngine.getEngine()!!.rooms

    @Test
    fun backFromACallOpenedOverTheRoomTheRoomLogsInAgainAndHearsItsLines() {
        CommonConfig.instance.isLoggedIn = true
        CommonConfig.instance.coins = coins(100)
        TestServer.config { getLiveGiftList() != null && isCoinsEnabled() }
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        generateSequence { started() }.count()
        // A first call, from a card on the home page, before any room: it makes the engine.
        Navigator.startVideoCall(home, Girl("host20", "Host 20").apply { udid = "host20"; authorId = "host20"; type = "chatGirl" }, "recommend", home.window.decorView, -1)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ok).performClick()
        val first = Robolectric.buildActivity(PlayVideoNewActivity::class.java, started()).setup()
        TestServer.await { first.get().isCallConnected() }
        first.pause().stop().destroy()
        // The room, opened as the live list does, and its backpack card's call over it.
        Navigator.openLiveRoom(LiveRecommendItem().apply { streamerInfo = UserInfo().apply { udid = "host19"; nickname = "host19" } }, home, "live_list")
        val roomPage = Robolectric.buildActivity(LiveRoomActivity::class.java, started()).setup()
        val room = roomPage.get()
        TestServer.await { room.enterLive != null && rooms["room-host19"] == ZegoRoomState.CONNECTED }
        assertTrue(StubServer.give(DeviceId.deviceId, "sendBackpackCard"))
        until { room.supportFragmentManager.fragments.any { it is BackpackDialog && it.view != null } }
        room.supportFragmentManager.fragments.filterIsInstance<BackpackDialog>().single().requireView().findViewById<View>(R.id.dialog_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        roomPage.pause()
        val hosts = Robolectric.buildActivity(FreeOrDiscountActivity::class.java, started()).setup().get()
        roomPage.stop()
        val list = hosts.findViewById<PullLoadMoreRecyclerView>(hosts.resources.getIdentifier("listRv", "id", hosts.packageName)).recyclerView
        TestServer.await { (list.adapter?.itemCount ?: 0) > 0 }
        laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(hosts.resources.getIdentifier("ayq", "id", hosts.packageName)).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ok).performClick()
        val call = Robolectric.buildActivity(PlayVideoNewActivity::class.java, started()).setup()
        TestServer.await { call.get().isCallConnected() }
        // The one-room engine left the room for the call's room.
        assertFalse(room.isFinishing || rooms.containsKey("room-host19"))
        // The call closes, then the hosts list: the room comes back to the front as Android brings it.
        call.pause().stop().destroy()
        roomPage.restart().resume()
        srv("v1/live/enter", "deviceId" to "viewer19", "streamId" to "stream-host19")
        srv("v1/live/msg", "deviceId" to "viewer19", "payload" to "room-host19", "type" to "text", "content" to "hi after your call")
        val chat = room.findViewById<RecyclerView>(R.id.chat_list).adapter as LiveRoomChatAdapter
        until { chat.data.any { it.textMessage?.text == "hi after your call" } }
    }
}
