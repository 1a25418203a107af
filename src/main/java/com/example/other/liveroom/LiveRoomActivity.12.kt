package com.example.other.liveroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import chat.ChatCallback
import app.constants.ConnectStateKeys
import app.constants.LivingStatusKeys
import app.constants.RoomModeKeys
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.base.BasePayActivity
import com.example.config.model.CommonResponse
import com.example.config.model.CommonResponseT
import com.example.config.model.Girl
import com.example.config.model.MsgList
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.UserInfo
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.CannotInputEditText
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.chat.detail.ChatFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LiveRoomActivity : BasePayActivity(), ChatCallback {


    private var keyboardHeight = 0
    private var isKeyboardShow = false
    private var enterLive: EnterLive? = null
    private var chatFragment: ChatFragment? = null
    private var connectSeconds: Int = 0
    private var connectTimer: CountDownTimer? = null
    private var userInfo: UserInfo? = null
    private var bottomPopup: BuyEasyCoinPopup? = null
    private var connectState: String? = null
    private var roomType: String? = null
    private var liveId = 0
    private var chatChannel: String? = null

    @Subscribe(tags = [Tag("UPDATE_MSG_LIST_ITEM_FROM_COMMON")], thread = EventThread.MAIN_THREAD)
    fun updateMsgItemFromCommon(item: MsgList.ItemList) {

        // The badge is set only while the message list is hidden.
        if (findViewById<FrameLayout?>(R.id.private_msg_root_fl)?.visibility == View.GONE) {
            // While the detail chat is open, no badge for the user it already shows
            if (findViewById<FrameLayout?>(R.id.private_msg_detail_root_fl)?.visibility != View.GONE) {
                if (chatFragment?.getAuthorIdStr() == item.user.id) return
            }

            val privateStatusIv: ImageView? = findViewById(R.id.private_status_iv)
            if (privateStatusIv != null) {
                privateStatusIv.visibility = View.VISIBLE
            }
        }
    }


    fun joinLiveRoom(connectStatus: Boolean) {
        clearCoinPopState()
        stopPublishing()
        if (connectTimer != null) {
            connectTimer!!.cancel()
        }
        connectSeconds = 0
        val connectTime: AppCompatTextView? = findViewById(R.id.connect_time)
        if (connectTime != null) {
            connectTime.visibility = View.GONE
        }

        val viewCon = findViewById<FrameLayout?>(R.id.live_user_camera_fl)
        if (viewCon != null) {
            // INVISIBLE keeps the camera frame's layout space while it is hidden.
            findViewById<FrameLayout>(R.id.live_user_camera_fl).visibility =
                View.INVISIBLE
        }
        // With no link recorded, a later stopLiveRoom skips the stopLiveConn call.
        connectState = ConnectStateKeys.getNone()

        if (connectStatus) {
            stopPlayback() //停止拉流
            enterLive?.roomInfo?.run {
                val streamId = this.streamId
                // Without a stream id nothing is played again, and the old playback is already
                // stopped.
                if (streamId != null) {
                    //拉流
                    val streamUrl = enterLive?.roomInfo?.streamUrl?: ""
                    // Falls back to the room id kept in CommonConfig.
                    val roomId = enterLive?.roomInfo?.roomId?: CommonConfig.getInstance().getRoomId()
                    playStream(streamId, streamUrl, true, roomId)
                }
            }
        }
    }


    fun stopLiveRoom(connectStatus: Boolean) {
        enterLive?.streamerInfo?.run {
            val udid = this.udid
            if (udid != null) {
                if (connectState != ConnectStateKeys.getNone()) {
                    // This check must run before joinLiveRoom below, which resets connectState to
                    // none.
                    ApiManager.getApi().stopLiveConn(udid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { onStopLiveSuccess(it) },
                            { onStopLiveError(it) }
                        )
                }
            }
        }

        // This runs at once, without waiting for stopLiveConn. The room is reset and playback
        // restarted whatever the server answers.
        joinLiveRoom(connectStatus)
    }

    override fun onKeyboardChanged(isShow: Int, keyboardHeight: Int) {
        if (isShow > 0) {
            isKeyboardShow = true
            val editText = findViewById<EditText>(R.id.edit_fake)
            if (editText != null) {
                findViewById<EditText>(R.id.edit_fake).visibility = View.GONE
            }
            val msgTipList = CommonConfig.getInstance().getMsgTipList()
            // The tips bar appears only when CommonConfig has at least one tip.
            if (msgTipList != null && msgTipList.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.msg_tip).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.msg_tip).visibility = View.GONE
            }
            if (CommonConfig.getInstance().getChatChannelList() != null) {
                // The input bar shows only for a channel listed in CommonConfig. With no list it
                // stays hidden.
                if (CommonConfig.getInstance().getChatChannelList()!!.contains(chatChannel ?: "")) findViewById<ConstraintLayout>(R.id.chat_layout).visibility =
                    View.VISIBLE
                else findViewById<ConstraintLayout>(R.id.chat_layout).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.chat_layout).visibility = View.GONE
            }

            // The offset uses the field, not the parameter: the height saved by the last hide call
            // plus isShow. A hide call with -120 stores 120, so a later show with 600 lifts these
            // views by 720 px.
            findViewById<ConstraintLayout>(R.id.chat_layout).animate().translationY(-(this.keyboardHeight + isShow).toFloat())
                .setDuration(0).start()
            findViewById<LinearLayout>(R.id.msg_tip).animate()
                .translationY(-(this.keyboardHeight + isShow).toFloat()).setDuration(0).start()
            findViewById<RecyclerView>(R.id.chat_tip_recycler_view).animate()
                .translationY(-(this.keyboardHeight + isShow).toFloat()).setDuration(0).start()

            findViewById<RecyclerView>(R.id.chat_list).animate()
                .translationY(-(isShow + this.keyboardHeight).toFloat()).setDuration(0)
                .start()
            val editText1 = findViewById<EditText>(R.id.input_msg)
            if (editText1 != null) {
                findViewById<EditText>(R.id.input_msg).requestFocus()
            }
        } else {
            isKeyboardShow = false
            // The size of the hide value is kept as the extra offset for the next show. The
            // keyboardHeight parameter is never read.
            this.keyboardHeight = Math.abs(isShow)
            if (CommonConfig.getInstance().getChatChannelList() != null) {
                // The fake input stays visible only for a listed channel.
                if (!CommonConfig.getInstance().getChatChannelList()!!.contains(chatChannel ?: "")){
                    findViewById<CannotInputEditText>(R.id.edit_fake).visibility = View.GONE
                }
            }else{
                findViewById<CannotInputEditText>(R.id.edit_fake).visibility = View.GONE
            }

            val chatLayout = findViewById<ConstraintLayout>(R.id.chat_layout)
            if (chatLayout != null) {
                findViewById<ConstraintLayout>(R.id.chat_layout).visibility = View.GONE
            }
            val msgTip = findViewById<LinearLayout>(R.id.msg_tip)
            if (msgTip != null) {
                findViewById<LinearLayout>(R.id.msg_tip).visibility = View.GONE
            }
            val chatTipRecyclerView = findViewById<RecyclerView>(R.id.chat_tip_recycler_view)
            if (chatTipRecyclerView != null) {
                findViewById<RecyclerView>(R.id.chat_tip_recycler_view).visibility = View.GONE
            }

            findViewById<ConstraintLayout>(R.id.chat_layout).animate().translationY(0f).start()
            findViewById<LinearLayout>(R.id.msg_tip).animate().translationY(0f).start()
            findViewById<RecyclerView>(R.id.chat_tip_recycler_view).animate().translationY(0f)
                .start()
            findViewById<RecyclerView>(R.id.chat_list).animate().translationY(0f).start()
        }
    }

    fun openLiveFromGirl(girl: Girl, context: Context, inputChanncel: String) {

        var recommendItem: LiveRecommendItem = LiveRecommendItem()
        recommendItem.streamerInfo = UserInfo()

        // A missing or empty udid is replaced by authorId.
        if (girl.udid.isNullOrEmpty()) {
            recommendItem.streamerInfo?.udid = girl.authorId

        } else {
            recommendItem.streamerInfo?.udid = girl.udid
        }
        recommendItem.streamerInfo?.nickname = girl.nickname
        recommendItem.streamerInfo?.avatar = girl.avatar
        recommendItem.streamerInfo?.gender = girl.gender
        recommendItem.streamerInfo?.age = girl.age


        startLiveRoomActivity(recommendItem, context, inputChanncel)

    }

    fun startLiveRoomActivity(
        item: LiveRecommendItem, context: Context,
        inputChanncel: String

    ) {
        var intent: Intent = Intent(context, LiveRoomActivity::class.java)
        var bundle: Bundle = Bundle()
        // The item must be Serializable, and both key names must be assigned first, since reading
        // an unset lateinit key throws UninitializedPropertyAccessException.
        bundle.putSerializable(EXTRA_ITEM, item)
        bundle.putString(EXTRA_CHANNEL, inputChanncel)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }


    fun applyEnterLive(enterLive: EnterLive?) {
        this.enterLive = enterLive
        userInfo = enterLive?.selfInfo

        if (this.enterLive?.showSec != null) {
            var whatCase = this.enterLive?.showSec!!.toInt()
            when (whatCase) {
                // Zero shows the paid ticket and skips the rest of the setup, so no in-room flag,
                // live id or message list is set. Negative values get no prompt and fall through
                // to the normal setup.
                0 -> {
                    showPaidLiveTicket()
                    return
                }
                else -> {
                    if (whatCase > 0) {
                        showFreeSecondsCongrats(whatCase)

                    }
                }
            }
        }

        if (roomType == RoomModeKeys.getMultRoom()) {

            CommonConfig.getInstance().setInMultLiveRoom(true)

        } else {

            CommonConfig.getInstance().setInLiveRoom(true)
        }

        enterLive?.roomInfo?.run {
            val liveId = this.liveId
            CommonConfig.getInstance().setLiveId(liveId)
            this@LiveRoomActivity.liveId = liveId
        }

        enterLive?.streamerInfo?.run {
            this.udid?.let {
                CommonConfig.getInstance().setStreamerUdid(it)
            }
        }


        if (enterLive?.liveMessageList == null) {
            // Both inserts below need a list to add to.
            enterLive?.liveMessageList = ArrayList()
        }


        if (enterLive?.officialMsg != null) {
            val officialMsg = createTextMessage(enterLive?.officialMsg!!)
            enterLive?.liveMessageList?.add(0, officialMsg)
        }



        //创建 welcome 的txt
        val welcome = createWelcomeMessage(CommonConfig.getInstance().getWelcomeMsg(),userInfo)
        if (findViewById<SVGAImageView?>(R.id.enter_effect) != null) {
            // The entrance effect starts 2000 ms later, posted on its own view, so it runs after
            // the refresh below.
            findViewById<SVGAImageView?>(R.id.enter_effect)?.postDelayed(
                { this.playEnterEffect(this) }, 2000)
        }



        // This is inserted at index 0 after the official message, so the list starts with the
        // welcome, then the official message, then the server messages.
        enterLive?.liveMessageList?.add(0, welcome)

        if (enterLive?.liveUserList == null) {
            // refreshLiveViews reads this list, so it is created empty rather than left null.
            enterLive?.liveUserList = ArrayList()
        }

        refreshLiveViews()
        if (enterLive?.liveStatus== LivingStatusKeys.getLiveEnd()){
            showHostOfflineDialog()
        }
    }


    @Subscribe(tags = [Tag("OPEN_LIVE_ROOM_DETAIL_CHAT")], thread = EventThread.MAIN_THREAD)
    fun showPrivateMsgDetailList(item: MsgList.ItemList) {

        val bundle = Bundle()

        bundle.putString(ChatDetailActivity.param1Key, item.user?.id)
        bundle.putString(ChatDetailActivity.param2Key, item.user?.nickname)
        // Prefers the first avatarList url, then avatar, then an empty string.
        if (item.user?.avatarList != null && item.user?.avatarList!!.size > 0) {
            bundle.putString(
                ChatDetailActivity.param3Key,
                item.user?.avatarList!![0]?.url ?: ""
            )
        } else {
            bundle.putString(ChatDetailActivity.param3Key, item.user?.avatar ?: "")
        }


        bundle.putString(ChatDetailActivity.localeKey, item.user?.locale)
        // A missing age is sent as 23.
        bundle.putInt(ChatDetailActivity.ageKey, item.user?.age ?: 23)
        bundle.putString(ChatDetailActivity.descKey, item.user?.description)
        bundle.putString(ChatDetailActivity.fromKey, "wwssw")
        bundle.putInt(ChatDetailActivity.param10Key, item.chatId)
        bundle.putString(ChatDetailActivity.typeKey, item.user?.type)
        bundle.putString(ChatDetailActivity.genderKey, item.user?.gender)
        // For chatGirl users the user id is sent as the udid.
        if (item.user?.type == "chatGirl") {
            bundle.putString(ChatDetailActivity.udidKey, item.user?.id)
        } else {
            bundle.putString(ChatDetailActivity.udidKey, item.user?.udid)
        }

        showPrivateMsgDetail(bundle)

    }


    companion object {
        lateinit var EXTRA_CHANNEL: String
        lateinit var EXTRA_ITEM: String

        private fun onErrorIgnoredA(throwable: Throwable) {}

        private fun onErrorIgnoredB(throwable: Throwable) {}

        private fun onDoneA() {}

        private fun onDoneB() {}

        private fun onEnterError(error: Throwable) {}

        private fun onDoneC() {}

        /**
         * Returning true consumes every touch, so views under it get none.
         */
        private fun consumeTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }

        private fun onLeaveMultLiveResult(res: CommonResponseT<*>) {}

        private fun logLeaveMultLiveError(t: Throwable) {}

        private fun onResponseB(it: CommonResponse?) {}

        private fun onErrorIgnoredE(it: Throwable?) {}

        private fun onDoneD() {}

        private fun onErrorIgnoredF(it: Throwable?) {}

        private fun onDoneE() {}

        private fun onErrorIgnoredG(it: Throwable?) {}

        private fun onDoneF() {}

        private fun onSubscribed(it: Disposable?) {}

        /**
         * Both results are dropped, and the room reset does not depend on them.
         */
        private fun onStopLiveSuccess(it: CommonResponseT<*>) {}

        private fun onStopLiveError(it: Throwable) {}
    }


}
