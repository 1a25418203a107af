/*
 * Renders a grid of party seats, each a JoinUserInfo whose joinStatus (OCCUPIED, SELF, CONNECTING
 * or anything else, treated as open) decides which views show and what stream work runs in
 * onBindViewHolder. Tapping an open seat asks for camera and microphone permission, may confirm
 * the per-minute coin price, then calls upJoinLive; the reply goes through onJoinResult into
 * updateSeat, which rewrites the matching seat and turns it into SELF, OCCUPIED or EMPTY. Occupied
 * seats pull remote streams through ZegoEngineManager and their ids are kept in activeStreamIds,
 * while the SELF seat restarts preview and publishing. leaveSeat, leaveMySeat and release undo
 * this state, and release sets destroyed so that later joinSeat and updateSeat calls return at
 * once.
 */
package app.liveroom

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.BlurActions
import app.constants.JoinStatus
import app.constants.RoleKeys
import app.network.ApiManager
import app.popup.PopupDialogs
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.ZegoEngineManager
import com.example.config.model.CommonResponseT
import com.example.config.model.Girl
import com.example.config.model.liveroom.IMLiveRoomData
import com.example.config.model.liveroom.JoinPartyResult
import com.example.config.model.liveroom.JoinUserInfo
import com.example.config.model.liveroom.UserInfo
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.hwangjr.rxbus.RxBus
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.tbruyelle.rxpermissions2.RxPermissions

class JoinPartyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks raised by the adapter: onSeatLeft after a confirmed leave, onJoinFailed on a
     * negative join code, onConnectTimeUpdate when a SELF seat binds while a join result is
     * stored, and the avatar and girl callbacks from the gift and call icons.
     */
    interface JoinListener {
        fun onSeatLeft()
        fun onJoinFailed(data: JoinPartyResult)
        fun onConnectTimeUpdate(connectTimeTextView: TextView, item: JoinUserInfo, data: JoinPartyResult)
        fun onUserAvatarClick(userInfo: UserInfo)
        fun onGirlClick(girl: Girl)
    }

    /**
     * Price shown in the join dialog. The dialog appears only when the price is above 0 and the
     * coin balance is strictly greater. For example, balance 50 and price 10 shows it, while
     * balance 10 and price 10 joins directly with no dialog.
     */
    var coinsPerMinute: Int = 0
    var partyId: Int = 0
    /**
     * One entry per seat, where the adapter position equals the list index. Server calls and
     * updateSeat identify a seat by each item's own index field, not by its position.
     */
    var joinUsers: ArrayList<JoinUserInfo> = ArrayList()
    /**
     * Region passed to stream pulling. When it is null, CommonConfig's defaultRegion is used
     * instead.
     */
    var region: String? = null
    var listener: JoinPartyAdapter.JoinListener? = null
    var activity: FragmentActivity? = null
    /**
     * Receives the upJoinLive subscriptions through addDisposable. The leave and blur calls are
     * not added here.
     */
    var disposables: CompositeDisposable? = null
    /**
     * Set in onAttachedToRecyclerView. Until then span count falls back to 3 and onRoomDataChanged
     * can find no holders.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Most recent upJoinLive reply, stored even when it is null or a failure. leaveSeat clears it,
     * and the SELF bind reports connect time only while it is set.
     */
    private var lastResult: JoinPartyResult? = null
    /**
     * Set by release and never reset, so joinSeat and updateSeat stay disabled for the rest of
     * this adapter's life.
     */
    private var destroyed: Boolean = false
    /**
     * Stream ids pulled while binding occupied seats, each stored once. release stops and clears
     * them all; updateSeat does not remove ids when a seat empties.
     */
    private val activeStreamIds = ArrayList<String>()

    override fun getItemCount(): Int {
        return joinUsers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_join, parent, false)
        return JoinViewHolder(view)
    }


    /**
     * Sizes the cell, attaches click handlers that capture this position's seat, then branches on
     * joinStatus. Every branch sets the visibility of each toggled view because holders are
     * recycled between seats in different states.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.logInfo(JoinPartyAdapter::class.java.simpleName, "position:$position")
        val joinViewHolder = holder as JoinViewHolder

        var gridLayoutManager: GridLayoutManager? = null
        if (recyclerView?.layoutManager is GridLayoutManager) {
            gridLayoutManager = recyclerView?.layoutManager as GridLayoutManager
        }

        val spanCount = gridLayoutManager?.spanCount ?: 3

        // The divisor is fixed at 3, while spanCount only decides which cells end a row. Cells
        // that do not end a row lose 1dp, leaving a gap. With spanCount 3 and a 1080 px screen,
        // positions 2, 5 and 8 get 360 and the rest get 360 minus dp(1).
        if ((position + 1) % spanCount == 0) {
            joinViewHolder.itemView.layoutParams.width = CommonConfig.getInstance().screenWidth / 3
        } else {
            joinViewHolder.itemView.layoutParams.width = CommonConfig.getInstance().screenWidth / 3 - DensityUtils.dp(1f)
        }
        // Integer math gives a 9:12 cell, so a width of 360 gives a height of 480.
        joinViewHolder.itemView.layoutParams.height = joinViewHolder.itemView.layoutParams.width * 12 / 9

        val joinUserInfo = joinUsers[position]

        // Handlers are reattached on every bind and act on the seat captured here. An open seat
        // starts the join flow; any other seat opens author detail.
        joinViewHolder.itemView.singleClick {
            if (joinUserInfo.joinStatus == JoinStatus.EMPTY) {
                // Without an activity, no permission request or dialog can be made, so tapping an
                // open seat does nothing.
                activity?.apply {
                    val rxPermissions = RxPermissions(this)
                    rxPermissions
                            .request(
                                    android.Manifest.permission.RECORD_AUDIO,
                                    android.Manifest.permission.CAMERA
                            )
                            .subscribe({ aBoolean ->
                                if (aBoolean) {
                                    // Reached only when both permissions are granted; a denial
                                    // ends the flow silently.
                                    if (CommonConfig.getInstance().coinBalance > coinsPerMinute && coinsPerMinute > 0) {
                                        val content = "It takes $coinsPerMinute coins/minute to join the party, please confirm to join."
                                        // Only the confirm callback runs joinSeat; the cancel
                                        // callback does nothing.
                                        val popup = activity?.let { activity ->
                                            PopupDialogs.showConfirmPopup(activity,
                                                    content, {},
                                                    {
                                                        joinSeat(joinUserInfo, position)
                                                    }, false, true, cancelText = "Cancel")
                                        }

                                        // A failure to show the popup is printed and swallowed, so
                                        // the join simply does not happen.
                                        try {
                                            popup?.show(joinViewHolder.itemView)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        joinSeat(joinUserInfo, position)
                                    }

                                }
                            }, { throwable ->
                                onPermissionError(throwable)
                            })
                }

            } else {
                // Seats held by this device are ignored. CONNECTING seats also reach
                // openAuthorDetail, which returns when udid is empty.
                val isSelf = joinUserInfo.udid == DeviceId.deviceId
                if (!isSelf) {
                    openAuthorDetail(joinUserInfo)
                }
            }
        }

        // Copies five seat fields into a UserInfo and posts it on the RxBus tag for whatever
        // subscribes to it.
        joinViewHolder.privateMsgIcon?.singleClick {
            val user = UserInfo()
            user.udid = joinUserInfo.udid
            user.nickname = joinUserInfo.nickname
            user.age = joinUserInfo.age
            user.avatar = joinUserInfo.avatar
            user.gender = joinUserInfo.gender
            RxBus.get().post("OPEN_LIVE_ROOM_DETAIL_CHAT", user)
        }

        // Sends the same five-field UserInfo to the listener instead of the bus.
        joinViewHolder.giftIcon?.singleClick {
            val user = UserInfo()
            user.udid = joinUserInfo.udid
            user.nickname = joinUserInfo.nickname
            user.age = joinUserInfo.age
            user.avatar = joinUserInfo.avatar
            user.gender = joinUserInfo.gender
            listener?.onUserAvatarClick(user)
        }

        // Leaving requires confirmation. Then leaveSeat runs with its server request, followed by
        // onSeatLeft.
        joinViewHolder.disconnectMicIcon?.singleClick {
            activity?.apply {
                val popup = PopupDialogs.showConfirmPopup(
                        this, "Are you sure to leave the party seat now? why not continue enjoy with girl?",
                        {
                        }, {
                    leaveSeat(joinUserInfo, position)
                    listener?.onSeatLeft()
                }, false, true, cancelText = "Cancel"
                )

                try {
                    popup?.show(joinViewHolder.itemView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        joinViewHolder.callIcon?.singleClick {
            // toGirl may return null, in which case the tap does nothing. The icon is visible only
            // on occupied host seats.
            val girl = joinUserInfo.toGirl()
            if (girl != null) {
                listener?.onGirlClick(girl)
            }
        }

        joinViewHolder.switchVideoIcon?.singleClick {
            // The branch is chosen by ZegoEngineManager.previewFlag, with null counted like false,
            // not by the icon on screen. Each branch sets the icon and the blur overlay and
            // reports the matching blur action for the seat index. The report is skipped when
            // index is null.
            if (ZegoEngineManager.previewFlag != null && ZegoEngineManager.previewFlag != false) {
                ZegoEngineManager.mutePublishVideo(false)
                joinViewHolder.switchVideoIcon?.setImageResource(R.drawable.icon_camera_close)
                joinViewHolder.closeBlurIcon?.visibility = View.GONE
                if (joinUserInfo.index != null) {
                    sendPartyBlur(joinUserInfo.index!!, BlurActions.remove)
                }
            } else {
                ZegoEngineManager.mutePublishVideo(true)
                joinViewHolder.switchVideoIcon?.setImageResource(R.drawable.icon_camera_open)
                joinViewHolder.closeBlurIcon?.visibility = View.VISIBLE
                if (joinUserInfo.index != null) {
                    sendPartyBlur(joinUserInfo.index!!, BlurActions.blur)
                }
            }
        }

        //其他用户占用的麦位
        if (joinUserInfo.joinStatus == JoinStatus.OCCUPIED) {
            // Binds the seat's TextureView as the target for the pulled video.
            val canvas = ZegoCanvas(joinViewHolder.cameraView)
            canvas.viewMode = ZegoViewMode.ASPECT_FILL //全屏显示视频画面，会有画面裁剪

            // 拉流
            val streamId = joinUserInfo.streamId
            // The stream is stopped before it is started again, so rebinding the same seat does
            // not pull twice. useCdnPull chooses between a direct pull and a CDN pull. The CDN
            // path needs streamUrl; without it the stream stays stopped, but its id is still
            // recorded.
            if (streamId != null) {
                if (!CommonConfig.getInstance().useCdnPull) {
                    ZegoEngineManager.stopPulling(streamId)
                    ZegoEngineManager.startPulling(streamId, canvas, region ?: CommonConfig.getInstance().defaultRegion)
                } else {
                    ZegoEngineManager.stopPulling(streamId)
                    val urlString = joinUserInfo.streamUrl
                    if (urlString != null) {
                        ZegoEngineManager.startPullingWithCdn(streamId, canvas, urlString, region ?: CommonConfig.getInstance().defaultRegion)
                    }
                }

                if (!activeStreamIds.contains(streamId)) {
                    activeStreamIds.add(streamId)
                }
            }

            joinViewHolder.infoLayout?.visibility = View.VISIBLE
            joinViewHolder.cameraView?.visibility = View.VISIBLE
            val avatar = joinUserInfo.avatar
            val udid = joinUserInfo.udid

            // The avatar goes into playIcon circle-cropped, cached on disk, with a blurred
            // placeholder.
            val requestOptions = RequestOptions().transform(CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.girl_blur_round)
            val transitionOptions = DrawableTransitionOptions.withCrossFade()
            AvatarImageCache.getInstance().loadAvatar(avatar, udid, null, joinViewHolder.playIcon, requestOptions, transitionOptions)
            joinViewHolder.nicknameText?.text = joinUserInfo.nickname
            joinViewHolder.nicknameText?.visibility = View.VISIBLE
            joinViewHolder.countryText?.text = joinUserInfo.country
            joinViewHolder.connectTimeText?.visibility = View.GONE
            joinViewHolder.joinIcon?.visibility = View.GONE
            joinViewHolder.joinDescText?.visibility = View.GONE

            // Host seats get the call icon and the host badge background; every other showType
            // gets the user badge.
            if (joinUserInfo.showType == RoleKeys.host) {
                joinViewHolder.callIcon?.visibility = View.VISIBLE
                joinViewHolder.userTypeText?.setBackgroundResource(R.drawable.live_room_host_type_bg)
            } else {
                joinViewHolder.callIcon?.visibility = View.GONE
                joinViewHolder.userTypeText?.setBackgroundResource(R.drawable.live_room_user_type_bg)
            }
            joinViewHolder.disconnectMicIcon?.visibility = View.GONE
            joinViewHolder.privateMsgIcon?.visibility = View.VISIBLE
            joinViewHolder.giftIcon?.visibility = View.VISIBLE

            // The badge text is showType itself and is hidden when showType is null or empty.
            if (joinUserInfo.showType.isNullOrEmpty()) {
                joinViewHolder.userTypeText?.visibility = View.GONE
            } else {
                joinViewHolder.userTypeText?.visibility = View.VISIBLE
                joinViewHolder.userTypeText?.text = joinUserInfo.showType
            }

            joinViewHolder.switchVideoIcon?.visibility = View.GONE

            // A null blurScreen is treated like false.
            if (joinUserInfo.blurScreen == true) {
                joinViewHolder.closeBlurIcon?.visibility = View.VISIBLE
                joinViewHolder.blurText?.text = "User has blurred his screen."
                joinViewHolder.blurText?.visibility = View.VISIBLE
            } else {
                joinViewHolder.closeBlurIcon?.visibility = View.GONE
                joinViewHolder.blurText?.visibility = View.GONE
            }

        } else if (joinUserInfo.joinStatus == JoinStatus.SELF) { //当前登陆账号的麦位
            // Restarts this device's outgoing stream. Publishing is stopped, video is unmuted and
            // preview is started. The CDN URL is removed before publishing starts and added back
            // afterwards. With no streamId, only the preview runs.
            val canvas = ZegoCanvas(joinViewHolder.cameraView)
            canvas.viewMode = ZegoViewMode.ASPECT_FILL

            //先停止推流
            ZegoEngineManager.stopPublishing()

            ZegoEngineManager.mutePublishVideo(false)

            ZegoEngineManager.startPreviewDefault(canvas)


            if (joinUserInfo.streamId != null) {
                // When streamUrl is null, an empty URL is passed for removal.
                ZegoEngineManager.removePublishCdnUrl(joinUserInfo.streamId!!, joinUserInfo.streamUrl?:"")
                //重新开始推流
                ZegoEngineManager.startPublishing(joinUserInfo.streamId!!)

                if (joinUserInfo.streamUrl != null) {
                    ZegoEngineManager.addPublishCdnUrl(joinUserInfo.streamId!!, joinUserInfo.streamUrl!!)
                }
            }


            joinViewHolder.infoLayout?.visibility = View.GONE
            joinViewHolder.cameraView?.visibility = View.VISIBLE
            joinViewHolder.nicknameText?.text = joinUserInfo.nickname
            joinViewHolder.nicknameText?.visibility = View.GONE
            joinViewHolder.connectTimeText?.visibility = View.VISIBLE
            joinViewHolder.blurText?.visibility = View.GONE
            joinViewHolder.joinIcon?.visibility = View.GONE
            joinViewHolder.joinDescText?.visibility = View.GONE
            joinViewHolder.callIcon?.visibility = View.GONE
            joinViewHolder.disconnectMicIcon?.visibility = View.VISIBLE
            joinViewHolder.privateMsgIcon?.visibility = View.GONE
            joinViewHolder.giftIcon?.visibility = View.GONE
            joinViewHolder.userTypeText?.visibility = View.GONE
            joinViewHolder.switchVideoIcon?.visibility = View.VISIBLE
            joinViewHolder.switchVideoIcon?.setImageResource(R.drawable.icon_camera_close)
            joinViewHolder.closeBlurIcon?.visibility = View.GONE
            // This bind unmutes video and shows the camera-close icon, so the model's blur flag is
            // reset to match.
            joinUserInfo.blurScreen = false

            // Runs only after a join reply has been stored and not yet cleared by leaveSeat.
            if (lastResult != null) {
                listener?.onConnectTimeUpdate(joinViewHolder.connectTimeText, joinUserInfo, lastResult!!) //更新登陆用户连接时
            }
        } else if (joinUserInfo.joinStatus == JoinStatus.CONNECTING) {
            joinViewHolder.infoLayout?.visibility = View.GONE
            joinViewHolder.cameraView?.visibility = View.GONE
            joinViewHolder.nicknameText?.text = joinUserInfo.nickname
            joinViewHolder.nicknameText?.visibility = View.GONE
            joinViewHolder.connectTimeText?.visibility = View.GONE
            joinViewHolder.blurText?.text = "Connecting"
            joinViewHolder.blurText?.visibility = View.VISIBLE
            joinViewHolder.joinIcon?.visibility = View.GONE
            joinViewHolder.joinDescText?.visibility = View.GONE
            joinViewHolder.callIcon?.visibility = View.GONE
            joinViewHolder.disconnectMicIcon?.visibility = View.GONE
            joinViewHolder.privateMsgIcon?.visibility = View.GONE
            joinViewHolder.giftIcon?.visibility = View.GONE
            joinViewHolder.userTypeText?.visibility = View.GONE
            joinViewHolder.switchVideoIcon?.visibility = View.GONE
            joinViewHolder.closeBlurIcon?.visibility = View.GONE
        } else {
            joinViewHolder.infoLayout?.visibility = View.GONE
            joinViewHolder.cameraView?.visibility = View.GONE
            joinViewHolder.nicknameText?.text = joinUserInfo.nickname
            joinViewHolder.nicknameText?.visibility = View.GONE
            joinViewHolder.connectTimeText?.visibility = View.GONE
            joinViewHolder.blurText?.visibility = View.GONE
            joinViewHolder.joinIcon?.visibility = View.VISIBLE
            joinViewHolder.joinDescText?.visibility = View.VISIBLE
            joinViewHolder.callIcon?.visibility = View.GONE
            joinViewHolder.disconnectMicIcon?.visibility = View.GONE
            joinViewHolder.privateMsgIcon?.visibility = View.GONE
            joinViewHolder.giftIcon?.visibility = View.GONE
            joinViewHolder.userTypeText?.visibility = View.GONE
            joinViewHolder.switchVideoIcon?.visibility = View.GONE
            joinViewHolder.closeBlurIcon?.visibility = View.GONE
        }
    }

    //加入麦位
    private fun joinSeat(joinUser: JoinUserInfo, position: Int) {

        LogUtil.logInfo(JoinPartyAdapter::class.java.simpleName, "join position:$position")

        // After release, a queued tap or dialog confirmation cannot send a join request.
        if (destroyed) return

        // This device may hold only one seat. If any seat already carries its udid, the tap is
        // ignored.
        var hasJoined = false
        for (item in joinUsers) {
            if (item.udid == DeviceId.deviceId) {
                hasJoined = true
                break
            }
        }

        if (!hasJoined) {
            LogUtil.logInfo(JoinPartyAdapter::class.java.simpleName, "notifyItemChanged position:$position")
            // A seat without an index cannot be requested, so the call returns silently.
            val index = joinUser.index ?: return
            // Runs on the io scheduler and delivers on the main thread. The subscription is handed
            // to addDisposable, and a reply goes to onJoinResult with the requested seat index.
            ApiManager.api.upJoinLive(partyId, index)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        onJoinResult(index, data)
                    }, { e ->
                        onJoinError(e)
                    }, {
                        onJoinComplete()
                    }, {disposable ->
                        addDisposable(disposable)
                    })
        }
    }


    /**
     * Reports a blur or remove action for a seat index to the server. Both result handlers are
     * empty.
     */
    fun sendPartyBlur(index: Int, action: String) {
        ApiManager.api.partyBlur(partyId, index, action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    onPartyBlurSuccess(data)
                }, { e ->
                    onPartyBlurError(e)
                })
    }

    /**
     * The views are looked up once per holder. The bind code reaches each one with ?., so a layout
     * missing an id leaves that view untouched.
     */
    inner class JoinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cameraView = itemView.findViewById<TextureView>(R.id.live_stream_camera)
        val infoLayout = itemView.findViewById<ViewGroup>(R.id.info_layout)
        val playIcon = itemView.findViewById<ImageView>(R.id.play_icon)
        val countryText = itemView.findViewById<TextView>(R.id.country_tv)
        val nicknameText = itemView.findViewById<TextView>(R.id.nike_name_tv)
        val connectTimeText = itemView.findViewById<TextView>(R.id.connect_time_tv)
        val blurText = itemView.findViewById<TextView>(R.id.connect_status_tv)
        val joinIcon = itemView.findViewById<ImageView>(R.id.join_iv)
        val joinDescText = itemView.findViewById<TextView>(R.id.join_desc_tv)
        val callIcon = itemView.findViewById<ImageView>(R.id.call_iv)
        val disconnectMicIcon = itemView.findViewById<ImageView>(R.id.disconnect_mike_iv)
        val privateMsgIcon = itemView.findViewById<ImageView>(R.id.private_msg_iv)
        val giftIcon = itemView.findViewById<ImageView>(R.id.gift_box)
        val userTypeText = itemView.findViewById<TextView>(R.id.user_type)
        val switchVideoIcon = itemView.findViewById<ImageView>(R.id.switch_video_iv)
        val closeBlurIcon = itemView.findViewById<ImageView>(R.id.close_camera_blur_layer_iv)
    }

    /**
     * Marks the adapter destroyed. Occupied seats are set to EMPTY and their pulls are stopped,
     * and this device's seat is left with a server request. Every recorded stream id is then
     * stopped as well, so a stream may be stopped twice. Only leaveSeat triggers a redraw.
     */
    fun release() {
        destroyed = true

        for ((index, item) in joinUsers.withIndex()) {
            if (item.joinStatus == JoinStatus.OCCUPIED) {
                item.joinStatus = JoinStatus.EMPTY
                if (item.streamId != null) {
                    ZegoEngineManager.stopPulling(item.streamId!!)
                }
            } else if (item.joinStatus == JoinStatus.SELF) {
                leaveSeat(item, index)
            }
        }

        for (item in activeStreamIds) {
            ZegoEngineManager.stopPulling(item)
        }
        activeStreamIds.clear()
    }

    /**
     * Picks the last seat that is SELF and carries this device's udid. When none matches, nothing
     * happens.
     */
    fun leaveMySeat() {
        var myJoinUser: JoinUserInfo? = null
        var myPosition = 0
        for ((index, item) in joinUsers.withIndex()) {
            if (item.joinStatus == JoinStatus.SELF && item.udid == DeviceId.deviceId) {
                myJoinUser = item
                myPosition = index
            }
        }
        if (myJoinUser != null) {
            leaveSeat(myJoinUser, myPosition)
        }
    }

    //离开麦位
    fun leaveSeat(joinUser: JoinUserInfo?, position: Int, shouldHttpRequest: Boolean = true) {

        // The party flag is cleared before any stream or server work.
        CommonConfig.getInstance().inParty = false

        //停止推流
        // Publishing is stopped even when joinUser is null, so this always ends this device's
        // outgoing stream.
        ZegoEngineManager.stopPreviewAfterCountdown(false)
        ZegoEngineManager.mutePublishVideo(false)
        ZegoEngineManager.stopPublishing()
        // A CDN URL can be removed only when a streamId is known.
        if (joinUser != null && joinUser.streamId != null) {
            ZegoEngineManager.removePublishCdnUrl(joinUser.streamId!!, joinUser.streamUrl ?: "")
        }

        // updateSeat passes false when the server has already reported the seat as freed, so no
        // second downJoinLive is sent.
        if (shouldHttpRequest) {
            if (joinUser != null) {
                val index = joinUser.index
                if (index != null) {
                    // Only this call needs the seat index. It is not added to disposables, and its
                    // handlers are empty.
                    ApiManager.api.downJoinLive(partyId, index)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ data ->
                                onLeaveSuccess(data)
                            }, { e ->
                                onLeaveError(e)
                            })
                }
            }
        }

        // The seat is freed locally without waiting for the server reply. The full refresh rebinds
        // every seat, which also restarts the pulls of occupied seats.
        joinUser?.udid = null
        joinUser?.joinStatus = JoinStatus.EMPTY
        lastResult = null
        notifyDataSetChanged()
    }

    /**
     * Applies a server's view of one seat. Items are matched by their index field, every field is
     * copied across, and then hasHost picks the new state.
     */
    fun updateSeat(joinUserInfo: JoinUserInfo?) {

        if (destroyed) return

        if (joinUserInfo == null) {
            return
        }

        for ((index, item) in joinUsers.withIndex()) {
            if (item.index == joinUserInfo.index) {
                // The old streamId and udid are saved before being overwritten. This way the pull
                // that is stopped is the one actually playing, and the check for a seat this
                // device just lost still works.
                val streamId = item.streamId
                val oldUdid = item.udid
                item.udid = joinUserInfo.udid
                item.nickname = joinUserInfo.nickname
                item.age = joinUserInfo.age
                item.country = joinUserInfo.country
                item.avatar = joinUserInfo.avatar
                item.gender = joinUserInfo.gender
                item.streamId = joinUserInfo.streamId
                item.hasHost = joinUserInfo.hasHost
                item.showType = joinUserInfo.showType
                item.vip = joinUserInfo.vip
                item.buyUser = joinUserInfo.buyUser
                item.streamUrl = joinUserInfo.streamUrl
                item.blurScreen = joinUserInfo.blurScreen

                // A seat with hasHost true is taken. If it carries this device's udid it becomes
                // SELF and sets inParty with a full refresh; otherwise it becomes OCCUPIED and
                // only that item is refreshed.
                if (item.hasHost == true) {
                    if (item.udid == DeviceId.deviceId) {
                        item.joinStatus = JoinStatus.SELF
                        CommonConfig.getInstance().inParty = true
                        this.notifyDataSetChanged()
                    } else {
                        item.joinStatus = JoinStatus.OCCUPIED
                        this.notifyItemChanged(index)
                    }
                } else {
                    // A freed seat that this device held goes through leaveSeat without a server
                    // call. Otherwise the seat becomes EMPTY and its old pull is stopped.
                    if (oldUdid == DeviceId.deviceId) {
                        leaveSeat(item, index, false)
                    } else {
                        item.joinStatus = JoinStatus.EMPTY
                        if (streamId != null) {
                            ZegoEngineManager.stopPulling(streamId)
                        }
                        this.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * The position parameter holds the requested seat index. On code 0, only returned users whose
     * index, after toInt, equals that seat are applied. For example, requesting seat 4 with users
     * 1 and 4 returned updates only seat 4. A negative code goes to onJoinFailed, and a positive
     * code is ignored.
     */
    private fun onJoinResult(position: Int, data: JoinPartyResult?) {
        // Stored before the code is checked, so a failed reply still enables the connect-time
        // callback.
        lastResult = data
        if (data != null) {
            when {
                data.code == 0 -> data.data?.let {
                    //成功

                    for (user in it) {
                        if (user.index?.toInt() == position) {
                            updateSeat(user)
                        }
                    }

                }
                data.code < 0 -> {
                    //失败
                    listener?.onJoinFailed(data)
                }
                else -> {
                }
            }
        }
    }

    private fun onJoinError(e: Throwable?) {}

    private fun onJoinComplete() {}

    private fun onLeaveSuccess(data: CommonResponseT<*>?) {}

    private fun onLeaveError(e: Throwable?) {}

    private fun onPartyBlurSuccess(data: CommonResponseT<*>?) {}

    private fun onPartyBlurError(e: Throwable) {}

    private fun onPermissionError(e: Throwable) {}

    /**
     * Applies a blur or remove action pushed for a seat, matched by index; other actions are
     * ignored. The model is always updated, and a visible holder is changed directly without a
     * notify. Seats off screen pick up blurScreen on their next bind.
     */
    fun onRoomDataChanged(imLiveRoomData: IMLiveRoomData) {
        for ((index, item) in joinUsers.withIndex()) {
            if (item.index == imLiveRoomData.index) {
                val holder = recyclerView?.findViewHolderForAdapterPosition(index) as? JoinViewHolder
                when {
                    imLiveRoomData.action == BlurActions.blur -> {
                        item.blurScreen = true
                        holder?.closeBlurIcon?.visibility = View.VISIBLE
                        holder?.blurText?.text = "User has blurred his screen."
                        holder?.blurText?.visibility = View.VISIBLE
                    }
                    imLiveRoomData.action == BlurActions.remove -> {
                        item.blurScreen = false
                        holder?.closeBlurIcon?.visibility = View.GONE
                        holder?.blurText?.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept for span lookup and for finding holders in onRoomDataChanged.
        this.recyclerView = recyclerView
    }

    private fun openAuthorDetail(user: JoinUserInfo) {
        // Seats with no udid, such as CONNECTING seats, open nothing.
        if (user.udid.isNullOrEmpty()) {
            return
        }
        val bundle = Bundle()
        // The Girl uses udid as both id and authorId, "female" as the default gender and an empty
        // nickname when none is set.
        var girlModel: Girl? = null
        user.udid?.let {
            girlModel = Girl(it, user.nickname ?: "")
            girlModel?.apply {
                udid = it
                avatar = user.avatar
                age = user.age
                gender = user.gender ?: "female"
                authorId = it
            }
        }
        bundle.putString(AuthorFragment.udidKey, user.udid)
        bundle.putString(AuthorFragment.authorIdKey, user.udid)
        bundle.putString(AuthorFragment.avatarKey, user.avatar)
        bundle.putString(AuthorFragment.nicknameKey, user.nickname)
        bundle.putString(AuthorFragment.typeKey, "chatGirl")
        bundle.putSerializable(AuthorFragment.girlKey, girlModel)

        // Tracker fields are filled from UserSession just before launch. Without an activity,
        // nothing is recorded and nothing opens.
        activity?.apply {
            SensorsLogTracker.udidCache = UserSession.udid
            SensorsLogTracker.countryCache = UserSession.country
            SensorsLogTracker.tertiaryPage = UserSession.udid
            SensorsLogTracker.secondaryPage = UserSession.udid
            SensorsLogTracker.primaryPage = UserSession.country


            val intent = Intent(this, AuthorDetailActivity::class.java)
            intent.putExtras(bundle)
            this.startActivity(intent)
        }
    }

    /**
     * When disposables is null, the subscription is dropped and can no longer be cancelled from
     * here.
     */
    private fun addDisposable(disposable: Disposable) {
        disposables?.add(disposable)
    }
}
