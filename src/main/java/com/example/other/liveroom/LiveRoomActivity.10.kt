package com.example.other.liveroom

import android.Manifest
import android.animation.Animator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.analytics.SensorsLogTracker
import app.analytics.VideoSwipeNames
import app.chat2.ChatListFragment2
import app.constants.ChannelConstants
import app.constants.ConnectStateKeys
import app.constants.HomeRoomKeys
import app.constants.LiveRoomPages
import app.constants.RoomModeKeys
import app.network.ApiManager
import app.popup.PopupDialogs
import chat.ChatCallback
import chat.ChatPresenter
import com.example.cache.AvatarImageCache
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.base.BasePayActivity
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.follow.FollowModule
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.model.HistoryListModel
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.other.R
import com.example.other.chat.detail.ChatFragment
import com.hwangjr.rxbus.RxBus
import dialog.CommonDialog
import im.zego.zegoexpress.ZegoExpressEngine
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_live_room.*
import live.LiveHelper
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper
import widget.BasePopup
import zc.b_2

class LiveRoomActivity : BasePayActivity(), ChatCallback {

    companion object {
        val EXTRA_FROM: String = "from"

        val EXTRA_DATA: String = "data"

        /**
         * Separate request codes keep call and payment results apart.
         */
        val REQUEST_CODE_CALL: Int = 1001

        val REQUEST_CODE_PAY: Int = 1002
    }

    val logTag: String = "LiveRoomActivity"

    var recommendItem: LiveRecommendItem? = null

    private var enterLive: EnterLive? = null

    var girl: Girl? = null

    private var playUrl: String? = null

    private var roomController: ChatPresenter? = null

    var isLoadingCallList = false

    var dialogHolder: BasePopup? = null

    private var playerHolder: ChatListFragment2? = null

    private var chatFragment: ChatFragment? = null

    private var pendingTask: Runnable? = null

    var followModule: FollowModule? = null

    private var followed = false

    private var connectType: String? = null

    private var coinsPerConnMin = 0

    var roomType: String? = null

    var coinsPerEarnMin = 0

    var countDownTimer: CountDownTimer? = null

    var lastTimestamp = 0L

    var livePrice = 0

    var girlCallAdapter: CommonDialog? = null

    var liveHelper: LiveHelper? = null

    var callFrom: String? = null

    var isVip = false

    private var zegoEngine: ZegoExpressEngine? = null

    var giftPanDialog: GiftPanDialog2? = null

    override fun forwardCommand(command: String?, data: Int?) {
        chatFragment?.forwardCommand(command, data)
    }

    override fun appendHistory(msgId: String?, msgType: Int, data: HistoryListModel) {
        chatFragment?.appendHistory(msgId, msgType, data)
    }

    fun startPrivateCall() {
        showRechargeDialog(
            "",
            1,
            true,
            false,
            "")
    }

    fun logOutRoom(type: String) {
        LogUtil.logInfo(logTag, "logOutRoom")
        // Room and call ids are cleared even when the engine logout below is skipped.
        CommonConfig.config.setRoomId("")
        CommonConfig.config.setCallId("")
        enterLive?.roomInfo?.roomId?.let {
            val connectingRoomId = CommonConfig.config.getConnectingRoomId()
            // The room is left only when it is not the one recorded as the connecting room, so an
            // ongoing mic connection in the main room keeps its session.
            if (connectingRoomId == it) {
                LogUtil.logDebug(logTag, "主房间号连麦结束不能退出 roomId:" + it)
            } else {
                LogUtil.logInfo(logTag, "logoutRoom roomId:$it")
                zegoEngine?.logoutRoom(it)
            }
        }
    }

