/*
 * Shows a swipeable stack of profile cards with the CardStackView library, fed by HuntPresenter,
 * whose loadGirls results come back through onGirlsLoaded. When a card appears, the fragment
 * records it as currentGirl, logs a card-show event and asks for the next page as the stack runs
 * low. Left and right swipes, whether dragged or triggered by the SWIPE_BUTTON bus event, go
 * through handleSwipeDirection to report skip or like. When the last card leaves or a fresh load
 * is empty, a free-end panel from a ViewStub replaces the stack, and its countdown reloads when it
 * ends. girlList must stay index-aligned with the adapter, because card callbacks index it by
 * position.
 */
package com.example.match.swipecard

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator

import app.analytics.ClickNameConfig
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.analytics.VideoSwipeNames
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.constants.PageKeys
import app.constants.SwipeActions
import app.constants.VideoSwipeEvents
import app.constants.VipFeatureKeys
import app.popup.PopupDialogs
import app.network.ApiManager
import popup.PopupCallback
import popup.PopupData
import popup.PopupHelper
import app.dialog.ReportHelper

import com.example.coin.ui.add.AddVipActivity
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.PayUtils
import com.example.config.PreferenceStore
import com.example.config.SharedIntState
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.TimeUtils
import com.example.config.ViewUtils
import com.example.config.base.fragment.BasePayFragment
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.Girl
import com.example.config.model.WhatsAppResponse
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.match.R
import com.example.match.hunt.GirlCardAdapter
import com.example.match.hunt.GirlListLoader
import com.example.match.hunt.HuntPresenter
import com.example.match.hunt.HuntPresenterImpl
import com.example.match.hunt.HuntView
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.play.PlayVideoNewActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import org.json.JSONObject

