package com.example.other.liveroom

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import chat.ChatCallback
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.ZegoEngineManager
import com.example.config.base.BasePayActivity
import com.example.config.dialog.gift.GiftAdapter
import com.example.config.dialog.gift.GiftPanDialog2
import com.example.config.follow.FollowModule
import com.example.config.model.CommonResponseT
import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.GiftMessage
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.UserInfo
import com.example.config.view.RoundImageView
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.hwangjr.rxbus.RxBus
import app.constants.CacheKeys
import app.constants.RoomModeKeys
import app.constants.RoomStateKeys2
import app.constants.VideoSwipeEvents
import app.gift2.GiftBannerView
import im.zego.zegoexpress.ZegoExpressEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network.ApiManager
import popup.PopupHelper

class LiveRoomActivity : BasePayActivity(), ChatCallback {

    companion object {
        /**
         * Reading these keys before they are assigned throws UninitializedPropertyAccessException,
         * so they must be set before parseIntent runs.
         */
        private lateinit var EXTRA_ITEM: String
        private lateinit var EXTRA_CHANNEL: String

        fun getEnterTag(): String = enterTagValue()
        fun getChannelKey(): String = channelKeyValue()
        fun getEnterCode(): Int = enterCodeValue()
        fun enterLiveType(): Int = enterLiveTypeValue()
    }

    private var followModule: FollowModule? = null


    private var isInLive = false
    private var buyerInfo: UserInfo? = null
    private var giftPanDialog: GiftPanDialog2? = null

    private var zegoEngine: ZegoExpressEngine? = null
    private var seatCount = 0
    private var lastEnterTime = 0L

    private var playUrl: String? = ""
    private var pendingTask: Runnable? = null
    private var enterLive: EnterLive? = null

    private var recommendItem: LiveRecommendItem? = null

    private var giftAnimView: GiftBannerView? = null

    private var roomType: String? = null
    private var liveId = 0

    private fun printError2(e: Throwable) {
        e.printStackTrace()
    }

    private fun updateStreamerInfo(buyer: UserInfo?) {
        buyerInfo = buyer
        c1()
        // The dialog is built once. The send-to label is set only here, so a later call with a
        // different buyer keeps the first label, while the coins refresh and show run on every
        // call.
        if (giftPanDialog == null) {
            giftPanDialog = GiftPanDialog2.newInstance(RoomStateKeys2.roomLive)
            giftPanDialog?.setGiftSelectListener(object : GiftAdapter.OnGiftClickListener {
                override fun onGiftClick(gift: GiftModel) {
                    // The panel is dismissed only when the forward check returns false.
                    if (!forwardGiftCheck(this@LiveRoomActivity, gift)) {
                        getGiftPanDialog()?.dismiss()
                    }
                }
            })
            if (buyer != null) {
                giftPanDialog?.setSendToText(
                    String.format(
                        resources.getString(R.string.popu_gift_pan_tv3),
                        buyer.nickname
                    )
                )
            } else {
                giftPanDialog?.setSendToText(resources.getString(R.string.popu_gift_pan_tv1))
            }
        }
        giftPanDialog?.updateCoins("")
        giftPanDialog?.showDialog(supportFragmentManager)
    }

    private fun stopPublishing() {
        zegoEngine?.stopPublishingStream()
    }

    private fun onAppBackground() {
        ZegoEngineManager.setActive(false)
        stopLiveRoom(false)
        stopPlayback()
        exitRoom("appbackground")
        closeRoom()
    }

    private fun bindAuthorClick() {
        (findCachedViewById(R.id.author) as AppCompatTextView?)?.let {
            it.setOnClickListener(View.OnClickListener { view ->
                onAuthorTapped(this, view)
            })
        }
    }

