package signin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import app.lottery.LotteryOverlay
import app.sevendays.SevenDaysTaskAdapter
import com.example.config.model.GameOptionEntity
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.config.model.TaskItemList
import android.os.Looper
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.example.config.DeviceId
import com.example.config.SevenDaysPopCallback
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.example.config.sevendaystask.SevenDaysTaskActivity
import app.network.ApiManager
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.R
import com.example.config.ViewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Daily sign-in, tasks and the lottery. */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest : ServerJobs() {

    @Test
    fun dailySignInClaimsTodaysReward() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ViewUtils.checkAndShowSignIn(activity)
        TestServer.await { activity.supportFragmentManager.findFragmentByTag("SignInDialogNew")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SignInDialogNew") as SignInDialog
        val button = dialog.requireView().findViewById<TextView>(R.id.dialog_btn)
        button.performClick()
        TestServer.await { dialog.isRemoving || !dialog.isAdded }
        assertEquals("checked", ApiManager.api.getSignList(false).blockingFirst().todayStatus)
    }

    @Test
    fun finishedNewcomerTaskIsClaimed() {
        repeat(3) { ApiManager.api.sendMsg(DeviceId.deviceId, "host1", "text", "hi $it", "", "", "").blockingFirst() }
        val activity = Robolectric.buildActivity(SevenDaysTaskActivity::class.java).setup().get()
        TestServer.await { activity.findViewById<RecyclerView>(R.id.task_list)?.findViewHolderForAdapterPosition(0) != null }
        activity.findViewById<RecyclerView>(R.id.task_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestServer.await { ApiManager.api.taskList.blockingFirst().newcomerTaskList!!.first { it.taskName == "send_message" }.state == "received" }
    }

    @Test
    fun aSectionTitleStaysOnItsFirstRowWhenTheListIsRedrawnAfterAClaim() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tasks = listOf("send_message", "sign_in").map { TaskItemList(taskName = it, state = "finished", taskTitle = "Daily tasks") }
        val adapter = SevenDaysTaskAdapter(R.layout.adapter_seven_days_task, tasks)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        TestServer.laidOut(list)
        adapter.setItemClaimed(1) // the whole list is drawn again
        TestServer.laidOut(list)
        val title = { row: Int -> list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.item_title).visibility }
        assertEquals(View.VISIBLE, title(0))
        assertEquals(View.GONE, title(1))
    }

    @Test
    fun aDayScrolledIntoTheSeventhDaysCellKeepsTheCommonLook() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val days = (1..100).map { com.google.gson.Gson().fromJson("""{"index":$it,"status":"uncheck","reward":{"rewardType":"coins","rewardCoins":10}}""", com.example.config.model.SignItem::class.java) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = SignInAdapter(R.layout.adapter_dialog_signin_new, days.toMutableList()) }
        activity.setContentView(list)
        TestServer.laidOut(list)
        val seventh = list.findViewHolderForAdapterPosition(6)!!.itemView
        var steps = 0
        while (!(seventh.parent == list && list.getChildAdapterPosition(seventh) > 6) && steps++ < 500) list.scrollBy(0, 100)
        assertTrue(list.getChildAdapterPosition(seventh) > 6) // the seventh day's cell now shows a later day
        assertEquals(Gravity.CENTER, seventh.findViewById<TextView>(R.id.tv_day).gravity)
        assertEquals(View.VISIBLE, seventh.findViewById<View>(R.id.image_cl).visibility)
        assertEquals(View.GONE, seventh.findViewById<View>(R.id.dialog_image1).visibility)
    }

    @Test
    fun anUnfinishedTasksButtonSaysGoAndOpensItsStartPopup() {
        val activity = Robolectric.buildActivity(SevenDaysTaskActivity::class.java).setup().get()
        TestServer.await { activity.findViewById<RecyclerView>(R.id.task_list)?.findViewHolderForAdapterPosition(0) != null }
        val list = activity.findViewById<RecyclerView>(R.id.task_list)
        val row = (list.adapter as app.sevendays.SevenDaysTaskAdapter).data.indexOfFirst { it.state == "unFinished" }
        val item = list.findViewHolderForAdapterPosition(row)!!.itemView
        assertEquals("Go", item.findViewById<TextView>(R.id.item_btn).text.toString())
        item.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.go_tv) != null) // the task's start popup, not a claim
    }

    @Test
    fun taskCompletePopupLeadsToTheTaskList() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ViewUtils.createTaskCoinDialog(activity, "2", "30", SevenDaysPopCallback(activity))
            .showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertTrue(content.findViewById<TextView>(R.id.tip_info).text.contains("2 task"))
        content.findViewById<View>(R.id.get_btn).performClick()
        assertEquals(SevenDaysTaskActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(shadows = [BitmapTextureView::class])
    fun lotteryDrawLandsOnAPrizeOfTheBoard() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val overlay = LotteryOverlay(activity)
        var won: GameOptionEntity? = null
        overlay.show(root, null, "game1", "call-k4", { entity, _ -> won = entity }, {})
        shadowOf(Looper.getMainLooper()).idle()
        val board = overlay.lotteryView!!.apply { drawFrame() } // lays out the cells' hit areas
        val side = board.width / 3f
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, board.left + side * 1.5f, side * 1.5f, 0)) // the centre: start
        TestServer.await { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(com.example.other.R.id.ok).performClick()
        assertTrue("${won?.id}", won!!.id in (0L..8L) && won!!.id != 4L)
        // Each draw shares out the board's eight ring prizes: the one won and the rest.
        val draw = ApiManager.api.lotteryStart("game1", "call-k4b").blockingFirst().data!!
        assertEquals((0L..8L).toSet() - 4L, (draw.restOptionIdList + draw.resultOptionId).toSet())
    }

    @Test
    @Config(shadows = [BitmapTextureView::class])
    fun aBoardOfFewerThanEightPrizesStillOpens() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val overlay = LotteryOverlay(activity)
        val prizes = ArrayList((1L..5L).map { GameOptionEntity(it, 1) })
        overlay.show(root, prizes, "game1", "call-k4c", { _, _ -> }, {})
        shadowOf(Looper.getMainLooper()).idle()
        overlay.lotteryView!!.drawFrame()
    }
}

/** The board draws on its TextureView's canvas, which Robolectric's windows never make: a bitmap's canvas stands in. */
@Implements(TextureView::class)
class BitmapTextureView : ShadowView() {
    @Implementation
    fun lockCanvas(): Canvas = Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))

    @Implementation
    fun unlockCanvasAndPost(canvas: Canvas) {}
}
