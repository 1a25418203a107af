package lover.heart.date.sweet.sweetdate.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.ApiManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.rank.GirlRankFragment
import app.rank.RankFragment
import app.rank.RankItemAdapter
import app.stubserver.StubServer
import app.stubserver.TestServer
import com.example.config.DeviceId
import com.example.config.model.Girl
import com.example.config.model.RankItem
import com.google.gson.Gson
import lover.heart.date.sweet.sweetdate.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rank boards: who received the most gifts, and who gave a host the most. */
@RunWith(RobolectricTestRunner::class)
class RankJobsTest {

    @Before
    fun giftToHost7() {
        TestServer.url
        TestServer.config { getConfigData() != null }
        acceptRosePrize()
    }

    /** A rose won in the in-call game and accepted, as the call screen does it: the gift goes out from the call, then the choice. */
    private fun acceptRosePrize() {
        StubServer.grant(DeviceId.deviceId, 10)
        ApiManager.api.sendMsgFromVideoCall(DeviceId.deviceId, "host7", "gift", """{"id":1,"coins":10,"giftNum":1}""", true, "").blockingFirst()
        ApiManager.api.lotteryChooseResult("host7", 1L, "accept", "c1", "1", "rose").blockingFirst()
    }

    @Test
    fun anAcceptedPrizeCountsOnceInTheHostsTotal() {
        val me = ApiManager.api.userDetail("").blockingFirst().udid
        fun given() = ApiManager.api.getGirlReceived("host7", "").blockingFirst().itemList.first { it.udid == me }.charmValue
        val before = given()
        acceptRosePrize()
        assertEquals(before + 10, given())
    }

    private fun shows(root: View, text: String): Boolean =
        (root is TextView && root.text.toString() == text) ||
            (root is ViewGroup && (0 until root.childCount).any { shows(root.getChildAt(it), text) })

    @Test
    fun rankingBoardListsTheHostWhoReceivedGifts() {
        val activity = Robolectric.buildActivity(AloneRankActivity::class.java).setup().get()
        TestServer.await { shows(activity.window.decorView, "Host 7") }
    }

    @Test
    fun charmingAndRicherRanksListTheHost() {
        val activity = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        TestServer.await { shows(activity.window.decorView, "Host 7") }
    }

    @Test
    fun richerRankListsMeForTheGiftIGave() {
        val me = ApiManager.api.userDetail("").blockingFirst().nickname
        val activity = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(com.match.live.matchx.R.id.rank_pager).currentItem = 1 // the "Handsome Richer" tab
        TestServer.await { shows(activity.window.decorView, me) }
    }

    @Test
    fun aRefreshedContributorBoardReplacesItsRows() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val fragment = RankFragment.newInstance(null, "dailyRank")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val refresh = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.rank_refresh)
        TestServer.await { !refresh.isRefreshing } // the first load is over
        fun board(charm: Int) = (1..5).map {
            RankItem(20, "http://127.0.0.1/a$it.png", charm - it, "US", "female", "Host $it", it, 0, "host$it", "chatGirl", "")
        }
        val rows = (fragment.requireView().findViewById<RecyclerView>(R.id.rank_list).adapter as RankItemAdapter).data
        fragment.showRankList(board(100))
        fragment.showRankList(board(200)) // a pull to refresh with new values
        TestServer.await { rows.firstOrNull()?.charmValue == 196 }
        assertEquals(board(200).drop(3), rows) // the first three are in the header
    }

    @Test
    fun contributorsOfAHostListMe() {
        val me = ApiManager.api.userDetail("").blockingFirst().nickname
        val girl = Gson().fromJson("""{"udid":"host7","nickname":"Host 7"}""", Girl::class.java)
        val intent = android.content.Intent().putExtra(GirlRankFragment.girlArgKey, girl)
        val activity = Robolectric.buildActivity(ChargeRankActivity::class.java, intent).setup().get()
        TestServer.await { shows(activity.window.decorView, me) }
    }
}