    // Ten quick taps on the author name open a hidden popup for the streamer
    private fun onAuthorTapped(ctx: LiveRoomActivity, v: View?) {
        // Outside debug mode taps are ignored entirely, so the counter never moves and the popup
        // never opens.
        if (!CacheKeys.isDebugMode()) return

        if (ctx.seatCount == 0) {
            ctx.seatCount++
            ctx.lastEnterTime = System.currentTimeMillis()
        } else {
            val now = System.currentTimeMillis()
            val delta = now - ctx.lastEnterTime
            // A gap over 500 ms resets the count to 0, not 1, so the slow tap itself is not
            // counted and the run restarts on the next tap. Ten taps each within 500 ms of the
            // last reach 10.
            if (delta > 500L) {
                ctx.seatCount = 0
                ctx.lastEnterTime = 0L
            } else {
                ctx.seatCount++
                ctx.lastEnterTime = now
                // The count keeps rising past 10, so an eleventh fast tap does not reopen the
                // popup. A pause over 500 ms is needed before it can fire again.
                if (ctx.seatCount == 10) {
                    // Nothing is shown when the streamer udid is null, even after ten taps.
                    ctx.enterLive?.streamerInfo?.udid?.let { n ->
                        val popup = PopupHelper.buildPopup(
                            ctx,
                            "",
                            {},
                            {},
                            udid = n
                        )
                        (ctx.findCachedViewById(R.id.author) as AppCompatTextView?)?.let { tv -> popup.show(tv) }
                    }
                }
            }
        }
    }


    /**
     * If the gift dialog has not been created yet, the gift is dropped.
     */
    private fun showGiftMessage(msg: GiftMessage) {
        val gift = GiftModel().apply {
            id = msg.giftId
            name = msg.giftName
            coins = msg.coins
            giftNum = msg.giftNum
            costType = msg.costType
        }
        giftPanDialog?.dispatchGiftToPage(gift)
    }

    private fun toAuthor(girl: Girl) {
        val bundle = Bundle()
        // A blank authorId falls back to the udid, so the author page always gets an id when udid
        // is set.
        if (girl.authorId.isNullOrBlank()) {
            bundle.putString(AuthorFragment.ARG_KEYS.authorIdKey(), girl.udid)
        } else {
            bundle.putString(AuthorFragment.ARG_KEYS.authorIdKey(), girl.authorId)
        }
        bundle.putString(AuthorFragment.ARG_KEYS.udidKey(), girl.udid)
        // The first avatar is used. A null or empty list passes null.
        bundle.putString(AuthorFragment.ARG_KEYS.avatarKey(), girl.avatarList?.getOrNull(0)?.url)
        bundle.putString(AuthorFragment.ARG_KEYS.nicknameKey(), girl.nickname)
        // A blank type is sent as "mock".
        if (girl.type.isNullOrBlank()) {
            bundle.putString(AuthorFragment.ARG_KEYS.typeKey(), "mock")
        } else {
            bundle.putString(AuthorFragment.ARG_KEYS.typeKey(), girl.type)
        }
        SensorsLogTracker.setUdidCache(UserSession.currentPage())
        SensorsLogTracker.setCountryCache(UserSession.currentSection())
        SensorsLogTracker.setTertiaryPage(UserSession.currentPage())
        SensorsLogTracker.setSecondaryPage(UserSession.currentPage())
        SensorsLogTracker.setPrimaryPage(UserSession.currentSection())
        startActivity(Intent(this, AuthorDetailActivity::class.java).also { it.putExtras(bundle) })
    }

