/*
 * Shows one chat message's media full screen: each resume re-parses the item's JSON content and
 * either plays it as a video in the cover player or loads it as an image into a zoomable view. A
 * progress listener pauses playback once the free seconds are used up. It then offers VIP to
 * non-VIP users, or a coin unlock for locked content. An unlock either spends coins directly or
 * opens the payment popup; success stores the item unlocked and sets canPlay. finish() hands the
 * item back to the caller when it arrived locked and left playable. isBuying keeps the unlock
 * dialog from reopening while a purchase is in progress, and playback and image failures are
 * reported with the message id only when the source is "chat".
 */
package com.example.other

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.cache.AvatarImageCache
import com.example.cache.SampleCoverVideo
import com.example.coin.ui.add.AddVipActivity
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.BasePayActivity
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.ConsumeLogModel
import com.example.config.model.DetailRequest
import com.example.config.model.Girl
import com.example.config.model.VideoDetailModel
import com.example.config.storeUnlocked
import com.example.config.view.BuyEasyCoinPopup
import com.github.chrisbanes.photoview.PhotoView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.bugly.crashreport.CrashReport
import app.constants.ChatActionKeys
import app.analytics.SensorsLogTracker
import app.analytics.TrackEventNames
import app.analytics.UserSession
import app.network.ApiManager
import app.popup.PopupDialogs
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import player.AudioPlayer
import rc.VideoStateCallback

class ChatImageActivity : BasePayActivity() {
    /**
     * The chat item taken from the "data" extra; onCreate closes the screen when it is absent, and
     * later code dereferences it with !! on that assumption.
     */
    var data: ChatItem? = null
        private set
    /**
     * Keeps the popup built by showPaymentPopup so it can be shown right after creation.
     */
    private var payPopup: BuyEasyCoinPopup? = null
    /**
     * Set from the sourceArgKey extra, defaulting to empty; only "chat" turns failures into error
     * reports, and "feed" or empty reports nothing.
     */
    var source: String = ""
        private set
    /**
     * Read by the progress listener: when false, a non-free position pauses the video and asks for
     * an unlock; each successful unlock path sets it to true.
     */
    var canPlay: Boolean = false
    /**
     * Sticky across loadContent calls: once the content has been seen locked it stays true, so
     * finish() can tell that this screen unlocked a locked item.
     */
    private var isLocked: Boolean = false
    var girl: Girl? = null
        private set
    var chatContent: ChatContentModel? = null
        private set