    fun showPrivateCallPopup(girl: Girl) {
        val popupData = PopupData()
        popupData.girl = girl
        if (roomType == RoomModeKeys.multRoom) {
            // Only multi-rooms spell out the per-minute private call price; other rooms keep the
            // default message.
            popupData.message = "Private call " + CommonConfig.config.getPrivateCallPrice() +
                    " coins/min. Are you sure to take her away to have a private sexy call now?"
        }
        val popupWindow = PopupHelper.showGirlPopup(this, popupData, object : PopupCallback {
            override fun onCancel() {
                SensorsLogTracker.onTakeAwayCancel(girl.authorId, VideoSwipeNames.liveRoom)
            }

            override fun onConfirm() {
                openGirlCall(girl)
                SensorsLogTracker.onTakeAwayConfirm(girl.authorId, VideoSwipeNames.liveRoom)
            }
        })
        val layout = play_layout
        // The popup is shown only when both the popup and the anchor layout exist.
        if (layout != null && popupWindow != null) {
            popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0)
        }
    }

    fun showConsumeAnimation() {
        coinsPerConnMin.let {
            consume_price?.text = " -$it "
        }
        consume_animate_layout?.visibility = View.VISIBLE
        // Fades the cost label to full opacity over 2000 ms, for example " -60 " when
        // coinsPerConnMin is 60.
        consume_animate_layout?.animate()?.alpha(1f)?.setDuration(2000)?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // After the fade, the layout is hidden on its next frame and its alpha is set back
                // to 0.01, so the next run fades in again.
                consume_animate_layout?.post {
                    consume_animate_layout?.visibility = View.GONE
                    consume_animate_layout?.alpha = 0.01f
                }
                LogUtil.logDebug(logTag, "onAnimationEnd: ")
            }

            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                LogUtil.logDebug(logTag, "onAnimationEnd2: ")
                super.onAnimationEnd(animation, isReverse)
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtil.logDebug(logTag, "onAnimationCancel: ")
            }
        })?.start()
    }

    fun didInviteResult(code: Int) {
        if (1002061 == code) {
            // This code resets the call state and starts the call again
            CommonConfig.config.resetCallState()
            callCurrentGirl()
        } else if (CommonConfig.config.failedCallCodes.contains(code)) {
            val dataBean = CommonConfig.config.configData
            var isEmpty = true
            if (dataBean != null) {
                isEmpty = dataBean.callFailedDesc?.isEmpty() ?: true
            }
            if (isEmpty) {
                return
            }

            val popup = PopupDialogs.showConfirmPopup(this,
                CommonConfig.config.configData?.callFailedDesc.toString(),
                {},
                {}, false, false)
            // Showing may throw; the exception is only logged.
            try {
                popup.show(container_play_new)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showLeaveConfirm() {
        val tip = if (roomType == RoomModeKeys.multRoom) "Are you sure to close the party?"
        else "Are you sure to leave？"
        val popup = PopupDialogs.showConfirmPopup(this, tip,
            {
                triggerRefresh()
                logOutRoom("exit")
                RxBus.get().post("LEAVE_LIVE_ROOM", "leave")
                this@LiveRoomActivity.finish()
            }, {}, false, true, okText = "Yes", cancelText = "No")
        try {
            play_layout?.let { popup.show(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun requestPermissions() {
        val activity = this
        val rxPermissions = b_2(activity)
        // Audio and camera are requested together; the result and errors go to separate handlers.
        rxPermissions.n(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .subscribe({ granted -> onPermissionResult(granted) }, { e -> onPermissionError(e) })
    }

    fun resetFollowIcons() {
        this.followed = false
        follow?.setImageResource(R.drawable.icon_like)
        live_end_follow?.setImageResource(R.drawable.icon_room_follow)
    }

    /**
     * Room flags, the screen-on flag, the controller and playback are all released before
     * super.finish().
     */
    override fun finish() {
        LogUtil.logInfo(logTag, "finish")
        CommonConfig.config.isInLiveRoom = false
        CommonConfig.config.setLiveActive(false)
        CommonConfig.config.setLiveStatus(0)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (playUrl == ChannelConstants.liveChannel) RxBus.get().post("SWITCH_LIVE_TAB", "live")
        roomController?.detach()
        CommonConfig.config.clearLiveSession()
        setRoomActive(false)
        stopPlay()

        // Multi-rooms leave through leaveMultLive2; other rooms need a room id, and without one no
        // leave call is made.
        if (roomType == RoomModeKeys.multRoom) {
            leaveMultLive2()
        } else {
            enterLive?.roomInfo?.roomId?.let {
                leaveRoom(it)
            }
        }
        super.finish()
    }

    fun forceScroll(isForceScroll: Boolean) {
        LogUtil.logInfo(logTag, "isForceSrcoll:$isForceScroll")
        // Scrolling touches views, so it is posted to the UI thread and may be called from any
        // thread.
        runOnUiThread { scrollChatList(isForceScroll) }
    }

    fun showNoCoinPopu(authorId: String, pic: String?, coin: Int, authorCountry: String) {
        // Input loses focus and the keyboard closes before the purchase popup appears.
        input_msg?.isFocusable = false
        hideKeyboard()
        var text = resources.getString(R.string.Buy_Vip_And_Coins_tv38)
        val replace: String? = AvatarImageCache.instance.validateUrl(authorId, pic ?: "")
        val text_vip = resources.getString(R.string.Buy_Vip_And_Coins_tv39)
        showBuyPop(coin, 0, text, "", "", "", authorId, replace, "", text_vip, "coinsPerChat", NoCoinClickCallBack(), NoCoinBuyCallBack(), authorCountry)
    }

    fun showPrivateMsgDetail(bundle: Bundle) {
        // One ChatFragment is reused: new arguments replace the old ones, and once its state is
        // saved nothing changes, not even visibility.
        val fragment = chatFragment
        if (fragment == null) chatFragment = ChatFragment.newInstance(bundle, LiveRoomPages.roomLive)
        else if (fragment.isStateSaved) return
        else fragment.arguments = bundle

        val detailFragment = chatFragment
        if (detailFragment != null) {
            // When the fragment is already added or the container is occupied, it is removed and
            // re-added 500 ms later; any earlier pending re-add is cancelled first, so only the
            // latest bundle is shown.
            if (detailFragment.isAdded
                || supportFragmentManager.findFragmentById(R.id.private_msg_detail_fl) != null) {
                supportFragmentManager.beginTransaction()
                    .remove(detailFragment)
                    .commitAllowingStateLoss()
                pendingTask?.let { ThreadUtils.cancelMainCallback(it) }

                val task = Runnable { addChatFragment(detailFragment) }
                pendingTask = task
                ThreadUtils.runOnMainThreadDelayed(task, 500)
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.private_msg_detail_fl, detailFragment)
                    .commitAllowingStateLoss()
            }
        }

        private_msg_detail_root_fl?.visibility = View.VISIBLE
        hidePrivateMsgRoot()
    }

    /**
     * For example "3" gives "free: 3"; a null value gives "free: null".
     */
    fun formatFreeLabel(text: String?): String {
        return "free: $text"
    }

    fun showPrivateMsgList() {
        val transaction = supportFragmentManager.beginTransaction()
        // The list fragment is added only once; later calls only change visibility.
        if (playerHolder == null) {
            val fragment = ChatListFragment2.newInstance(1, HomeRoomKeys.liveRoom)
            playerHolder = fragment
            if (fragment != null) {
                transaction.add(R.id.private_msg_fl, fragment).commitAllowingStateLoss()
            }
        }
        private_msg_root_fl?.visibility = View.VISIBLE
        private_status_iv?.visibility = View.GONE
    }

    fun onPrivateCallClicked() {
        if (connectType == ConnectStateKeys.connected) {
            val popup = PopupDialogs.showConfirmPopup(this,
                "You are during live connection with the girl. Are you sure private call with her now?",
                {}, { loadVideoCallList() }, false, true, okText = "Cancel", cancelText = "Ok")
            try {
                call_iv?.let { popup.show(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            loadVideoCallList()
        }
    }

    fun loadVideoCallList() {
        // Guards against overlapping requests; both onNext and onError clear the flag.
        if (isLoadingCallList) return
        isLoadingCallList = true
        enterLive?.streamerInfo?.udid?.let { udid ->
            ApiManager.api.videoCallRecList(udid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GirlList> {
                    override fun onNext(t: GirlList) {
                        isLoadingCallList = false
                        // A null or empty list is treated like an error and gets the same toast.
                        if (t.itemList.isNullOrEmpty()) {
                            ToastUtil.show2("Ops! No girl is calling now.")
                        } else {
                            showGirlCallList(t.itemList, t.desc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        isLoadingCallList = false
                        ToastUtil.show2("Ops! No girl is calling now.")
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription joins the activity's disposables.
                        compositeDisposable?.add(d)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    fun showLiveMessage(location: View, msg: LiveMessage) {
        // Dialogs are not shown once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            ThreadUtils.runOnMainThread { showReportDialog(location, msg) }
        } else {
            ToastUtil.show2("error")
        }
    }

    override fun onBackPressed() {
        // Back closes the innermost open layer first: the private chat detail, then the message
        // list, and only then asks to leave.
        if (private_msg_detail_root_fl?.visibility == View.VISIBLE) {
            closePrivateChat()
        } else if (private_msg_root_fl?.visibility == View.VISIBLE) {
            hidePrivateMsgRoot()
        } else {
            showLeaveConfirm()
        }
    }
}
