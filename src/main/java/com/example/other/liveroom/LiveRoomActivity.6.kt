package com.example.other.liveroom

import adapter.LiveEndGirlAdapter
import adapter.LiveRoomChatAdapter
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChatCallback
import com.example.config.AppHolder
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GiftRepository
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.ZegoEngineManager
import com.example.config.base.BasePayActivity
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.LiveMessage
import com.example.config.singleClick
import com.example.config.view.BuyEasyCoinPopup
import com.example.config.view.CannotInputEditText
import com.example.other.R
import com.example.other.chat.detail.ChatFragment
import com.example.other.play.GirlAdapter
import com.zyyoona7.popup.EasyPopup
import app.constants.GiftEventKeys
import app.constants.RoomModeKeys
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCDNConfig
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoPlayerConfig
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.utils.AutoSizeUtils
import app.network.ApiManager
import app.popup.PopupDialogs
import popupview.BasePopup

class LiveRoomActivity : BasePayActivity(),
    ChatCallback {

    private var enterLive: EnterLive? = null
    private val logTag = ""
    private var bottomPopup: BuyEasyCoinPopup? = null
    private var chatAdapter: LiveRoomChatAdapter? = null
    private var pendingTask: Runnable? = null
    private lateinit var callerRole: String
    private var roomType: String? = null
    private var streamId: String? = null
    /**
     * Calls on this engine use ?., so they are skipped while it is null.
     */
    private var zegoEngine = ZegoExpressEngine.getEngine()
    private var elapsedSeconds: Int = 0
    private var coinsPerConnMin: Int = 0
    private var followed = false
    private var dialogHolder: BasePopup? = null
    private var retryCount = 0
    private var anchorView: View? = null

    /**
     * Only an item list that is present and empty counts as "no hosts": it hides the end layout
     * and shows the offline dialog. A null result or null item list still shows the layout but
     * leaves the adapter untouched.
     */
    private fun onLiveEndGirlsLoaded(result: Any?) {
        val list = result as? GirlList
        if (list?.itemList?.isEmpty() == true) {
            findViewById<ConstraintLayout>(R.id.live_end_layout)?.visibility = View.GONE
            showHostOfflineDialog()
        } else {
            findViewById<ConstraintLayout>(R.id.live_end_layout)?.visibility = View.VISIBLE
            val adapter = findViewById<RecyclerView>(R.id.live_end_list)?.adapter as? LiveEndGirlAdapter
            if (adapter != null && list != null) {
                list.itemList?.let {
                    // Clearing first keeps an earlier result from piling up under the new one.
                    adapter.data.clear()
                    adapter.K(it)
                }
            }
        }
    }

    private fun onLiveEndGirlsError(e: Throwable) {
        e.printStackTrace()
        showHostOfflineDialog()
    }

    private fun showInputPopup() {
        bottomPopup?.showAtLocation(findViewById<CannotInputEditText>(R.id.edit_fake), Gravity.BOTTOM, 0, 0)
    }

    private fun addDisposable2(disposable: Disposable) {
        getCompositeDisposable()?.add(disposable)
    }

    private fun onPlayStateChanged(isPlaying: Boolean) {
        if (isPlaying) {
            connectStreamer()
        }
    }

    private fun enterRoom() {
        // A null or empty room id stops here with an error dialog, so no room login and no stream
        // play is tried.
        if (enterLive?.roomInfo?.roomId.isNullOrEmpty()) {
            ToastUtil.showDebug("no room id")
            showPlayErrorDialog()
            return
        }
        enterLive?.roomInfo?.roomId?.let {
            val userID = ZegoUser(DeviceId.getDeviceId(), DeviceId.getDeviceId())
            ToastUtil.showDebug("room id$it")

            val zegoRoomConfig = ZegoRoomConfig()
            // Asks the SDK to report users joining and leaving the room.
            zegoRoomConfig.isUserStatusNotify = true

            LogUtil.logInfo(logTag, "loginMultiRoom roomId:$it")

            ZegoEngineManager.loginRoom(it, zegoRoomConfig)
        }

        // Only live-room mode pulls a stream. Other modes only log into the room.
        if (roomType == RoomModeKeys.getLiveRoom()) {
            enterLive?.roomInfo?.streamId?.let {
                streamId = it
                // A missing stream URL is passed on as an empty CDN URL.
                val streamUrl = enterLive?.roomInfo?.streamUrl ?: ""
                val roomId =
                    enterLive?.roomInfo?.roomId ?: CommonConfig.instance.getDefaultZegoRoomId()
                playStream(it, streamUrl, true, roomId)
            }

            // With no stream id nothing is played, and the case is only logged.
            if (enterLive?.roomInfo?.streamId.isNullOrEmpty()) {
                LogUtil.logInfo(logTag, "no pull Steam id")
            }
        }
    }

    /**
     * Gifts whose name is not found in GiftRepository are dropped. A missing count becomes 1. The
     * chat line is added only when showGiftDialog returns false.
     */
    private fun onGiftMessage(message: LiveMessage) {
        if (message.messageType == GiftEventKeys.getGift()) {
            val gift =
                message.giftMessage?.giftName?.let { GiftRepository.getGiftByName(it) }
            gift?.realLuckyGiftIds = message.giftMessage?.realLuckyGiftIds
            gift?.giftNum = message.giftMessage?.giftNum ?: 1
            if (gift != null) {
                if (!showGiftDialog(gift)) {
                    addGiftMessage(message, gift)
                }
            }
        }
    }

    private fun showGirlPopup(list: List<Girl>, tip: String?) {
        // No popup is built for an activity that is going away. runOnUiThread lets this be called
        // from any thread.
        if (isFinishing || isDestroyed) return
        runOnUiThread {
            buildGirlPopup(list, tip)
        }
    }

    private fun showHostOfflineDialog() {
        dialogHolder =
            PopupDialogs.showOfflinePopup(
                this,
                "The host is off line.",
                {},
                {},
                false,
                false
            )
        // Failing to show the popup is only logged, so the activity keeps running.
        try {
            dialogHolder?.show(findViewById<ConstraintLayout>(R.id.play_layout))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildGirlPopup(girlList: List<Girl>, tip: String?) {
        // The width is the game web view width minus dp2px(0), which is 0, so the two widths
        // match. With focus and outside touch disabled, the popup is closed by the close button or
        // an item action.
        val dialog = EasyPopup.create().setContentView(
            this,
            R.layout.try_another_pop,
            CommonConfig.instance.getGameWebViewWidth() - AutoSizeUtils.dp2px(
                AppHolder.getAppContext(),
                0.0f
            ),
            ViewGroup.LayoutParams.MATCH_PARENT
        ).setFocusAndOutsideEnable(false)
            .setOnDismissListener {
            }
            .apply()

        dialog?.findViewById<View>(R.id.close)?.let {
            it.singleClick {
                dialog.dismiss()
            }
        }

        val tipTv =
            dialog?.findViewById(R.id.busy_tip) as AppCompatTextView?
        val iconView =
            dialog?.findViewById<ImageView>(R.id.girl_icon)
        val recyclerView =
            dialog?.findViewById(R.id.girls_layout) as RecyclerView?
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.let { it.layoutManager = manager }

        recyclerView?.let {
            val girlAdapter = GirlAdapter(girlList, object : GirlAdapter.ItemClickListener {
                override fun onMessageClick(position: Int, girl: Girl) {
                    dialog?.dismiss()
                    openChatDetail(girl)
                }

                override fun onCallClick(position: Int, girl: Girl) {
                    dialog?.dismiss()
                    forwardGirl(girl)
                }
            })
            recyclerView.adapter = girlAdapter
        }

        // A null or empty tip falls back to the default string resource.
        if (tip.isNullOrEmpty()) {
            tipTv?.text = resources.getString(R.string.try_another_pop_tv3)
        } else {
            tipTv?.text = tip
        }

        val parent = findViewById<ConstraintLayout>(R.id.play_layout)
        parent?.let {
            runCatching {
                dialog?.showAtLocation(it, Gravity.CENTER, 0, 0)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    private fun chooseGirlCallMode(girl: Girl) {
        val configHolder = CommonConfig.instance
        // Both the connection flag and the "coinsPerVideoCall" config value are needed to open the
        // profile. Otherwise the video starts directly.
        if (configHolder.getIsCallConnectionEnabled() && configHolder.hasConfigValue("coinsPerVideoCall")) {
            openGirlProfile(girl)
        } else {
            startPlayVideo(girl)
        }
    }

    private fun playStream(streamId: String, url: String, useCdn: Boolean, roomID: String) {
        LogUtil.logInfo(logTag, "pull StreamId:$streamId streamUrl:$url")
        val zegoCanvas =
            ZegoCanvas(findViewById<TextureView>(R.id.live_stream_camera))
        zegoCanvas.viewMode = ZegoViewMode.ASPECT_FILL
        val zegoPlayerConfig = ZegoPlayerConfig()
        // The CDN URL is applied only when useCdn is true. The room id is always set.
        if (useCdn) {
            val zegoCDNConfig = ZegoCDNConfig()
            zegoCDNConfig.url = url
            zegoPlayerConfig.cdnConfig = zegoCDNConfig
        }
        zegoPlayerConfig.roomID = roomID
        zegoEngine?.startPlayingStream(streamId, zegoCanvas, zegoPlayerConfig)
        // Speaker and microphone are unmuted every time a stream starts.
        zegoEngine?.muteSpeaker(false)
        zegoEngine?.muteMicrophone(false)
    }

    private fun leaveRoom(streamId: String) {
        // The request runs on the io scheduler and its result is handled on the main thread.
        ApiManager.getApi().leaveLive(streamId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLeaveLiveResponse(it) },
                { onLeaveLiveError(it) })
    }

    private fun reportLiveConnection(connectionId: String) {
        // Multi-room mode reports "party_connection" and every other mode reports
        // "live_connection". A missing streamer udid is sent as "".
        val type =
            if (roomType == RoomModeKeys.getMultRoom()) "party_connection" else "live_connection"
        CommonConfig.instance.reportConnection(
            coinsPerConnMin,
            type,
            enterLive?.streamerInfo?.udid
                ?: "",
            connectionId,
            "",
            buildConsumeLog()
        )
        showConsumeAnimation()
    }

    private fun startPreview() {
        findViewById<TextureView>(R.id.live_user_camera)?.let {
            val previewCanvas = ZegoCanvas(it)
            previewCanvas.viewMode = ZegoViewMode.ASPECT_FILL
            ZegoEngineManager.startPreview(previewCanvas)
        }
    }

    private fun scrollChatList(toBottom: Boolean) {
        val chatList = findViewById<RecyclerView>(R.id.chat_list) ?: return
        // The cast assumes the chat list always holds a LiveRoomChatAdapter.
        val adapter = chatList.adapter as LiveRoomChatAdapter
        if (toBottom) {
            chatList.scrollToPosition(adapter.itemCount - 1)
        } else {
            val lm = chatList.layoutManager as LinearLayoutManager
            val pos = lm.m2()
            // Without toBottom, the list follows new messages only when lm.m2() is within the last
            // three items. For example, with 20 items, 17 or more scrolls to item 19.
            if (pos >= adapter.itemCount - 3) {
                chatList.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    private fun showPrivateMsgDetail(fragment: ChatFragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss does not throw when the commit happens after state has been
        // saved.
        transaction.add(R.id.private_msg_detail_fl, fragment)
            .commitAllowingStateLoss()
        pendingTask = null
    }

    companion object {
        val enterTag: String = "enter_tag"

        val channelKey: String = "channel_key"

        val enterCode: Int = 0

        val enterLiveType: Int = 1
    }

}