    private fun sendGift(
        from: String?,
        to: String,
        giftId: String,
        msgType: String,
        cost: String,
        giftMessage: LiveMessage
    ) {
        // Multi rooms send by liveId and sender, with a null sender sent as an empty string. Other
        // rooms send by target only. Both routes deliver the response to handleGiftSent on the
        // main thread.
        if (roomType == RoomModeKeys.multRoom) {
            ApiManager.api.liveRoomSendGiftMult(
                liveId, from ?: "", to, giftId, msgType, cost
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    handleGiftSent(this, msgType, giftMessage, resp)
                }, { err ->
                    printError2(err)
                })
        } else {
            ApiManager.api.liveRoomSendGift(to, giftId, msgType, cost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    handleGiftSent(this, msgType, giftMessage, resp)
                }, { err ->
                    printError(err)
                })
        }
    }

    private fun handleGiftSent(
        ctx: LiveRoomActivity,
        msgType: String,
        giftMessage: LiveMessage,
        resp: CommonResponseT<LiveMessage>
    ) {
        ctx.handleGiftResponse(resp, msgType, giftMessage)
    }


    private fun parseIntent() {
        // A missing extra, or one of another type, leaves recommendItem null. No room is entered
        // then, but playUrl and the follow module are still set up.
        recommendItem = intent?.extras?.getSerializable(EXTRA_ITEM) as? LiveRecommendItem
        recommendItem?.also {
            // A room without a type is treated as a single live room.
            val roomType = it.roomInfo?.roomType ?: RoomModeKeys.liveRoom
            this.roomType = roomType
            if (roomType != RoomModeKeys.multRoom) {
                // A single room is entered only when the streamer udid is present.
                it.streamerInfo?.udid?.let { u -> enterLiveRoom(u) }
            } else {
                // A multi room is entered by liveId, which is 0 if absent, with an empty udid.
                liveId = it.roomInfo?.liveId ?: 0
                enterLiveRoom("")
            }
        }
        playUrl = intent?.extras?.getString(EXTRA_CHANNEL, "") ?: ""
        RxBus.get().post("TO_PERSONAL_INFO", "")

        // 初始化关注模块
        followModule = FollowModule("liveRoom", VideoSwipeEvents.other)
    }

    private fun openStreamerDetail() {
        val info = enterLive?.streamerInfo ?: return
        // After this guard udid is non-empty, so girl is never null below.
        if (info.udid.isNullOrEmpty()) return
        val girl = info.udid?.let { udid ->
            Girl(udid, info.nickname ?: "").apply {
                this.udid = udid
                this.avatar = info.avatar
                this.age = info.age
                // A missing gender defaults to "female"; authorId is always the udid here.
                this.gender = info.gender ?: "female"
                this.authorId = udid
            }
        }
        val bundle = Bundle().apply {
            putString(AuthorFragment.ARG_KEYS.authorIdKey(), info.udid)
            putString(AuthorFragment.ARG_KEYS.udidKey(), info.udid)
            putString(AuthorFragment.ARG_KEYS.avatarKey(), info.avatar)
            putString(AuthorFragment.ARG_KEYS.nicknameKey(), info.nickname)
            putString(AuthorFragment.ARG_KEYS.typeKey(), "chatGirl")
            putSerializable(AuthorFragment.ARG_KEYS.girlKey(), girl)
        }
        SensorsLogTracker.setUdidCache(UserSession.currentPage())
        SensorsLogTracker.setCountryCache(UserSession.currentSection())
        SensorsLogTracker.setTertiaryPage(UserSession.currentPage())
        SensorsLogTracker.setSecondaryPage(UserSession.currentPage())
        SensorsLogTracker.setPrimaryPage(UserSession.currentSection())
        startActivity(Intent(this, AuthorDetailActivity::class.java).also { it.putExtras(bundle) })
    }


    private fun refreshLiveEndView() {
        // These casts are non-null, so a missing view throws here, unlike the nullable TextView
        // casts below.
        AvatarImageCache.instance.loadAvatar(
            enterLive?.streamerInfo?.avatar,
            enterLive?.streamerInfo?.udid,
            null,
            findCachedViewById(R.id.play_icon) as ImageView,
            RequestOptions().transform(CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.girl_blur_round),
            DrawableTransitionOptions.withCrossFade()
        )

        AvatarImageCache.instance.loadAvatar(
            enterLive?.streamerInfo?.avatar,
            enterLive?.streamerInfo?.udid,
            null,
            findCachedViewById(R.id.live_end_header) as RoundImageView,
            RequestOptions().transform(CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.girl_blur_round),
            DrawableTransitionOptions.withCrossFade()
        )

        (findCachedViewById(R.id.live_end_name) as TextView?)?.text =
            enterLive?.streamerInfo?.nickname

        (findCachedViewById(R.id.author) as AppCompatTextView?)?.text =
            enterLive?.streamerInfo?.nickname

        (findCachedViewById(R.id.gift_history) as TextView?)?.text =
            enterLive?.streamerInfo?.giftValues.toString()

        (findCachedViewById(R.id.live_location) as AppCompatTextView?)?.text =
            enterLive?.streamerInfo?.country

        (findCachedViewById(R.id.tv_age) as AppCompatTextView?)?.text =
            enterLive?.streamerInfo?.age.toString()

        (findCachedViewById(R.id.audience_more) as TextView?)?.text =
            enterLive?.liveUserNum.toString()

        // A null followed state leaves the follow icons as they were.
        when (enterLive?.streamerInfo?.followed) {
            true -> showFollowed()
            false -> resetFollowIcons()
            else -> {}
        }

        enterLive?.let {
            // The notice is only ever made visible here. A blank title leaves its previous
            // visibility unchanged.
            if (!it.liveTitle.isNullOrBlank()) {
                val noticeRoot = findViewById<View>(R.id.live_notice)
                val tv = noticeRoot?.findViewById<TextView>(R.id.notice)
                noticeRoot?.visibility = View.VISIBLE
                tv?.text = it.liveTitle
            }
        }
    }
}
