package com.example.other.liveroom

import app.analytics.EventTracker
import analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.TipAdapter
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.ToastUtil
import com.example.config.base.BasePayActivity
import com.example.config.follow.FollowModule
import com.example.config.model.Girl
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.TextMessage
import com.example.config.model.liveroom.UserInfo
import com.example.config.singleClick
import com.example.config.view.CannotInputEditText
import com.example.config.view.RoundOutlineProvider
import com.example.config.view.SpaceItemDecoration
import com.example.config.view.SpeedGridLayoutManger
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.RxBus
import app.constants.ConnectStateKeys
import app.constants.GiftEventKeys
import app.constants.VideoSwipeEvents
import app.gift2.GiftBannerView
import app.gift2.GiftPanel
import app.gift2.GiftPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.liveroom.CoinSpans
import app.liveroom.GirlAdapter
import app.liveroom.LiveRoomChatAdapter
import me.jessyan.autosize.utils.AutoSizeUtils
import app.network.ApiManager
import org.json.JSONException
import org.json.JSONObject
import app.popup.PopupDialogs
import presenter.ChatCallback
import presenter.ChatPresenter

/**
 * Live room screen. Chat, gifts, follow, private call, mic link and the end-of-live panel are all
 * wired through bindClickListeners.
 */
class LiveRoomActivity : BasePayActivity(), ChatCallback {
    private var currentPosition = 0
    private var keyboardHeight = 0

    private var playUrl: String? = null
    private var girl: Girl? = null
    private var roomController: ChatPresenter? = null
    private var hasStarted = false

    private lateinit var chatManager: GiftPlayer
    private lateinit var chatAdapter: LiveRoomChatAdapter
    private lateinit var chatAdapterHolder: GirlAdapter
    private var overlayView: View? = null

    // аниматор подарка second
    private var giftAnimView: GiftBannerView? = null

    // аниматор подарка first
    private var firstGiftPanel: GiftBannerView? = null

    private var followed = false

    private var chatChannel: String? = null

    private var callerRole: String? = null

    private var roomType: String? = null
    private var audioVideoHelper: GiftPanel? = null
    private var liveId = 0

    private var currentUdid: String? = null