    // Parses the message content and shows it either as a video or as an image.
    private fun loadContent() {
        // Parsed again on every resume, so chatContent is replaced with a fresh model each time
        // and any earlier in-memory change to it, such as a swapped playUrl, is lost.
        chatContent = CommonConfig.instance.gson!!.fromJson(data!!.content, ChatContentModel::class.java)
        // Null content counts as locked for playing (canPlay false) but does not flip isLocked;
        // for example, locked content gives canPlay false and isLocked true, while unlocked
        // content gives canPlay true and leaves isLocked as it was.
        canPlay = !(chatContent?.isLocked() ?: true)
        isLocked = isLocked || (chatContent?.isLocked() ?: false)

        when (data!!.msgType) {
            "video" -> {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                findViewById<SampleCoverVideo>(R.id.player).visibility = View.VISIBLE
                findViewById<PhotoView>(R.id.img).visibility = View.GONE
                val gsyVideoOptionBuilder = GSYVideoOptionBuilder()
                // Building and starting the player touches views, so it runs on the main thread;
                // without a playUrl the player is shown but nothing is built or started.
                ThreadUtils.runOnMainThread {
                    if (chatContent?.playUrl != null) {
                        gsyVideoOptionBuilder
                            .setIsTouchWiget(false)
                            .setUrl(chatContent?.playUrl)
                            .setCacheWithPlay(true)
                            .setRotateViewAuto(false)
                            .setLockLand(false)
                            .setPlayTag("test")
                            .setShowFullAnimation(false)
                            .setNeedShowWifiTip(false)
                            .setNeedLockFull(false)
                            .setLooping(false)
                            .setThumbPlay(true)
                            .setReleaseWhenLossAudio(true)
                            .build(findViewById<SampleCoverVideo>(R.id.player))

                        findViewById<SampleCoverVideo>(R.id.player).setLink(chatContent?.link)
                        val activity = this
                        // Positions arrive in milliseconds and are cut to whole seconds: with 10
                        // free seconds, 9999 ms gives 9 and plays on, while 10500 ms gives 10 and
                        // pauses. The VIP check comes first, so a non-VIP user is stopped even for
                        // unlocked content, and a VIP user is stopped only while canPlay is false.
                        findViewById<SampleCoverVideo>(R.id.player).setGSYVideoProgressListener(GSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                            if (!CommonConfig.instance.isVip() && currentPosition / 1000 >= CommonConfig.instance.getFreeSeconds()) {
                                findViewById<SampleCoverVideo>(R.id.player).onVideoPause()
                                activity.showVipOrFinish()
                            } else if (!activity.canPlay && currentPosition / 1000 >= CommonConfig.instance.getFreeSeconds()) {
                                findViewById<SampleCoverVideo>(R.id.player).onVideoPause()
                                activity.showUnlockDialog()
                            }
                        })

                        findViewById<SampleCoverVideo>(R.id.player).setVideoAllCallBack(object :
                            VideoStateCallback() {
                            override fun onPlayError(url: String?, vararg objects: Any?) {
                                super.onPlayError(url, *objects)
                                // Links containing "akamai" get no fallback lookup: the failure is
                                // shown, reported for chat, and handling ends here.
                                if (activity.chatContent?.link?.contains("akamai") == true) {
                                    ToastUtil.show2("Play failed")
                                    when (activity.source) {
                                        "chat" -> ApiManager.reportErrorWithId("message", activity.data?.id, DeviceId.deviceId, "" + url, "")
                                        "feed" -> {}

                                    }
                                    return
                                }
                                // The detail lookup by link runs only while isPlayed() is false,
                                // and both its success and error call markPlayed with the link, so
                                // a later error on the same screen takes the report-only branch
                                // instead of looking the link up again.
                                if (!findViewById<SampleCoverVideo>(R.id.player).isPlayed()) {
                                    ApiManager.api.getInsDetail(activity.chatContent?.link ?: "").subscribeOn(
                                        Schedulers.io()
                                    )
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Observer<DetailRequest> {
                                            override fun onSubscribe(d: Disposable) {
                                                // Holding the subscription in the base class's
                                                // compositeDisposable ties it to that container
                                                // rather than leaving it unowned.
                                                activity.compositeDisposable?.add(d)
                                            }

                                            override fun onNext(detailRequest: DetailRequest) {
                                                try {
                                                    // Only a video media result replaces playUrl and
                                                    // restarts playback; a failed cast or missing field
                                                    // is swallowed, and markPlayed below still runs.
                                                    if (detailRequest.graphql.shortcode_media != null) {
                                                        val videoDetailModel =
                                                            detailRequest.graphql.shortcode_media as VideoDetailModel
                                                        if (videoDetailModel.isIs_video) {
                                                            activity.chatContent?.playUrl = videoDetailModel.video_url
                                                            findViewById<SampleCoverVideo>(R.id.player).playUrl(videoDetailModel.video_url)
                                                        }
                                                    }
                                                } catch (ignored: Exception) {
                                                }
                                                findViewById<SampleCoverVideo>(R.id.player).markPlayed(activity.chatContent?.link)
                                            }

                                            override fun onError(e: Throwable) {
                                                ToastUtil.show2("Play failed")
                                                when (activity.source) {
                                                    "chat" -> ApiManager.reportErrorWithId("message", activity.data?.id, DeviceId.deviceId, "" + url, "")
                                                    "feed" -> {}

                                                }
                                                findViewById<SampleCoverVideo>(R.id.player).markPlayed(activity.chatContent?.link)
                                            }

                                            override fun onComplete() {}
                                        })
                                } else {
                                    when (activity.source) {
                                        "chat" -> ApiManager.reportErrorWithId("message", activity.data?.id, DeviceId.deviceId, "" + url, "")
                                        "feed" -> {}

                                    }
                                }
                            }
                        })
                        // Started last, after the options, link, progress listener and error
                        // callback are attached, so the first progress tick and any first error
                        // are already handled.
                        findViewById<SampleCoverVideo>(R.id.player).startPlayLogic()
                    }
                }
            }