class SwipeCardFragment2 : BasePayFragment(),
    HuntView<HuntPresenter>, CardStackListener {
    /**
     * Created in onViewCreated with this fragment as its listener; until then every ?. call on it
     * does nothing.
     */
    private var cardLayoutManager: CardStackLayoutManager? = null
    private var cardAdapter: GirlCardAdapter? = null
    /**
     * Chooses between replacing the list and appending to it in onGirlsLoaded, and stops an empty
     * follow-up page from showing the free-end panel.
     */
    private var loadingMore: Boolean = false
    /**
     * Mirrors the adapter's items so that positions from onCardAppeared and onCardDisappeared can
     * index it; every replace or append on the adapter is paired with the same change here.
     */
    private var girlList: ArrayList<Girl>? = ArrayList()
    /**
     * One-shot flag, so the loading animation and the first showCardStack run only on the first
     * visible callback.
     */
    private var firstLoad: Boolean = true
    /**
     * Stays true until a list is shown; while it is true and the list is empty, visibility changes
     * pause or resume the SVGA loading animation.
     */
    private var showingLoading: Boolean = true
    /**
     * Inflated from the ViewStub on the first showFreeEnd; once it is non-null the cached child
     * views are reused, because a stub can be inflated only once.
     */
    private var endView: View? = null
    private var freeEndRoot: ConstraintLayout? = null
    private var freeResetText: TextView? = null
    private var descText: TextView? = null
    private var countDownText: TextView? = null
    private var buyVipText: TextView? = null
    /**
     * Assigned in onCreate; onResult can swap it later, and all loadGirls calls go through
     * whichever instance is current.
     */
    lateinit var presenter: HuntPresenter

    override fun onResult(value: HuntPresenter) {
        presenter = value
    }

    /**
     * Set in onCardAppeared and read by handleSwipeDirection as the card being swiped.
     */
    private var currentGirl: Girl? = null
    /**
     * At most one countdown runs, because startCountDown cancels the previous timer before it
     * creates a new one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Source label sent with analytics events and passed to the detail, video and report screens.
     */
    val sourceTag = "swipe_new"

    companion object {
        fun createInstance(): SwipeCardFragment2 {
            return SwipeCardFragment2()
        }
    }

    /**
     * Ticks once a second and shows the remaining milliseconds as hours, minutes and seconds. For
     * example, 90_000 ms shows about 1:30 and counts down to zero. When it finishes, it hides the
     * panel, clears loadingMore so the reload replaces the list rather than appending, and asks
     * the presenter for a new page.
     */
    private fun startCountDown(millsUntilEnd: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millsUntilEnd, 1000) {
            override fun onTick(time1: Long) {
                countDownText?.text = TimeUtils.formatHmsGmt(time1)
            }

            override fun onFinish() {
                ThreadUtils.runOnMainThread { freeEndRoot?.visibility = View.GONE }
                loadingMore = false
                presenter.loadGirls()
                countDownTimer = null
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Must run after cardLayoutManager and cardAdapter exist, which onViewCreated guarantees. It
     * stacks cards from the top with three visible, each offset by 8 and scaled by 0.9. A drag
     * past 0.3 of the threshold distance counts as a swipe, with up to 20 degrees of rotation, and
     * swipes are limited to the horizontal directions.
     */
    private fun setupCardStack() {
        cardLayoutManager?.setStackFrom(StackFrom.Top)
        cardLayoutManager?.setVisibleCount(3)
        cardLayoutManager?.setTranslationInterval(8.0F)
        cardLayoutManager?.setScaleInterval(0.9f)
        cardLayoutManager?.setSwipeThreshold(0.3f)
        cardLayoutManager?.setMaxDegree(20.0f)
        cardLayoutManager?.setDirections(Direction.HORIZONTAL)
        cardLayoutManager?.setCanScrollHorizontal(true)
        cardLayoutManager?.setCanScrollVertical(true)
        cardLayoutManager?.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        cardLayoutManager?.setOverlayInterpolator(LinearInterpolator())
        view?.findViewById<CardStackView>(R.id.card_stack_view)?.layoutManager = cardLayoutManager
        view?.findViewById<CardStackView>(R.id.card_stack_view)?.adapter = cardAdapter
        // Turning off change animations stops the default cross-fade when an item is updated in
        // place.
        view?.findViewById<CardStackView>(R.id.card_stack_view)?.itemAnimator?.let {
            if (it is DefaultItemAnimator) {
                it.supportsChangeAnimations = false
            }
        }
    }

    /**
     * Uses the recommended list cached in CommonConfig when there is one. In that case it fills
     * girlList and the adapter together and hides the loading views. With no cached list it asks
     * the presenter and returns early, leaving the loading views for onGirlsLoaded to hide.
     */
    private fun showCardStack() {
        loadingMore = false
        val girls = CommonConfig.CommonConfigHolder.config.recommendGirls
        // loadingMore has already been cleared, so a presenter result from the else branch
        // replaces the list rather than appending to it.
        if (!girls.isNullOrEmpty()) {
            girlList?.clear()
            girlList?.addAll(CommonConfig.CommonConfigHolder.config.recommendGirls!!)
            cardAdapter?.replaceGirls(CommonConfig.CommonConfigHolder.config.recommendGirls)
        } else {
            presenter.loadGirls()
            return
        }
        showingLoading = false
        view?.findViewById<ConstraintLayout>(R.id.loading_anim_layout)?.clearAnimation()
        requireView().findViewById<SVGAImageView>(R.id.svga_loading).stopAnimation()
        requireView().findViewById<ConstraintLayout>(R.id.loading_layout).visibility = View.GONE
        view?.findViewById<CardStackView>(R.id.card_stack_view)?.visibility = View.VISIBLE
    }

    /**
     * Hides the stack and shows the free-end panel; the panel's children are looked up once, right
     * after the stub is inflated.
     */
    private fun showFreeEnd() {

        view?.findViewById<CardStackView>(R.id.card_stack_view)?.visibility = View.GONE

        if (endView == null) {
            endView = view?.findViewById<ViewStub>(R.id.vs_end)?.inflate()
            freeEndRoot = endView?.findViewById(R.id.cl_free_end_root)
            freeResetText = endView?.findViewById(R.id.tv_free_reset)
            descText = endView?.findViewById(R.id.tv_desc)
            countDownText = endView?.findViewById(R.id.tv_free_count_down)
            buyVipText = endView?.findViewById(R.id.tv_buy_vip)

        }


        // A null freeEndTime skips this whole block and leaves the reset text and countdown as
        // they were. A positive value shows the reset time in red through Html.fromHtml. A value
        // of zero or less hides both the reset text and the countdown.
        CommonConfig.CommonConfigHolder.config.freeEndTime?.toLong()?.let { endTimeStamp ->
            if (endTimeStamp > 0) {
                freeResetText?.visibility = View.VISIBLE

                freeResetText?.text = getString(
                    R.string.fragment_swipe_card_free_end_reset_desc,
                    "<font color=\'#FF4444\'>${
                        TimeUtils.formatDateMinute(
                            endTimeStamp
                        )
                    }</font>"
                ).let {
                    Html.fromHtml(it)
                }
                // Time left until the reset. An end time one hour ahead gives 3_600_000, which
                // starts an hour-long countdown. A time already past hides the countdown, and no
                // timer is left to trigger a reload.
                val delay = (endTimeStamp - System.currentTimeMillis())
                if (delay > 0) {
                    countDownText?.visibility = View.VISIBLE
                    startCountDown(delay)
                } else {
                    countDownText?.visibility = View.INVISIBLE
                }

            } else {
                freeResetText?.visibility = View.INVISIBLE
                countDownText?.visibility = View.INVISIBLE
            }

        }
        // Users who already have the unlimited-match privilege get no purchase button.
        if (PayUtils.hasVipPrivilege(VipFeatureKeys.unlimitedMatch)) {
            buyVipText?.visibility = View.INVISIBLE
        } else {
            buyVipText?.visibility = View.VISIBLE
        }
        CommonConfig.CommonConfigHolder.config.freeEndDesc?.let {
            descText?.text = it

        }
        freeEndRoot?.visibility = View.VISIBLE
        // If a SKU model is available, opens a purchase popup whose trailing action goes to the
        // VIP screen; otherwise goes to the VIP screen directly. In both paths the analytics
        // caches are set before the screen starts.
        buyVipText?.singleClick {
            val skuModel = PayUtils.getSkuModel()
            if (skuModel != null) {
                val buyPopUp = ViewUtils.createBuyPopup(
                    activity!!, skuModel, pageName, "-1", object : BillingRepository.BuyCallBack {
                        override fun buySuccess(pos: Int) {}
                        override fun buyFailed(reason: String) {}
                    }, null, CurrencyTypes.vip,
                    VideoSwipeEvents.swipeNew
                ) {
                    SensorsLogTracker.setUdidCache(UserSession.getUdid())
                    SensorsLogTracker.setCountryCache(UserSession.getCountry())
                    startActivity(Intent(context, AddVipActivity::class.java))
                }

                buyPopUp?.showAtLocation(buyVipText, Gravity.CENTER, 0, 0)
            } else {
                SensorsLogTracker.setUdidCache(UserSession.getUdid())
                SensorsLogTracker.setCountryCache(UserSession.getCountry())
                startActivity(Intent(context, AddVipActivity::class.java))
            }
        }
    }

    override fun onCardDragged(direction: Direction, ratio: Float) {
    }


    /**
     * Left reports a skip only for a card not already liked. Right reports a like and shows the
     * match popup, whose action plays the card's video. Other directions, including null, do
     * nothing.
     */
    private fun handleSwipeDirection(direction: Direction?) {
        when (direction) {
            Direction.Left -> {
                if (currentGirl != null && currentGirl?.liked == false) {
                    currentGirl?.authorId?.let { ApiManager.swipeResult(it, SwipeActions.skip) }
                }
            }
            Direction.Right -> {
                if (currentGirl != null) {
                    currentGirl?.authorId?.let {
                        ApiManager.swipeResult(it, SwipeActions.like)
                    }
                    activity?.let {act ->
                        val girl = currentGirl!!
                        val avatarUrl = girl.avatarList?.firstOrNull()?.url ?: ""
                        PopupDialogs.showSwipeMatchResult(act, avatarUrl) {
                            playVideo(act, girl, girl.type, -1)
                        }

                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * Packs the profile fields into a bundle for the author detail screen and opens it with a
     * shared-element transition on the tapped view.
     */
    private fun openAuthorDetail(view: View, girl: Girl?, position: Int) {
        val params = Bundle()
        
        params.putString(AuthorFragment.ageKey, girl?.age?.toString())
        params.putString(AuthorFragment.authorIdKey, girl?.authorId)
        params.putString(AuthorFragment.udidKey, girl?.udid)
        params.putString(AuthorFragment.avatarKey, girl?.avatar)
        params.putString(AuthorFragment.nicknameKey, girl?.nickname)
        params.putInt(AuthorFragment.swipeCurPosKey, position)
        params.putSerializable(AuthorFragment.girlKey, girl)
        params.putBoolean(AuthorFragment.isFromSwipeKey, true)
        params.putString(AuthorFragment.fromKey, sourceTag)
        
        // Only the first play URL of the first resource is passed, and only when it is non-empty,
        // so the detail screen gets either a usable URL or no key at all.
        val videoUrl = girl?.resourceList?.firstOrNull()?.playUrlList?.firstOrNull()
        if (!videoUrl.isNullOrEmpty()) params.putString(AuthorFragment.videoIdKey, videoUrl)
        
        params.putString(AuthorFragment.typeKey, girl?.type)
        
        SensorsLogTracker.setUdidCache(UserSession.getUserId())
        SensorsLogTracker.setCountryCache(UserSession.getCountryCode())
        // The analytics page chain shifts down one level: the old secondary page becomes tertiary
        // before the new secondary and primary values are set.
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.getUserId())
        SensorsLogTracker.setPrimaryPage(UserSession.getCountryCode())
        
        val opts = ActivityOptions.makeSceneTransitionAnimation(activity, view, "view")
        val intent = Intent(activity, AuthorDetailActivity::class.java)
        intent.putExtras(params)
        startActivity(intent, opts.toBundle())
    }

    override fun onCardSwiped(direction: Direction?) {
        handleSwipeDirection(direction)
    }

    override fun onCardRewound() {
    }

    override fun onCardCanceled() {
    }

    /**
     * Reaching the last index means the stack is exhausted. With 10 cards, position 9 opens the
     * free-end panel and sets SharedIntState to -1. With an empty list the target index is -1,
     * which no position matches.
     */
    override fun onCardDisappeared(view: View?, position: Int) {
        RxBus.get().post("SWIPE_DISAPPEARD_POSITION", position.toString())
        if (position == (girlList?.size ?: 0) - 1) {
            showFreeEnd()
            SharedIntState.value = -1
        }
    }

    /**
     * Null entries are dropped before anything else, so a page made only of nulls counts as empty.
     * An empty page shows the free-end panel only when it was not a prefetch; an empty prefetch
     * leaves the remaining cards in place.
     */
    override fun onGirlsLoaded(girls: ArrayList<Girl?>, fromCache: Boolean) {
        val loadedGirls = ArrayList(girls.filterNotNull())
        showingLoading = false
        view?.findViewById<SVGAImageView>(R.id.svga_loading)?.stopAnimation()
        view?.findViewById<ConstraintLayout>(R.id.loading_layout)?.visibility = View.GONE
        if (loadedGirls.isEmpty()) {
            if (!loadingMore) {
                showFreeEnd()
            }
            return
        }

        // A non-empty page ends any running free-end countdown, so its onFinish cannot trigger a
        // second reload.
        countDownTimer?.cancel()
        freeEndRoot?.visibility = View.GONE
        view?.findViewById<CardStackView>(R.id.card_stack_view)?.visibility = View.VISIBLE
        if (!loadingMore) {
            girlList?.clear()
            girlList?.addAll(loadedGirls)
            cardAdapter?.replaceGirls(loadedGirls)
        } else {
            girlList?.addAll(loadedGirls)
            cardAdapter?.appendGirls(loadedGirls)
        }
    }

    /**
     * Requires girlList to hold an entry at this position, which holds while it mirrors the
     * adapter.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        currentGirl = girlList?.get(position)
        val jsonObject = JSONObject()
        // JSONObject.put can throw JSONException, so the show event is built and sent inside the
        // try, and a failure only skips tracking.
        try {
            jsonObject.put(SensorsKeys.getSourceKey(), sourceTag)
            jsonObject.put(SensorsKeys.getAuthorIdKey(), currentGirl?.authorId)
            jsonObject.put(SensorsKeys.getLocaleKey(), currentGirl?.locale ?: "")
            EventTracker.getInstance().trackCardShow(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The click guide appears once per install, on the first card. The preference is cleared
        // before the guide is shown, so it will not appear again even if the user leaves without
        // tapping it.
        if (position == 0) {
            val pf = PreferenceStore.default
            val isFirst = pf.getBoolean(CacheKeys.getClickGuideKey(), true)
            if (isFirst) {
                pf.putBoolean(CacheKeys.getClickGuideKey(), false)
                this@SwipeCardFragment2.view?.findViewById<ConstraintLayout>(R.id.click_guide)?.visibility = View.VISIBLE
                this@SwipeCardFragment2.view?.findViewById<ConstraintLayout>(R.id.click_guide)?.singleClick {
                    this@SwipeCardFragment2.view?.findViewById<ConstraintLayout>(R.id.click_guide)?.visibility = View.GONE
                }

            }
        }
        // Publishes the visible position, both through SharedIntState and as a string on the bus.
        SharedIntState.value = position
        RxBus.get().post("SWIPE_APPEARD_POSITION", position.toString())

        girlList?.let {
            // Prefetch point: with 10 cards, reaching position 7 leaves 3 cards, so the next page
            // is requested. loadingMore = true makes onGirlsLoaded append rather than replace.
            // Only showCardStack and the end of the countdown set it back to false.
            if (it.size - position <= 3) {
                loadingMore = true
                presenter.loadGirls()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adds status-bar spacing around the filter icon, which needs both the activity and the
        // inflated view.
        activity?.let { StatusBarUtil.fitStatusBarView(it, requireView().findViewById<ImageView>(R.id.filter_iv)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter reports back to this fragment through the HuntView callbacks, and its
        // loader is tied to disposables8.
        presenter = HuntPresenterImpl(
            GirlListLoader.create(disposables8),
            this
        )
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_swipe_card_2, container, false)
    }


    /**
     * Runs on the main thread when the bus delivers SWIPE_BUTTON, and the card listener also calls
     * it directly. It sets the direction-specific animation and then calls swipe(), so
     * programmatic swipes reach onCardSwiped and report to the server the same way dragged swipes
     * do. Any argument other than skip or like is ignored.
     */
    @Subscribe(tags = [Tag("SWIPE_BUTTON")], thread = EventThread.MAIN_THREAD)
    fun onSwipe(arg: String) {
        if (arg == SwipeActions.skip) {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Slow.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            cardLayoutManager?.setSwipeAnimationSetting(setting)
            view?.findViewById<CardStackView>(R.id.card_stack_view)?.swipe()
        } else if (arg == SwipeActions.like) {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(Duration.Slow.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            cardLayoutManager?.setSwipeAnimationSetting(setting)
            view?.findViewById<CardStackView>(R.id.card_stack_view)?.swipe()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The manager and adapter are created here, before setupCardStack attaches them to the
        // view.
        cardLayoutManager = CardStackLayoutManager(context, this)
        cardAdapter = GirlCardAdapter(this)
        // Connects the card buttons to actions: like and dislike reuse onSwipe, and tapping the
        // card, the message button, the video button or report each opens its own flow.
        cardAdapter!!.setListener(object : GirlCardAdapter.GirlCardListener {
            override fun onLikeClick(girl: Girl) {
                onSwipe(SwipeActions.like)
                SensorsLogTracker.logClickRedirect(
                    sourceTag,
                    girl.authorId,
                    girl.locale ?: "",
                    ClickNameConfig.getClickName(),
                    SensorsLogSender.Events.CLICK
                )
            }

            override fun onItemClick(view: View, girl: Girl, position: Int) {
                openAuthorDetail(view, girl, position)
            }

            override fun onMessageClick(girl: Girl) {
                onChatClick(girl)

                SensorsLogTracker.logClickRedirect(
                    sourceTag,
                    girl.authorId,
                    girl.locale ?: "",
                    "",
                    SensorsLogSender.Events.click_swipe_message
                )
            }

            override fun onVideoClick(girl: Girl) {
                // When the coin system and the coinsPerVideoCall switch are both on, the video
                // call waits for a confirmation popup, and only Confirm starts it. In every other
                // case the call starts at once. The click is logged either way, and if there is no
                // activity, no popup is created or shown.
                if (CommonConfig.CommonConfigHolder.config.isCoinSystemEnabled && CommonConfig.CommonConfigHolder.config.isSwitchOn("coinsPerVideoCall")) {
                    val popupData = PopupData()
                    popupData.girl = girl
                    var popupWindow: PopupWindow? = null
                    activity?.let {act ->
                        popupWindow = PopupHelper.createMatchConfirmPopup(
                            act, popupData,
                            object : PopupCallback {
                                override fun onCancel() {
                                    SensorsLogTracker.logCancelConnecting(
                                        girl.authorId, VideoSwipeNames.videoCall
                                    )
                                }

                                override fun onConfirm() {
                                    this@SwipeCardFragment2.onVideoClick(girl)
                                    SensorsLogTracker.logGotItConnecting(
                                        girl.authorId, VideoSwipeNames.videoCall
                                    )
                                }
                            }
                        )
                    }

                    popupWindow?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                } else {
                    this@SwipeCardFragment2.onVideoClick(girl)
                }
                SensorsLogTracker.logClickRedirect(sourceTag,
                    girl.authorId,
                    girl.locale ?: "",
                    "",
                    SensorsLogSender.Events.click_swipe_videocall)
            }

            override fun onDislikeClick(girl: Girl) {
                onSwipe(SwipeActions.skip)

                SensorsLogTracker.logClickRedirect(sourceTag, girl.authorId, girl.locale ?: "", "", SensorsLogSender.Events.click_swipe_dislike)
            }

            // The card is skipped whether the report finishes or the popup's trailing action runs.
            override fun onReportClick(girl: Girl, view: View) {
                context?.let { ctx ->
                    PopupDialogs.showReportPopup(
                        ctx,
                        girl.authorId,
                        view,
                        girl.type,
                        sourceTag,
                        girl.locale ?: "",
                        VideoSwipeEvents.swipeNew,
                        object : ReportHelper.ReportCallback {
                            override fun onReported() {
                                onSwipe(SwipeActions.skip)
                            }
                        }) {
                        onSwipe(SwipeActions.skip)
                    }
                }

            }
        })


        setupCardStack()
    }


    override fun showWhatsapp(whatsAppResponse: WhatsAppResponse) {
    }

    /**
     * Cancelling here stops a pending onFinish from hiding views or reloading after the view has
     * been destroyed.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun showMessage(s: String?) {
    }

    /**
     * On the first visible call it runs showCardStack, then shows the loading layout anyway and
     * plays a 300 ms scale-in from the centre. When the animation ends, an empty list starts the
     * SVGA loader, and a filled list hides the loading layout again. Every call posts the
     * visibility on the bus.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (firstLoad && visible) {
            firstLoad = false
            showCardStack()
            requireView().findViewById<ConstraintLayout>(R.id.loading_layout).visibility = View.VISIBLE
            GlideUtil.getRequestManager(this@SwipeCardFragment2)
                .load(CacheKeyGlideUrl(CommonConfig.CommonConfigHolder.config.avatarUrl))
                .override(DensityUtils.dp2px(125f))
                .placeholder(R.drawable.default_icon_round)
                .error(R.drawable.default_icon_round)
                .transform(BorderTransform(AppManager.appContext))
                .into(requireView().findViewById(R.id.avatar))

            val scaleAnimation = ScaleAnimation(
                0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.duration = 300
            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (girlList.isNullOrEmpty()) {
                        // The list is still empty after the scale-in, so the loop animation is
                        // loaded from assets and shown until onGirlsLoaded stops it; a decode
                        // error shows nothing.
                        SVGAParser(context).decodeFromAssets("swipe_loading.svga", object: SVGAParser.ParseCompletion{
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                view?.findViewById<SVGAImageView>(R.id.svga_loading).let {
                                    it?.setVideoItem(videoItem)
                                    it?.setLoops(0)
                                    it?.stepToFrame(0, true)
                                }

                            }

                            override fun onError() {
                            }

                        })
                    } else {
                        view?.findViewById<ConstraintLayout>(R.id.loading_layout)?.visibility = View.GONE
                    }

                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            requireView().findViewById<ConstraintLayout>(R.id.loading_anim_layout).startAnimation(scaleAnimation)

        }
        RxBus.get().post("SWIPE_CARD_FRAGMENT_VISIABLE_CHANGE", visible.toString())
        // The SVGA loader plays only while the page is visible and no cards have arrived.
        if (girlList.isNullOrEmpty() && showingLoading){
            if (!visible) {
                view?.findViewById<SVGAImageView>(R.id.svga_loading)?.pauseAnimation()
            } else {
                view?.findViewById<SVGAImageView>(R.id.svga_loading)?.startAnimation()
            }
        }
    }

    /**
     * Used by the like popup. Blank fields fall back to each other: a blank type becomes "mock", a
     * blank authorId uses udid, and a blank udid uses authorId. The position is always -1, and the
     * index is added only when it is not -1.
     */
    fun playVideo(activity: Activity, girl: Girl, type: String, index: Int) {
        SensorsLogTracker.setUdidCache(UserSession.getSwipeMatch())
        SensorsLogTracker.setCountryCache(UserSession.getUserGroup())
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.getSwipeMatch())
        SensorsLogTracker.setPrimaryPage(UserSession.getUserGroup())
        val intent =
            Intent(activity, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        intent.putExtra(PlayVideoNewActivity.positionKey, -1)
        intent.putExtra(PlayVideoNewActivity.sourceKey, sourceTag)
        intent.putExtra(PlayVideoNewActivity.fromMatchKey, true)
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")
        if (girl.type == null || girl.type?.isBlank() == true) intent.putExtra(
            PlayVideoNewActivity.typeKey, "mock"
        ) else intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
        if (girl.authorId == null || girl.authorId?.isBlank() == true) intent.putExtra(
            PlayVideoNewActivity.authorIdKey,
            girl.udid
        ) else intent.putExtra(
            PlayVideoNewActivity.authorIdKey, girl.authorId
        )
        if (girl.udid == null || girl.udid?.isBlank() == true) intent.putExtra(
            PlayVideoNewActivity.udidKey,
            girl.authorId
        ) else intent.putExtra(
            PlayVideoNewActivity.udidKey, girl.udid
        )
        if (index != -1) intent.putExtra(PlayVideoNewActivity.indexKey, index)
        intent.putExtra(PlayVideoNewActivity.pageKey, PageKeys.swipeNew)
        activity.startActivity(intent)
    }

    /**
     * Unlike playVideo, it passes the card's fields as they are, with no fallbacks. The intent is
     * built on AppManager.currentActivity but started from this fragment.
     */
    private fun onVideoClick(girl: Girl) {
        SensorsLogTracker.setUdidCache(SensorsLogTracker.getCountryCache())
        SensorsLogTracker.setCountryCache(UserSession.getUserGroup())
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(SensorsLogTracker.getPrimaryPage())
        SensorsLogTracker.setPrimaryPage(UserSession.getUserGroup())
        val intent =
            Intent(AppManager.currentActivity, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        intent.putExtra(PlayVideoNewActivity.positionKey, -1)
        intent.putExtra(PlayVideoNewActivity.sourceKey, sourceTag)
        intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.authorId)
        intent.putExtra(PlayVideoNewActivity.udidKey, girl.udid)
        intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
        intent.putExtra(PlayVideoNewActivity.genderKey, "female")
        intent.putExtra(PlayVideoNewActivity.pageKey, PageKeys.swipeNew)
        startActivity(intent)
    }

    /**
     * Opens the chat screen with the author ID, nickname, first avatar URL and the whole profile.
     * Gender is set to female only for the chatGirl and mock types.
     */
    private fun onChatClick(girl: Girl) {
        SensorsLogTracker.setUdidCache(UserSession.getCountryCode())
        SensorsLogTracker.setCountryCache(UserSession.getUserId())
        SensorsLogTracker.setTertiaryPage(SensorsLogTracker.getSecondaryPage())
        SensorsLogTracker.setSecondaryPage(UserSession.getCountryCode())
        SensorsLogTracker.setPrimaryPage(UserSession.getUserId())
        val intent =
            Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.get(0)?.url)
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        if (girl.type == "chatGirl" || girl.type == "mock") bundle.putString(
            ChatDetailActivity.genderKey, "female"
        )
        intent.putExtras(bundle)
        startActivity(intent)
    }


}