    /**
     * Views are looked up as nullable, so a layout without one of these ids just skips that
     * binding. chatAdapter and chatManager are lateinit and are read here, so both must be
     * assigned before this runs.
     */
    private fun bindClickListeners() {
        findViewById<ImageView?>((R.id.play_icon))?.singleClick { triggerReset(this) }

        findViewById<ImageView?>(R.id.report)?.singleClick {
            // The report dialog opens only when the recommended item has a streamer udid.
            getRecommendItem()?.streamerInfo?.udid?.let { udid ->
                PopupDialogs.showReportDialog(
                    this,
                    udid,
                    it,
                    getRoomId(),
                    getRoomCountry(),
                    getRecommendItem()?.streamerInfo?.country ?: "",
                    VideoSwipeEvents.other
                )
            }
        }

        // The three gift buttons log the same OPEN click with functionType as page_url, then open
        // the gift flow for the streamer. A JSON error only skips the log.
        findViewById<ImageView?>(R.id.gift_box)?.singleClick {
            try {
                val `object` = JSONObject()
                `object`.put(SensorsKeys.getObjectKey(), "gift")
                `object`.put(SensorsKeys.getElementTypeKey(), "BUTTON")
                `object`.put(SensorsKeys.getActionKey(), "OPEN")
                `object`.put("page_url", functionType)
                EventTracker.getInstance().trackClick(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            forwardUserInfo(this, getLiveInfo()?.streamerInfo)
        }

        findViewById<ImageView?>(R.id.live_end_gift_box)?.singleClick {
            try {
                val `object` = JSONObject()
                `object`.put(SensorsKeys.getObjectKey(), "gift")
                `object`.put(SensorsKeys.getElementTypeKey(), "BUTTON")
                `object`.put(SensorsKeys.getActionKey(), "OPEN")
                `object`.put("page_url", functionType)
                EventTracker.getInstance().trackClick(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            forwardUserInfo(this, getLiveInfo()?.streamerInfo)
        }

        findViewById<ImageView?>(R.id.gift_box2)?.singleClick {
            try {
                val `object` = JSONObject()
                `object`.put(SensorsKeys.getObjectKey(), "gift")
                `object`.put(SensorsKeys.getElementTypeKey(), "BUTTON")
                `object`.put(SensorsKeys.getActionKey(), "OPEN")
                `object`.put("page_url", functionType)
                EventTracker.getInstance().trackClick(`object`)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            forwardUserInfo(this, getLiveInfo()?.streamerInfo)
        }

        findViewById<ImageView?>(R.id.follow)?.singleClick {
            val watching = isWatching
            // isWatching true means the user already follows, so the tap unfollows. Otherwise it
            // follows. A missing streamer field is passed as the text "null", because toString()
            // on a null value gives that.
            if (watching) {
                getFollowModule()?.setFollowState(
                    FollowModule.FollowType.UNFOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            } else if (!watching) {
                getFollowModule()?.setFollowState(
                    FollowModule.FollowType.FOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            }
        }

        findViewById<ImageView?>(R.id.live_end_follow)?.singleClick {
            val watching = isWatching
            if (watching) {
                getFollowModule()?.setFollowState(
                    FollowModule.FollowType.UNFOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            } else if (!watching) {
                getFollowModule()?.setFollowState(
                    FollowModule.FollowType.FOLLOW,
                    getLiveInfo()?.streamerInfo?.udid.toString(),
                    getLiveInfo()?.streamerInfo?.country.toString(),
                    getLiveInfo()?.streamerInfo?.nickname.toString()
                )
            }
        }

        findViewById<ImageView?>(R.id.private_msg_iv)?.singleClick { v ->
            showPrivateMsgFragment()
        }

        findViewById<FrameLayout?>(R.id.private_msg_root_fl)?.singleClick {
            hidePrivateMsgRoot()
        }

        findViewById<FrameLayout?>(R.id.private_msg_detail_root_fl)
            ?.singleClick {
                // While the private chat fragment reports it is sending, a tap outside shows a
                // warning instead of closing the chat.
                if (getChatFragment()?.isSending == true) {
                    showExitWarning()
                } else {
                    closePrivateChat()
                }
            }

        // setOnTouchListener uses the helper's Boolean result to decide whether the touch is
        // consumed.
        findViewById<ConstraintLayout?>(R.id.play_layout)?.setOnTouchListener { view, event ->
            onRootTouch(
                this,
                view,
                event
            )
        }

        findViewById<EditText?>(R.id.input_msg)?.setOnTouchListener { view, ev ->
            requestInputFocus(
                this,
                view,
                ev
            )
        }

        findViewById<EditText?>(R.id.input_msg)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The send icon follows the text length: any character shows the active icon, empty
            // shows the inactive one.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) > 0) {
                    findViewById<ImageView?>(R.id.send)?.setImageResource(R.drawable.btn_send_msg)
                } else {
                    findViewById<ImageView?>(R.id.send)?.setImageResource(R.drawable.btn_send_nomsg)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        }
        )


        findViewById<RecyclerView?>(R.id.live_end_list)?.let { recuclerListGirls ->

            val s = SpeedGridLayoutManger(
                recuclerListGirls.context,
                2,
                LinearLayoutManager.VERTICAL,
                false
            )
            recuclerListGirls.layoutManager = s


            // The existing adapter is cast to GirlAdapter. Any other adapter type on this list
            // throws ClassCastException. chatAdapterHolder is assigned only on the branch that
            // creates a new adapter.
            if (recuclerListGirls.adapter != null) {
                (recuclerListGirls.adapter as GirlAdapter).data.clear()
            } else {
                chatAdapterHolder =
                    GirlAdapter(
                        R.layout.item_live_room_end_layout,
                        null
                    ).apply {
                        this.setOnItemClickListener { adapter1, view, position ->
                            onGirlItemClick(
                                this@LiveRoomActivity,
                                adapter1,
                                view,
                                position
                            )
                        }
                    }
                recuclerListGirls.adapter = chatAdapterHolder
            }
            // This runs on every pass through this block, adding 2dp horizontal and 2dp vertical
            // spacing between grid cells.
            recuclerListGirls.addItemDecoration(
                SpaceItemDecoration(
                    AutoSizeUtils.dp2px(
                        AppManager.appContext,
                        2f
                    ),
                    AutoSizeUtils.dp2px(AppManager.appContext, 2f)
                )
            )

        }

        // назначаем адаптер
        findViewById<RecyclerView?>(R.id.chat_list)?.let {
            val linearLayoutManager = LinearLayoutManager(
                it.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            it.layoutManager = linearLayoutManager
            chatAdapter.setOnItemChildClickListener(
                ({ adapter1, view, position ->
                    onReportClick(
                        this,
                        it,
                        adapter1,
                        view,
                        position
                    )
                }))
            chatAdapter.setTarget(roomType)
            it.adapter = chatAdapter
            // Up to 10 off-screen chat rows are kept bound before being recycled.
            it.setItemViewCacheSize(10)
        }

        findViewById<RecyclerView?>(R.id.chat_tip_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // tipAdapter is created and filled from the config tip list each time this block runs.
            tipAdapter = (TipAdapter(R.layout.item_chat_tip_layout, null))
            it.adapter = tipAdapter
            tipAdapter.setData(CommonConfig.instance.tipList)
            tipAdapter.setOnItemClickListener { adapter1, view, position ->
                onChatTipClick(
                    this,
                    adapter1,
                    view,
                    position
                )
            }
        }

        // The tip row is only shown from here. Nothing in this method hides it again.
        findViewById<LinearLayout?>(R.id.msg_tip)?.singleClick {
            findViewById<RecyclerView?>(
                R.id.chat_tip_recycler_view
            )?.visibility = View.VISIBLE

        }

        //send message
        findViewById<ImageView?>(R.id.send)?.singleClick {
            if (CommonConfig.instance.isLoggedIn) {
                // Sending needs non-empty text. Login is checked first, so logged-out users get
                // the login prompt even with text typed.
                if (findViewById<EditText?>(R.id.input_msg)?.text != null && !findViewById<EditText?>(
                        R.id.input_msg
                    )?.text.toString().isEmpty()
                ) {
                    val textMessage = findViewById<EditText?>(R.id.input_msg)?.text?.let { it1 ->
                        TextMessage(0, it1.toString())
                    }
                    val textMsgJson = CommonConfig.instance.gson?.toJson(textMessage)
                    val message = LiveMessage().apply {
                        messageType = GiftEventKeys.getText()
                        // The viewer info from the room is reused when present, with its nickname
                        // replaced by the current config nickname. Without it, a sender is built
                        // from the device id, nickname and avatar.
                        if (getViewerInfo() != null) {
                            senderInfo = getViewerInfo()
                            senderInfo?.nickname = CommonConfig.instance.nickname
                        } else {
                            senderInfo = UserInfo().apply {
                                udid = DeviceId.deviceId
                                nickname = CommonConfig.instance.nickname
                                avatar = CommonConfig.instance.avatar
                            }
                        }
                        this.textMessage = textMessage
                    }

                    // A null JSON result, e.g. when gson is not set, shows the empty-message toast
                    // instead of sending.
                    if (textMsgJson != null) {
                        // Nothing is sent when the room id is missing, but the input is still
                        // cleared below.
                        getLiveInfo()?.roomInfo?.roomId?.let { it2 ->
                            handleLiveMessage(
                                this,
                                CommonConfig.instance.nickname,
                                it2,
                                GiftEventKeys.getText(),
                                textMsgJson,
                                message
                            )
                        }
                    } else {
                        ToastUtil.show2("empty msg")
                    }

                    // Clearing the text and resetting the icon leaves the send button in its "no
                    // message" state for the next entry.
                    findViewById<EditText?>(R.id.input_msg)?.setText("")
                    findViewById<ImageView?>(R.id.send)?.setImageResource(R.drawable.btn_send_nomsg)

                } else {
                    ToastUtil.show2("empty msg")
                }
            } else {
                // only logged-in users can send messages
                RxBus.get().post(
                    "SHOW_LOGIN_ACTIVITY",
                    ""
                )
            }
        }


        // Opens the coin purchase dialog with "coinsBuyGift" as the source. An empty string is
        // passed when streamer data is missing.
        findViewById<ImageView?>(R.id.coin_iv)?.singleClick {
            showBuyDialog(
                "coinsBuyGift", 1, true, false,
                getLiveInfo()?.streamerInfo?.udid ?: "",
                getLiveInfo()?.streamerInfo?.country ?: ""
            )
        }

        // вызов
        val callDesc = SpannableStringBuilder()
        // With callPrice 60 this reads "Private call\n(60 ", then the coin span, then "/min)".
        callDesc.append(
            "Private call\n(" + CommonConfig.instance.callPrice + " "
        )
        CoinSpans.appendCoin(callDesc)
        callDesc.append("/min)")
        findViewById<TextView?>(R.id.call_desc_tv)?.text = callDesc

        findViewById<ImageView?>(R.id.call_iv)?.singleClick {
            onPrivateCallClicked()
        }

        findViewById<TextView?>(R.id.call_desc_tv)?.singleClick {
            onPrivateCallClicked()
        }


        findViewById<ImageView?>(R.id.live_end_call)?.singleClick {
            // isLoadingCallList stops repeat taps from starting a second request while one is in
            // flight. The paid flag is set before the request starts.
            if (!isLoadingCallList) {
                setPaidFlag(true)
                getLiveInfo()?.streamerInfo?.udid?.let { it1 ->
                    ApiManager.getApi().videoCallRecList(it1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            LiveRoomGirlObserver(this)
                        )
                }
            }
        }


        findViewById<ImageView?>(R.id.hang_out)?.singleClick {
            showLeaveConfirm()
        }

        findViewById<ImageView?>(R.id.live_end_close)?.singleClick {
            showLeaveConfirm()
        }

        // A null chatChannel is checked as "", so it only matches if the blocked list holds an
        // empty entry. On a match the fake input stays visible and taps show the exit warning.
        // Otherwise it is hidden and the real input is used.
        if (CommonConfig.instance.blockedChannels != null &&
            CommonConfig.instance.blockedChannels!!.contains(chatChannel ?: "")
        ) {
            findViewById<CannotInputEditText?>(R.id.edit_fake)?.singleClick {
                showExitWarning()

            }
        } else {
            findViewById<EditText?>(R.id.edit_fake)?.visibility = View.GONE
        }
        findViewById<TextView?>(R.id.limit_msg)?.singleClick {
            getLiveInfo()?.streamerInfo?.udid?.let {
                showNoCoinPopup(
                    it, getLiveInfo()?.streamerInfo?.avatar
                        ?: "", 1, getLiveInfo()?.streamerInfo?.country ?: ""
                )
            }
        }

        giftAnimView = GiftBannerView(findViewById(R.id.layout_second_gift))

        firstGiftPanel =
            GiftBannerView(findViewById(R.id.layout_first_gift))
        // Both banners go into the same GiftPlayer. The first panel is enqueued before the second,
        // which sets the order the player gets them.
        chatManager.enqueueGift(firstGiftPanel!!)
        giftAnimView?.let { chatManager.enqueueGift(it) }


        initAudienceList()


        findViewById<TextView?>(R.id.tv_msg)?.singleClick { TextViewClickAction(it) }

        // Both camera containers clip their content to a rounded outline of radius 30.
        findViewById<FrameLayout?>(R.id.live_user_camera_fl)?.outlineProvider =
            RoundOutlineProvider(30f)
        findViewById<FrameLayout?>(R.id.live_user_camera_fl)?.clipToOutline = true
        findViewById<ConstraintLayout?>(R.id.live_user_camera_cl)?.outlineProvider =
            RoundOutlineProvider(30f)
        findViewById<ConstraintLayout?>(R.id.live_user_camera_cl)?.clipToOutline = true

        findViewById<ImageView?>(R.id.mike_iv)?.singleClick {
            // The mic only moves from None to Connecting before permissions are requested. Taps in
            // any other state are ignored, so one request runs at a time.
            if (getRoomType() == ConnectStateKeys.getNone()) {
                setRoomType(ConnectStateKeys.getConnecting())
                requestPermissions()
            }
        }

        findViewById<TextView?>(R.id.mike_desc_tv)?.singleClick {
            if (getRoomType() == ConnectStateKeys.getNone()) {
                setRoomType(ConnectStateKeys.getConnecting())
                requestPermissions()
            }
        }

        // This is the one view fetched as non-null, so the layout must contain disconnect_mike_iv
        // or the call throws.
        findViewById<ImageView>(R.id.disconnect_mike_iv).singleClick {
            stopLiveRoom(true)
        }

        findViewById<ImageView?>(R.id.live_end_message)?.singleClick {
            //go to correspondence
            triggerRefresh(this)
            // The room is exited and this screen finished before ChatDetailActivity opens. The
            // page caches are filled from UserSession for analytics on the next screen.
            exitRoom("exit")
            finish()
            SensorsLogTracker.setUdidCache(UserSession.getUdid())
            SensorsLogTracker.setCountryCache(UserSession.getCountry())
            SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
            SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
            SensorsLogTracker.setPrimaryPage(UserSession.getCountry())

            val intent = Intent(this, ChatDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ChatDetailActivity.getUdidKey(), getLiveInfo()?.streamerInfo?.udid)
            bundle.putString(ChatDetailActivity.getNicknameKey(), getLiveInfo()?.streamerInfo?.nickname)
            bundle.putString(ChatDetailActivity.getAvatarKey(), getLiveInfo()?.streamerInfo?.avatar)
            // The type key carries the room id, and gender is always "female" here.
            bundle.putString(ChatDetailActivity.getTypeKey(), getRoomId())
            bundle.putString(ChatDetailActivity.getGenderKey(), "female")
            intent.putExtras(bundle)
            startActivity(intent)
        }

        findViewById<ConstraintLayout?>(R.id.gift_history_layout)?.singleClick {
            getLiveInfo()?.roomInfo?.roomId?.let { roomId ->
                val giftHistoryBottomSheetDialogFragment =
                    GiftHistoryDialogFragment.newInstance(
                        roomId
                    )
                giftHistoryBottomSheetDialogFragment.show(
                    supportFragmentManager,
                    "GiftHistoryBottomSheetDialogFragment"
                )
            }
        }
        // Touches on the end-of-live panel go to consumeTouch, whose result decides whether they
        // reach views underneath.
        findViewById<ConstraintLayout?>(R.id.live_end_layout)?.setOnTouchListener { view, ev ->
            consumeTouch(
                view,
                ev
            )
        }

        audioVideoHelper =
            GiftPanel(
                findViewById(R.id.gift_invite_root)
            )

        // The lucky gift icon is shown only when the config enables it. The click is bound either
        // way.
        if (CommonConfig.instance.isLuckyGiftEnabled) {
            findViewById<ImageView?>(R.id.iv_gift_lucky)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView?>(R.id.iv_gift_lucky)?.visibility = View.GONE
        }

        findViewById<ImageView?>(R.id.iv_gift_lucky)?.singleClick { LuckyGiftPopAction(it) }
    }


    /**
     * authorTypeKey and argMustThisGirlKey are lateinit. They must be assigned before getEnterTag
     * or getChannelKey is called, or those calls throw UninitializedPropertyAccessException.
     */
    companion object {
        private lateinit var authorTypeKey: String
        private lateinit var argMustThisGirlKey: String
        private var enterCode = 0
        private var liveType = 0

        /**
         * Returns authorTypeKey, despite its name.
         */
        fun getEnterTag(): String {
            return authorTypeKey
        }

        /**
         * Returns argMustThisGirlKey, despite its name.
         */
        fun getChannelKey(): String {
            return argMustThisGirlKey
        }

        fun getEnterCode(): Int {
            return enterCode
        }

        fun enterLiveType(): Int {
            return liveType
        }
    }
}