            "image" -> {
                LogUtil.logDebug("test", "" + chatContent?.imageUrl)
                findViewById<SampleCoverVideo>(R.id.player).visibility = View.GONE
                findViewById<PhotoView>(R.id.img).visibility = View.VISIBLE
                // An "http" prefix is loaded as a remote URL through CacheKeyGlideUrl; any other
                // value is treated as a local file path.
                if ((chatContent?.imageUrl ?: "").startsWith("http")) {
                    GlideUtil.getRequestManager(AppManager.appContext)
                        .load(CacheKeyGlideUrl(chatContent?.imageUrl))
                        .listener(glideListener)
                        .into(findViewById<PhotoView>(R.id.img))
                } else {
                    GlideUtil.getRequestManager(AppManager.appContext)
                        .load(File(chatContent?.imageUrl ?: ""))
                        .listener(glideListener)
                        .into(findViewById<PhotoView>(R.id.img))
                }
            }

            "text" -> {}
        }
    }

    /**
     * Shared by both image branches; each callback returns true, so Glide leaves the target alone
     * and the listener sets the view's content itself.
     */
    private val glideListener =
        object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                when (source) {
                    "feed" -> {}
                    "chat" -> ApiManager.reportErrorWithId("message", data?.id, DeviceId.deviceId, "" + chatContent?.imageUrl, "")
                }
                // On failure the error drawable replaces the image, after a report for chat
                // sources.
                findViewById<PhotoView>(R.id.img).setImageResource(R.drawable.error)
                // Returning true stops Glide from running its normal failure handling on the
                // target, so the error drawable set here stays.
                return true
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Because true is returned below, Glide does not apply the drawable, so it is set
                // here by hand.
                findViewById<PhotoView>(R.id.img).setImageDrawable(resource)
                return true
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        supportActionBar?.hide()
        source = intent.getStringExtra(sourceArgKey) ?: ""
        data = intent.getSerializableExtra("data") as? ChatItem
        girl = intent.getSerializableExtra(girlArgKey) as? Girl
        // Calling finish() in onCreate makes Android go straight to onDestroy, so onResume and
        // loadContent, which dereference data, do not run.
        if (data == null) {
            ToastUtil.show2("wrong data")
            finish()
        }
    }

    private fun showUnlockDialog() {
        // While a purchase flow is open, repeated progress ticks past the free limit must not
        // stack new unlock dialogs.
        if (isBuying) return
        var contentModel = ChatContentModel()
        // Empty content or a parse error falls back to a default ChatContentModel, whose coin
        // count then appears in the dialog text.
        if (data!!.content.length > 0) {
            try {
                contentModel =
                    CommonConfig.instance.gson!!.fromJson(data!!.content, ChatContentModel::class.java)
            } catch (ignore: Exception) {
            }
        }
        val finalContentModel = contentModel
        PopupDialogs.showUniteTwoPopup(this,
            "Wanna See It?",
            "This video will cast" + " " + contentModel.coins + " coins," + "after payment you will be able to view this video permanently in the app!",
            "Yes!",
            "Later",
            {
                // The price is published to CommonConfig before the balance check, so
                // hasEnoughCoins and the deduction below both use this item's cost.
                CommonConfig.instance.setCurrentCost(finalContentModel?.coins ?: 40)
                // With enough coins, the deduction is sent with the chat and message ids, the item
                // is stored unlocked and playback resumes; otherwise the purchase flow opens.
                if (CommonConfig.instance.hasEnoughCoins("coinsPerUnlockVideo")) {
                    val consumeLogModel = ConsumeLogModel()
                    consumeLogModel.girlUdid = data!!.dbAuthorId.toString()
                    consumeLogModel.girlCountry = girl?.locale ?: ""
                    consumeLogModel.cgLibrary = girl?.cgLibrary ?: ""
                    ApiManager.decreaseNumWithChat(CommonConfig.instance.getCurrentCost(), ChatActionKeys.gift, data!!.chatId, data!!.dbAuthorId.toString(), data!!.id.toLong(), consumeLogModel)
                    onItemUnlocked(data!!)
                    canPlay = true
                    findViewById<SampleCoverVideo>(R.id.player)?.onVideoResume()
                } else {
                    isBuying = false
                    buy(data!!)
                }
            }, true) {
                // Choosing "Later" leaves the screen, since the paused video cannot go on.
                finish()
            }.show(findViewById<SampleCoverVideo>(R.id.player))
    }

    private fun showVipOrFinish() {
        // The VIP popup needs both the item and the girl; without either the screen simply closes.
        if (data != null && girl != null) {
            PopupDialogs.showVideoTipsPopup(this,
                data!!, girl!!,
                {
                    SensorsLogTracker.udidCache = UserSession.udid
                    SensorsLogTracker.countryCache = UserSession.country
                    // The tracking caches are filled before the VIP screen opens with the
                    // unlock-video event name, and this screen closes behind it.
                    val intent = Intent(this, AddVipActivity::class.java)
                    intent.putExtra("PARAMS_ARG1", TrackEventNames.chatUnlockVideo)
                    startActivity(intent)
                    finish()
                }) {
                finish()
            }.show(findViewById<SampleCoverVideo>(R.id.player))
        } else {
            finish()
        }
    }

    var isBuying: Boolean = false

    fun buy(msg: ChatItem) {
        // Set first so the unlock dialog stays closed while this flow is open; each exit path
        // below clears it again.
        isBuying = true
        var contentModel = ChatContentModel()
        // A parse failure is logged and sent to the crash reporter, and the default model, with
        // its default coin count, prices the purchase.
        try {
            contentModel =
                CommonConfig.instance.gson!!.fromJson(msg.content, ChatContentModel::class.java)
        } catch (e: Exception) {
            LogUtil.logErrorThrowable("msg_error", msg.content, e)
            CrashReport.postCatchedException(Throwable("chat msg:" + msg.content))
        }
        val finalContentModel = contentModel
        CommonConfig.instance.setCurrentCost(finalContentModel.coins)
        showPaymentPopup(
            1,
            0,
            resources.getString(R.string.Buy_Vip_And_Coins_tv44),
            resources.getString(R.string.Buy_Vip_And_Coins_tv45),
            String.format(
                resources.getString(R.string.Buy_Vip_And_Coins_tv46), finalContentModel.coins.toString()),
            "unlock_msg_video",
            msg.fromId,
            AvatarImageCache.getInstance().validateUrl(msg.fromId, finalContentModel.cover ?: ""),
            "",
            resources.getString(R.string.Buy_Vip_And_Coins_tv47),
            "coinsPerUnlockVideo",
            object : ViewUtils.ClickCallBack {
                override fun enoughClick(position: Int) {
                    // Position 0 is the spend-coins choice: coins are consumed for this author,
                    // the item is stored unlocked and playback resumes; any other position only
                    // clears isBuying.
                    if (position == 0) {
                        val consumeLogModel = ConsumeLogModel()
                        consumeLogModel.girlUdid = msg.dbAuthorId.toString()
                        consumeLogModel.girlCountry = girl?.locale ?: ""
                        consumeLogModel.cgLibrary = girl?.cgLibrary ?: ""
                        CommonConfig.instance.consumeCoins("coinsPerUnlockVideo", msg.dbAuthorId.toString(), consumeLogModel)
                        onItemUnlocked(msg)
                        canPlay = true
                        findViewById<SampleCoverVideo>(R.id.player)?.onVideoResume()
                        isBuying = false
                    } else {
                        isBuying = false
                    }
                }
            },
            object : BillingRepository.BuyCallBack {
                override fun buySuccess(size: Int) {
                    ThreadUtils.runOnMainThread {
                        // A size of 0 counts as a completed purchase: a "CHARGE_VIP" event is
                        // posted and the item is unlocked; any other size clears isBuying and
                        // shows the unlock dialog again.
                        if (size == 0) {
                            RxBus.get().post("CHARGE_VIP", "")
                            canPlay = true
                            onItemUnlocked(msg)
                            findViewById<SampleCoverVideo>(R.id.player)?.onVideoResume()
                        } else {
                            isBuying = false
                            showUnlockDialog()
                        }
                    }
                }

                override fun buyFailed(reason: String) {}
            },
            girl?.locale ?: "")
    }

    fun showPaymentPopup(
        sourceIndex: Int,
        pageIndex: Int,
        btnStr: String,
        notEnoughStr: String,
        notEnoughBtStr: String,
        buyReason: String,
        author_id: String,
        girlIconUrl: String,
        checkBoxStr: String,
        buyLabelStr: String,
        buyType: String,
        param: ViewUtils.ClickCallBack,
        param1: BillingRepository.BuyCallBack,
        author_country: String,
    ) {
        // Creating or showing a popup on a finishing or destroyed activity is skipped, and nothing
        // is built when there is no chat item.
        if (isFinishing || isDestroyed) return
        if (data != null) {
            payPopup = ViewUtils.createBuyVipAndCoinsPopup(
                this,
                "view_play", sourceIndex, pageIndex, buyType, param, object : ViewUtils.PopDismissListener {
                    // Dismissing the payment popup in any way releases all players and closes this
                    // screen.
                    override fun onDismiss() {
                        onPayPopupDismiss()
                        AudioPlayer.releaseAllVideos()
                        finish()
                    }
                }, param1, btnStr,
                notEnoughStr, notEnoughBtStr, buyReason,
                author_id,
                girlIconUrl,
                checkBoxStr,
                buyLabelStr,
                data!!.chatId,
                author_country = author_country
            )
            // Errors while showing the popup are swallowed, so a failed show leaves the video
            // paused and no popup on screen.
            try {
                if (!isFinishing && !isDestroyed) {
                    if (supportFragmentManager != null && !isFinishing && !isDestroyed) payPopup?.showAtLocation(
                        findViewById<SampleCoverVideo>(R.id.player), Gravity.BOTTOM, 0, 0
                    )
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    /** The paid item stays unlocked: its content is stored unlocked, and finish() hands it back to the chat. */
    private fun onItemUnlocked(item: ChatItem) {
        // Without parsed content there is nothing to store, and the call does nothing.
        item.storeUnlocked(chatContent ?: return)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, whether or not anything was unlocked or played.
        RxBus.get().post("SWIPE_CARD2_REPLAY", "")
    }

    override fun finish() {
        // The result is set only for an item that arrived locked and became playable: locked then
        // unlocked returns code 232 with the item, while content that was never locked returns no
        // result.
        if (isLocked && canPlay) {
            setResult(232, Intent().putExtra("result", data))
        }
        super.finish()
    }

    override fun onPause() {
        // Looked up as nullable, so pausing is skipped when there is no player view.
        findViewById<SampleCoverVideo?>(R.id.player)?.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Content is reloaded on every resume, so coming back from another screen rebuilds the
        // player or image from the stored item.
        loadContent()
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("COIN_OUT_POP")])
    fun openCoinFinishPop(action: String) {
        if (isResumedState()) {
            openCoinFinishPop()
        }
    }

    companion object {
        /**
         * Intent extra keys that callers use to pass the source string and the Girl object.
         */
        val sourceArgKey = "arg_source"
        val girlArgKey = "GIRL_ARG"
    }
}
