/*
 * Hosts one ChatFragment in R.id.container and passes on the callbacks this activity gets (extra
 * updates, loaded history, back presses and window focus changes). Each forward is skipped when
 * chatFragment is null. The field is set in onCreate: it is created on a fresh start and found
 * again in the fragment manager after recreation. The activity also handles the RxBus tag
 * COIN_OUT_POP, and its companion object holds the key strings.
 */
package com.example.other.chat.detail

import android.os.Bundle
import app.constants.LiveRoomPages
import com.example.config.LogUtil
import com.example.config.base.BasePayActivity
import com.example.config.model.HistoryListModel
import com.example.config.StatusBarUtil
import com.example.other.R
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class ChatDetailActivity : BasePayActivity() {
    private val tag = ChatDetailActivity::class.java.simpleName
    private var chatFragment: ChatFragment? = null

    /**
     * Hands the pair to the fragment unchanged. It is dropped when no ChatFragment is attached.
     */
    override fun onExtraUpdate(s: String?, integer: Int?) {
        if (this.chatFragment != null) {
            this.chatFragment!!.forwardCommand(s, integer)
        }
    }

    /**
     * Passes loaded history straight to the fragment to append. Nothing keeps it if the fragment
     * is missing.
     */
    override fun onHistoryLoaded(s: String?, i: Int, data: HistoryListModel) {
        if (this.chatFragment != null) {
            this.chatFragment!!.appendHistory(s, i, data)
        }
    }

    public override fun onBackPressed() {
        // 碎片已处理返回键时不关闭页面
        if (chatFragment != null && chatFragment!!.clearLikeState()) {
            return
        }

        super.onBackPressed()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(tag, "onCreate")
        setContentView(R.layout.chat_detail_activity)
        // Only a fresh start creates the fragment; on recreation the fragment manager restores it,
        // and this field is taken from the fragment manager.
        if (savedInstanceState == null) {
            // Gives the fragment the intent's extras, which may be null, and the aloneActivity
            // flag.
            chatFragment = ChatFragment.newInstance(
                getIntent().getExtras(),
                LiveRoomPages.instance.aloneActivity
            )
            if (chatFragment != null) {
                // commitNow runs the transaction at once, so the fragment is in the container
                // before onCreate goes on.
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, chatFragment!!).commitNow()
            }
        } else {
            // as? gives null when the container is empty or holds another fragment type. After
            // that, each forward is skipped.
            chatFragment = getSupportFragmentManager().findFragmentById(R.id.container) as? ChatFragment
        }
        StatusBarUtil.setStatusBarColor2(this, -1, 0)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 判空
        if (chatFragment != null) {
            chatFragment!!.refreshIfVisible(hasFocus)
        }
    }

    /**
     * Runs on the main thread for COIN_OUT_POP. The action string is not read.
     */
    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("COIN_OUT_POP")]
    )
    fun openCoinFinishPop(action: String) {
        // Events that arrive while the activity is not resumed are dropped, not queued.
        if (isResumedState()) {
            openCoinFinishPop()
        }
    }

    /**
     * Always true; the getter has no condition.
     */
    val isAllowCoinPop: Boolean
        get() = true

    /**
     * Plain string constants. unlockWhatsappNumKey is private, so only this class can use it.
     */
    companion object {
        val param1Key: String = "param1"
        val param2Key: String = "param2"
        val param3Key: String = "param3"
        val param10Key: String = "param10"
        val fromKey: String = "from"
        val dataKey: String = "data"
        val ageKey: String = "age"
        val localeKey: String = "locale"
        val descKey: String = "desc"
        val typeKey: String = "type"
        val genderKey: String = "gender"
        val udidKey: String = "udid"
        val vaccountKey: String = "vaccount"
        val likeKey: String = "like"
        private val unlockWhatsappNumKey: String = "unLockWhatsappNum"
        val sysMsgKey: String = "SYSMSG"
    }
}
