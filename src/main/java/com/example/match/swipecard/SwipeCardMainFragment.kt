/*
 * Runs a swipe-card matching screen in which profiles loaded through a HuntPresenter are shown one
 * card at a time, either as a looping muted video or as a scrolling strip of images. The card on
 * screen is always index 0 of girlQueue. startPlaying draws that card and preloads the next one.
 * showNextCard reports a dislike for a card that was not liked, removes the head and asks for more
 * cards when few are left. A progress bar or an 8-second timer advances the cards, and the
 * nullable flags leavePage, resumed and cameraStopped, set by the lifecycle and visibility
 * callbacks, decide whether any card step may run. When one card or none is left, a free-end panel
 * with a reset countdown and a VIP purchase entry takes the place of the card area.
 */
package com.example.match.swipecard

import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.cache.CacheManager
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.coin.ui.add.AddVipActivity
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.LogUtil
import com.example.config.ScaleAnimator
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.ThreadUtils
import com.example.config.TimeFormatter
import com.example.config.ViewUtils
import com.example.config.PayUtils
import com.example.config.ZegoEngineManager
import com.example.config.base.fragment.BasePayFragment
import com.example.config.follow.FollowModule
import com.example.config.model.Girl
import com.example.config.model.WhatsAppResponse
import com.example.config.singleClick
import com.example.config.view.AutoScrollRecyclerView
import com.example.match.R
import com.example.match.hunt.GirlListLoader
import com.example.match.hunt.HuntPresenter
import com.example.match.hunt.HuntPresenterImpl
import com.example.match.hunt.HuntView
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.call.CoverImageAdapter
import com.example.other.play.PlayVideoNewActivity
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import app.constants.CacheKeys
import app.constants.CallStatusConfig
import app.constants.CurrencyTypes
import app.constants.PageKeys
import app.constants.SwipeActions
import app.constants.VideoSwipeEvents
import databinding.SwipeCardMainBinding
import app.popup.PopupDialogs
import im.zego.zegoexpress.constants.ZegoViewMode
import im.zego.zegoexpress.entity.ZegoCanvas
import player.AudioPlayer
import app.network.ApiManager
import rc.VideoStateCallback
import app.dialog.ReportHelper
import com.example.config.view.RoundOutlineProvider
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * The presenter is built in onCreate or handed in through onResult, and it reports cards back
 * through onGirlsLoaded.
 */
class SwipeCardMainFragment : BasePayFragment(), HuntView<HuntPresenter> {
    private val logTag = "SwipeCardMainFragment"
    val sourceName = "swipeCard"
    lateinit var presenter: HuntPresenter

    /**
     * HuntView callback that replaces the presenter built in onCreate, so later loadGirls calls go
     * to the given instance.
     */
    override fun onResult(value: HuntPresenter) {
        presenter = value
    }
    /**
     * Length of one card's progress bar in milliseconds: the configured duration times 1000, so a
     * setting of 15 gives 15000.
     */
    private var progressDuration: Long =
        CommonConfig.instance.swipeCardDuration * 1000L
    private var binding: SwipeCardMainBinding? = null
    /**
     * Views of the free-end panel, looked up once when showFreeEnd first inflates its stub and
     * reused after that.
     */
    private var freeEndView: View? = null
    private var freeEndRoot: ConstraintLayout? = null
    private var freeResetText: TextView? = null
    private var descText: TextView? = null
    private var countDownText: TextView? = null
    private var buyVipText: TextView? = null
    /**
     * Three states: null until the first onResume, true while resumed, false after onPause.
     * onResume advances to a new card only when this was false.
     */
    private var resumed: Boolean? = null
    /**
     * Null until the page is first shown or hidden. It is true after onFragmentVisibleChange hides
     * the page, which makes the next visible change move to a new card instead of replaying the
     * current one.
     */
    private var cameraStopped: Boolean? = null
    /**
     * The card queue, with the card on screen at index 0. It can be the very list object held in
     * CommonConfig.swipeGirlList, so removals here also change that list.
     */
    private var girlQueue: ArrayList<Girl>? = arrayListOf()
    /**
     * Gate for startPlaying, showNextCard, startProgress and onProgressFinished, which run only
     * when this is exactly false. The starting null blocks them until a visible change or a resume
     * sets it to false.
     */
    private var leavePage: Boolean? = null
    /**
     * Player that the lifecycle code pauses. startPlaying clears it, and only the start-icon
     * callback sets it again for the new card.
     */
    var videoPlayer: NoLoadWithDoubleUrlVideo? = null
    /**
     * Author of the card on screen, or the sentinel "-1" before any card is set. The report button
     * does nothing while it is the sentinel or empty.
     */
    var currentAuthorId = "-1"
        private set
    /**
     * Count of progress timeouts in a row with no skip, like or report in between. The second one
     * shows a notice dialog instead of advancing.
     */
    private var noticeCount = 0
    private var followModule: FollowModule? = null
    /**
     * Number of likes. The stored copy stops growing at maxFreeCount, and the hint shows while
     * this is below that cap.
     */
    private var freeViewCount:Int =0
    private val maxFreeCount = 3
    /**
     * Time the current card started, used to log how long it was shown.
     */
    private var startTime: Long = 0

    /** 当前正在滑动的卡片 */
    var currentGirl: Girl? = null
        private set
    /**
     * True from the start-icon callback until onPrepared or onPlayError. While it is true, the
     * card timer's finish does not advance.
     */
    var loading = false
    private var cardTimer: CountDownTimer? = null
    /**
     * Delayed step posted by the card timer. It sets itself back to null after it runs.
     */
    var finishAction:Runnable? = null
    /**
     * Countdown to the free reset time on the free-end panel. When it finishes it asks the
     * presenter for new cards.
     */
    private var progressTimer: CountDownTimer? = null

    companion object Factory {
        /**
         * Shared by every instance. A visible change starts playback only when this is exactly
         * true.
         */
        private var sEnabled: Boolean? = null

        fun newInstance(): SwipeCardMainFragment {
            val fragment = SwipeCardMainFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun setEnabled(b: Boolean?){
            sEnabled = b
        }
    }

    /**
     * 更新免费滑动提示文本的显示状态。
     * 当免费位置游标 [freeViewCount] 小于 [maxFreeCount] 时显示提示，
     * 否则隐藏。
     */
    private fun updateHintVisibility() {
        val hintText = binding?.hintText ?: return
        if (freeViewCount < maxFreeCount) {
            hintText.visibility = View.VISIBLE
        } else {
            hintText.visibility = View.GONE
        }
    }

    /**
     * 为当前卡片启动 8 秒倒计时。
     * 倒计时结束后若流程未被锁定，则标记当前卡片为“成功”并切换到下一张。
     */
    private fun startCardTimer(girl: Girl) {
        // 先取消旧倒计时
        cardTimer?.cancel()
        // 启动 8 秒倒计时
        cardTimer = object : CountDownTimer(8000L+1, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            // loading is read when the timer finishes, so a card whose video is being started
            // again is not advanced. The 300 ms delay posts the step on the main thread, and
            // currentGirl is read when the step runs, not when the timer began.
            override fun onFinish() {
                if (!loading) {
                    finishAction = Runnable {
                        currentGirl?.taskResult = CallStatusConfig.getTaskSuccess()
                        showNextCard()
                        finishAction = null
                    }
                    ThreadUtils.runOnMainThreadDelayed(finishAction, 300L)
                }
            }
        }.start()
    }

    /**
     * Each tick writes the remaining milliseconds to the free-end countdown text through
     * TimeFormatter.formatHmsGmt.
     */
    private fun startProgressTimer(millisInFuture: Long) {
        progressTimer?.cancel()
        progressTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                countDownText?.let {
                    it.text = TimeFormatter.formatHmsGmt(millisUntilFinished)
                }
            }

            // On finish it reloads cards and drops its own reference, so cancelling it later is a
            // no-op.
            override fun onFinish() {
                presenter.loadGirls()
                progressTimer = null
            }
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onActivityCreated calls loadGirls, which can fall
        // through to presenter.loadGirls.
        presenter = HuntPresenterImpl(GirlListLoader.create(disposables8), this)
        followModule = FollowModule(sourceName, VideoSwipeEvents.swipeCard)
    }

    // 通过 DataBinding 初始化视图
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SwipeCardMainBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            StatusBarUtil.fitStatusBarView(
                it,
                binding?.cardLayout
            )
        }
        // Loading starts only once the binding exists, because onGirlsLoaded writes to it.
        // Playback still waits until leavePage becomes false.
        loadGirls()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both timers stop, the bar's finish callback is detached and the player is paused, so
        // nothing advances after the views are gone.
        cardTimer?.cancel()
        progressTimer?.cancel()
        progressTimer = null
        resetProgress()
        videoPlayer?.onVideoPause()
        videoPlayer = null
    }

    override fun showWhatsapp(whatsAppResponse: WhatsAppResponse) {
    }

    override fun showMessage(s: String?) {
    }

    /** 初始化视图与监听 */
    private fun initViews() {
        // Restores the like count saved by the like button, so the hint stays hidden after a
        // restart once three likes are stored.
        freeViewCount = SpUtils.instances.getInt(
            CacheKeys.CacheKeyHolder.getSwipeCurPosKey(),
            0
        )

        updateHintVisibility()
        val progressBar = binding?.progressBar
        progressBar?.setProgressColor("#FF4444")
        videoPlayer = binding?.playerView
        // Skipping resets the timeout streak. showNextCard then reports a dislike, because the
        // card is not liked.
        binding?.skipText?.singleClick {
            noticeCount = 0
            currentGirl?.let { SensorsLogTracker.logClickSkip(it, this.sourceName) }
            showNextCard()
        }
        // Reporting works only once a real author id is set. A finished report resets the timeout
        // streak and moves to the next card.
        binding?.reportButton?.singleClick {
            activity?.let { activity ->
                if (currentAuthorId.isNotEmpty() && currentAuthorId != "-1") {
                    ReportHelper.showReportDialog(
                        activity,
                        mutableListOf(currentAuthorId),
                        "0",
                        it,
                        "Match",
                        object : ReportHelper.ReportCallback {
                            override fun onReported() {
                                noticeCount = 0
                                showNextCard()
                            }
                        }
                    )
                }
            }
        }
        // Decodes the like animation from assets once and sets it to play a single loop. If
        // decoding fails, the view stays empty.
        SVGAParser(context).decodeFromAssets("swipe_like_line.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    binding?.svgaLike?.setVideoItem(videoItem)
                    binding?.svgaLike?.loops = 1
                }
                override fun onError() {
                }
            })
        // Half the screen width minus 52 dp, at a 2:1 ratio. With a 1080 px screen and 52 dp = 156
        // px this gives 384 by 192 px.
        val width =
            (CommonConfig.instance.screenWidth / 2 - DensityUtils.dp2px(52f))
        val height = width / 2
        binding?.svgaLike?.layoutParams?.width = width
        binding?.svgaLike?.layoutParams?.height = height
        binding?.likeButton?.singleClick {
            // The count rises before the write, so storage holds 1, 2 and 3 and then stays at 3
            // for later likes while the field keeps counting.
            freeViewCount++
            if (freeViewCount <= maxFreeCount) {
                SpUtils.instances.putInt(
                    CacheKeys.CacheKeyHolder.getSwipeCurPosKey(),
                    freeViewCount
                )
            }
            updateHintVisibility()
            // Marking the card liked stops showNextCard from sending a dislike for it later.
            // Liking does not advance the card itself.
            currentGirl?.liked = true
            currentGirl?.authorId?.let { authorId ->
                ApiManager.swipeResult(authorId, SwipeActions.like)
            }
            currentGirl?.let { girl ->
                SensorsLogTracker.logLikeClick(girl, this.sourceName)
            }
            noticeCount = 0
            // Clears any leftover scale and alpha, so a repeated tap animates from normal size.
            it.clearAnimation()
            it.scaleX = 1f
            it.scaleY = 1f
            it.alpha = 1f

            val animatorSet = ScaleAnimator.likeAnimation(it)
            animatorSet.addListener(object : Animator.AnimatorListener {
                // The match result appears only after the like animation ends. Its callback opens
                // the player page for whatever card is current at that moment, with playType -1 so
                // no play type extra is passed.
                override fun onAnimationEnd(animation: Animator) {
                    activity?.let { activityIt ->
                        PopupDialogs.showSwipeMatchResult(
                            activityIt,
                            currentGirl?.avatarList?.get(0)?.url ?: ""
                        ) {
                            // 匹配成功后进入视频播放页
                            currentGirl?.let { girl ->
                                openPlayVideo(activityIt, girl, girl.type, -1)
                            }
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            animatorSet.start()
        }

        // Clips the camera preview to corners rounded by 10 dp.
        binding?.cameraPreview?.outlineProvider = RoundOutlineProvider(DensityUtils.dp2px(10f))
        binding?.cameraPreview?.clipToOutline = true

        // Tapping the card area or its front opens the detail page of the card on screen.
        binding?.cardLayout?.singleClick {
            currentGirl?.let { openAuthorDetail(it) }
        }
        binding?.cardFront?.singleClick {
            currentGirl?.let { openAuthorDetail(it) }
        }
    }

    /** 加载数据 */
    private fun loadGirls() {
        // A non-empty cached list goes in as a cache load, which makes that list the queue. An
        // empty but non-null list becomes the queue before the presenter is asked. A null list
        // leaves the queue as it is.
        val cacheList = CommonConfig.instance.swipeGirlList
        if (!cacheList.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            onGirlsLoaded(
                CommonConfig.instance.swipeGirlList!! as ArrayList<Girl?>,
                true
            )
        } else {
            if (CommonConfig.instance.swipeGirlList != null) {
                girlQueue = CommonConfig.instance.swipeGirlList
            }
            presenter.loadGirls()
        }
    }


    /**
     * Shows the panel that replaces the cards when the queue is nearly used up.
     */
    private fun showFreeEnd() {
        // The stub is inflated once, and later calls reuse the views found here.
        if (freeEndView == null) {
            freeEndView = binding?.freeEndStub?.viewStub?.inflate()
            freeEndRoot = freeEndView?.findViewById(R.id.cl_free_end_root)
            freeResetText = freeEndView?.findViewById(R.id.tv_free_reset)
            descText = freeEndView?.findViewById(R.id.tv_desc)
            countDownText = freeEndView?.findViewById(R.id.tv_free_count_down)
            buyVipText = freeEndView?.findViewById(R.id.tv_buy_vip)
        }
        // If no reset time is configured, both texts keep whatever visibility they had before.
        CommonConfig.instance.swipeFreeResetTime?.let { freeEndResetTime ->
            if (freeEndResetTime > 0) {
                // A positive reset time is shown in red through HTML. The countdown runs only if
                // that time is still ahead, so a reset 90000 ms away starts a 90-second
                // progressTimer.
                freeResetText?.visibility = View.VISIBLE
                freeResetText?.text = Html.fromHtml(
                    resources.getString(
                        R.string.fragment_swipe_card_free_end_reset_desc,
                        "<font color='#FF4444'>" + TimeFormatter.formatDateMinute(freeEndResetTime) + "</font>"
                    )
                )
                val remaining = freeEndResetTime - System.currentTimeMillis()
                if (remaining > 0) {
                    countDownText?.visibility = View.VISIBLE
                    startProgressTimer(remaining)
                } else {
                    countDownText?.visibility = View.INVISIBLE
                }
            } else {
                freeResetText?.visibility = View.INVISIBLE
                countDownText?.visibility = View.INVISIBLE
            }
        }
        // Members who are already VIP do not see the buy entry.
        if (CommonConfig.instance.isVip()) {
            buyVipText?.visibility = View.INVISIBLE
        } else {
            buyVipText?.visibility = View.VISIBLE
        }
        CommonConfig.instance.swipeFreeEndDesc?.let {
            descText?.text = it
        }
        freeEndRoot?.visibility = View.VISIBLE
        // With a known SKU, a purchase popup opens centred over the button, and its extra action
        // leads to the VIP page. Without a SKU, the VIP page opens directly. Each call installs a
        // fresh listener.
        buyVipText?.singleClick {
            val skuModel = PayUtils.skuModel
            if (skuModel != null) {
                val buyCountDownPopPop = ViewUtils.createBuyPopup(
                    activity!!,
                    skuModel,
                    pageName,
                    "-1",
                    object : BillingRepository.BuyCallBack {
                        override fun buyFailed(reason: String) {
                        }

                        override fun buySuccess(code: Int) {
                        }
                    },
                    popType = CurrencyTypes.vip,
                    functionType = VideoSwipeEvents.swipeCard
                ) {
                    SensorsLogTracker.setCurrentPage(UserSession.matchPage)
                    SensorsLogTracker.setCurrentPageDetail(UserSession.buyVip)
                    startActivity(Intent(context, AddVipActivity::class.java))
                }
                buyCountDownPopPop?.showAtLocation(buyVipText, Gravity.CENTER, 0, 0)
            } else {
                SensorsLogTracker.setCurrentPage(UserSession.matchPage)
                SensorsLogTracker.setCurrentPageDetail(UserSession.buyVip)
                startActivity(Intent(context, AddVipActivity::class.java))
            }
        }
        // Hides the card group until onGirlsLoaded shows it again for new cards.
        binding?.freeEndGroup?.visibility = View.GONE
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        // Needs both visibility and the shared sEnabled flag. A visible change while not resumed
        // changes nothing.
        if (isVisible && sEnabled != null && sEnabled == true) {
            if (resumed == true) {
                leavePage = false
                // Coming back after being hidden moves on to a new card. The first showing plays
                // the current head instead.
                if (cameraStopped == true) {
                    showNextCard()
                }else{
                    startPlaying()
                }
                startCameraPreview()
                cameraStopped = false
            }
        } else {
            // When hidden or disabled, the camera and player stop, and the gate blocks card steps
            // until the page is shown again.
            stopCamera()
            cameraStopped = true
            videoPlayer?.onVideoPause()
            videoPlayer = null
            leavePage = true
        }
    }

    /**
     * Called when a card's progress bar completes.
     */
    private fun onProgressFinished() {
        if (leavePage != false) {
            return
        }
        // The first timeout sets the count to 1 and advances. A second timeout in a row sets it to
        // 2 and shows the notice instead, and only the dialog's confirm advances and resets the
        // streak.
        noticeCount++
        if (noticeCount >= 2) {
            val title = resources.getString(R.string.fragment_swipe_card_notice)
            val content = resources.getString(R.string.fragment_swipe_card_notice_content)
            val confirm = resources.getString(R.string.ok)
            context?.let {
                val dialog = PopupDialogs.showUniteDialog(
                    it,
                    title,
                    content,
                    confirm,
                    {},
                    true
                ) {
                    noticeCount = 0
                    showNextCard()
                }
                // The dialog shows and the video pauses only when rootView exists.
                rootView?.let { view ->
                    dialog.show(view)
                    videoPlayer?.onVideoPause()
                }
            }
            return
        }
        showNextCard()
    }

    private fun stopCamera() {
        LogUtil.logDebug(logTag, "stopCamera")
        ZegoEngineManager.stopPreviewAfterCountdown(true)
    }

    private fun resetProgress() {
        // Swaps in an empty finish callback so the bar no longer reaches onProgressFinished, then
        // stops the bar and hides it.
        binding?.progressBar?.setOnBothLineProgressFinishListener {
        }
        binding?.progressBar?.cancel()
        binding?.progressBar?.visibility = View.GONE
    }

    private fun showNextCard() {
        if (leavePage != false) {
            return
        }
        val girl = currentGirl
        // A card left without a like counts as a dislike whether it was skipped, reported or timed
        // out. The dislike is sent before the queue size is checked.
        if (girl != null && !girl.liked) {
            ApiManager.swipeResult(girl.authorId, SwipeActions.dislike)
        }
        binding?.progressBar?.cancel()
        binding?.progressBar?.visibility = View.GONE
        // Logs the display time measured from the startTime set by startPlaying.
        currentGirl?.let { SensorsLogTracker.logPlayerDuration(it, this.sourceName, startTime) }
        // With one card or none left, the current card stays at the head and the free-end panel
        // shows instead. A queue of 1 is never emptied here.
        if ((girlQueue?.size ?: 0) <= 1) {
            showFreeEnd()
            return
        }
        if ((girlQueue?.size ?: 0) > 0)  {
            girlQueue?.removeAt(0)
            // Refill rule: a queue of 5 drops to 4 with no request, while a queue of 4 drops to 3
            // and asks the presenter for more cards, which onGirlsLoaded appends.
            if (girlQueue!!.size <= 3) {
                presenter.loadGirls()
            }
            startPlaying()
        }
    }

    private fun startPlaying() {
        LogUtil.logDebug(logTag, "play leavePage:$leavePage")
        // The display type is set even when the gate then returns early.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
        if (leavePage != false) {
            return
        }
        val queue = girlQueue ?: return
        if (queue.size <= 0) {
            return
        }
        currentGirl = queue[0]
        if (currentGirl == null) {
            showNextCard()
            return
        }
        // Preloads the next card. For a video, the URL of the cached copy is put first in its
        // playUrlList, so once that card becomes the head its first play URL is the cached one.
        // Errors during this preload are swallowed.
        if (queue.size > 1) {
            // 预加载下一张卡片的头像、视频或图片
            val secBean = queue[1]
            CacheManager.preloadImage(secBean.avatarList?.get(0)?.url)
            try {
                if (secBean.video) {
                    if (secBean.resourceList != null && !secBean.resourceList!!.isEmpty() &&
                        !secBean.resourceList!![0].playUrlList.isNullOrEmpty()
                    ) {
                        CacheManager.getInstance().cacheVideo(
                            AppManager.getContext(),
                            secBean.resourceList!![0].playUrlList[0],
                            secBean.resourceList!![0].link,
                            null
                        ) { url ->
                            url?.let { secBean.resourceList!![0].playUrlList?.add(0, it) }
                        }
                    }
                } else if (secBean.resourceList != null && !secBean.resourceList!!.isEmpty()) {
                    for (video in secBean.resourceList!!) {
                        CacheManager.preloadImage(video.coverList?.get(0))
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Drops the previous card's player reference. Only onClickStartIcon sets it again, so
        // lifecycle pauses do not reach a player that has not started.
        videoPlayer?.onVideoPause()
        videoPlayer = null
        startTime = System.currentTimeMillis()
        val drawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
        binding?.avatarImage?.let { imageView ->
            AvatarImageCache.getInstance().loadAvatar(
                currentGirl?.avatarList?.get(0)?.url,
                currentGirl?.authorId,
                currentGirl?.avatarList,
                imageView,
                RequestOptions(),
                drawableTransitionOptions
            )
        }
        binding?.nicknameText?.text = currentGirl?.nickname
        binding?.localeText?.text = currentGirl?.locale
        // Texts come straight from the card fields. Age and coins per minute are turned into
        // strings.
        binding?.ageText?.text = currentGirl?.age.toString()
        binding?.descriptionText?.text = currentGirl?.description
        binding?.coinsText?.text = currentGirl?.coinsPerMin.toString()

        val imagePlayView = binding?.photoView ?: return
        val coverList = binding?.thumbList
        val vipVideo = binding?.lockIcon
        val remark = binding?.statusText
        val videoPlayView = binding?.playerView

        if (currentGirl?.video == true) {
            videoPlayView?.visibility = View.VISIBLE
            vipVideo?.visibility = View.VISIBLE
            coverList?.visibility = View.GONE
            if (currentGirl?.resourceList != null && !currentGirl?.resourceList!!.isEmpty()) {
                // Plays the first URL of the first resource in a loop, with touch and fullscreen
                // controls off and caching while it plays.
                GSYVideoOptionBuilder()
                    .setIsTouchWiget(false)
                    .setUrl(currentGirl?.resourceList?.get(0)?.playUrlList?.get(0))
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setPlayTag(currentGirl?.resourceList?.get(0)?.link)
                    .setIsTouchWiget(false)
                    .setShowFullAnimation(false)
                    .setNeedShowWifiTip(false)
                    .setNeedLockFull(false)
                    .setLooping(true)
                    .setThumbPlay(false)
                    .setReleaseWhenLossAudio(true)
                    .setVideoAllCallBack(object : VideoStateCallback() {
                        // Once the video is prepared, the 8-second card timer takes over advancing
                        // the card.
                        override fun onPrepared(url: String?, vararg objects: Any?) {
                            loading  = false
                            //标记任务成功
                            currentGirl?.taskResult = CallStatusConfig.getTaskSuccess()
                            remark?.visibility = View.GONE
                            vipVideo?.visibility = View.VISIBLE
                            //开始倒计时
                            currentGirl?.let { girl -> startCardTimer(girl) }
                            super.onPrepared(url, *objects)
                        }

                        // A play error marks the card as failed, shows the left status and falls
                        // back to the progress bar to advance.
                        override fun onPlayError(url: String?, vararg objects: Any?) {
                            loading  = false
                            //错误
                            //标记任务失败
                            currentGirl?.taskResult = CallStatusConfig.getTaskFailed()
                            remark?.text = "She has left"
                            remark?.visibility = View.VISIBLE
                            vipVideo?.visibility = View.GONE
                            startProgress()
                            super.onPlayError(url, *objects)
                        }

                        // On start, loading stays true until onPrepared or onPlayError, so the
                        // card timer cannot advance in the meantime. The progress bar starts now,
                        // sound is muted, and this player becomes the one the lifecycle pauses.
                        override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                            loading  = true
                            //开始播放
                            //标记任务播放中
                            currentGirl?.taskResult = CallStatusConfig.getTaskPlaying()
                            remark?.visibility = View.GONE
                            imagePlayView.visibility = View.GONE
                            vipVideo?.visibility = View.GONE
                            startProgress()
                            //静音
                            AudioPlayer.getInstance().setMute(true)
                            videoPlayer = videoPlayView
                            super.onClickStartIcon(url, *objects)
                        }
                    })
                    .build(videoPlayView)
                videoPlayView?.coverUrlList = currentGirl?.resourceList?.get(0)?.coverList
                ?: arrayListOf()
                videoPlayView?.playUrlList = currentGirl?.resourceList?.get(0)?.playUrlList
                ?: arrayListOf()
                // A missing resource id becomes 0.
                videoPlayView?.videoId = currentGirl?.resourceList?.get(0)?.id?.toLong() ?: 0L
                videoPlayView?.loadCover(
                    currentGirl?.resourceList?.get(0)?.coverList?.get(0)
                    ?: "", R.drawable.black_corner, R.drawable.black_corner
                )
                // currentAuthorId is set from this card just before the check, so playback starts
                // whenever the card has an author id. The like animation is reset to its first
                // frame, and the like button starts pulsing.
                currentGirl?.authorId?.let { currentAuthorId = it }
                if (currentAuthorId == currentGirl?.authorId) {
                    binding?.playerView?.startPlayLogic()
                    binding?.svgaLike?.stepToFrame(0, true)
                    binding?.likeButton?.let { like -> ScaleAnimator.pulseAnimation(like).start() }
                }
                // Returns here, so the offline status below applies only to a video card that has
                // no resources.
                return
            }
            remark?.text = "offline"
            remark?.visibility = View.VISIBLE
        } else {
            // An image card with resources gets a new horizontal adapter over its resource list
            // and is marked as started.
            if (currentGirl?.resourceList != null && !currentGirl?.resourceList!!.isEmpty()) {
                videoPlayView?.visibility = View.GONE
                remark?.visibility = View.GONE
                vipVideo?.visibility = View.VISIBLE
                if (currentGirl?.resourceList != null && !currentGirl?.resourceList!!.isEmpty()) {
                    LogUtil.logDebug(logTag, "images scrolling")
                    coverList?.adapter = CoverImageAdapter(currentGirl?.resourceList!!)
                    coverList?.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    currentGirl?.taskResult = CallStatusConfig.getTaskStart()
                } else {
                    // 图片为空
                    currentGirl?.taskResult = CallStatusConfig.getTaskEmpty()
                }
                currentGirl?.authorId?.let { currentAuthorId = it }
                currentGirl?.let { showImageCard(it, vipVideo, imagePlayView, coverList) }
                return
            }
            // An image card with no resources shows offline and is marked empty.
            remark?.text = "offline"
            remark?.visibility = View.VISIBLE
            // 图片为空
            currentGirl?.taskResult = CallStatusConfig.getTaskEmpty()
        }
    }

    /** 当前卡片仍是该主播时切换为图片轮播并开始进度 */
    private fun showImageCard(
        girl: Girl,
        vipVideo: ImageView?,
        imagePlayView: ImageView?,
        coverList: AutoScrollRecyclerView?
    ) {
        // The author check guards against a card switch in between. When it passes, the strip
        // scrolls and the progress bar counts down the card's time.
        if (currentAuthorId == girl.authorId) {
            vipVideo?.visibility = View.GONE
            imagePlayView?.visibility = View.GONE
            coverList?.visibility = View.VISIBLE
            coverList?.startAutoScroll()
            startProgress()
        }
    }

    /**
     * Requires a non-empty list, which onGirlsLoaded checks before calling. Only the first card of
     * the batch is preloaded.
     */
    private fun cacheGirlMedia(girls: List<Girl>) {
        if (girls[0].video) {
            if (girls[0].resourceList != null && !girls[0].resourceList!!.isEmpty() &&
                !girls[0].resourceList!![0].playUrlList.isNullOrEmpty()
            ) {
                CacheManager.getInstance().cacheVideo(
                    AppManager.getContext(),
                    girls[0].resourceList!![0].playUrlList[0],
                    girls[0].resourceList!![0].link,
                    null
                ) { s -> addPlayUrl(girls, s ?: "") }
            }
        } else if (girls[0].resourceList != null && !girls[0].resourceList!!.isEmpty()) {
            for (video in girls[0].resourceList!!) {
                CacheManager.preloadImage(video.coverList?.get(0))
            }
        }
        CacheManager.preloadImage(girls[0].avatarList?.get(0)?.url)
    }

    /**
     * Puts a cached path at the front of the play URLs, so it is used first. A null cache result
     * arrives as an empty path and is ignored.
     */
    private fun addPlayUrl(girls: List<Girl>, path: String) {
        if(path.isNotEmpty()){
            girls.firstOrNull()?.resourceList?.firstOrNull()?.playUrlList?.add(0,path)
        }
    }

    private fun startCameraPreview() {
        LogUtil.logDebug(logTag, "previewUserCamera")
        // Starts the camera preview in the rounded view, filling it while keeping the aspect
        // ratio.
        val canvas = ZegoCanvas(binding?.cameraPreview)
        canvas.viewMode = ZegoViewMode.ASPECT_FILL
        ZegoEngineManager.startPreviewDefault(canvas)
    }


    /** 加载数据成功 */
    override fun onGirlsLoaded(loaded: ArrayList<Girl?>, isCache: Boolean) {
        // A list without nulls is used as it is, so the cached list stays the queue itself.
        @Suppress("UNCHECKED_CAST")
        val girls = if (null in loaded) ArrayList(loaded.filterNotNull()) else loaded as ArrayList<Girl>
        // New cards cancel the free-end countdown, so it cannot start another load.
        if (girls.isNotEmpty()) {
            progressTimer?.cancel()
            cacheGirlMedia(girls)
            // A cache load replaces the queue with the list itself. A network load appends, which
            // keeps the card on screen at the head.
            if (isCache) {
                girlQueue = girls
            } else {
                if (girlQueue == null) {
                    girlQueue = ArrayList()
                }
                girlQueue?.addAll(girls)
            }
            // startPlaying runs again for the head, so a card already on screen is set up anew
            // after an append.
            if (girlQueue!!.size != 0) {
                binding?.freeEndGroup?.visibility = View.VISIBLE
                startPlaying()

            }
            return
        }
        // An empty result with one card or none left shows the free-end panel.
        if ((girlQueue?.size ?: 0) <= 1) {
            showFreeEnd()
        }
    }

    private fun startProgress() {
        if (leavePage != false) {
            return
        }
        // A null queue passes this check. Only a non-null empty queue stops here.
        if (girlQueue != null && girlQueue!!.size == 0) {
            return
        }
        binding?.progressBar?.cancel()
        binding?.progressBar?.visibility = View.VISIBLE
        binding?.progressBar?.setDuration(progressDuration, 1, 1)
        // Registers onProgressFinished again, since resetProgress replaces it with an empty
        // callback.
        binding?.progressBar?.setOnBothLineProgressFinishListener { onProgressFinished() }
    }

    override fun onResume() {
        // cameraStopped is null before the first visible change, so the first resume neither opens
        // the gate nor advances. onFragmentVisibleChange does that.
        if (cameraStopped == false) {
            leavePage = false
            // Returning from a pause moves to a new card, because onPause dropped the player.
            if (resumed == false) {
                showNextCard()
            }
        }
        resumed = true
        if (cameraStopped == false) {
            startCameraPreview()
        }
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Stops the camera and player and closes the gate, so no timer or callback advances the
        // cards while paused.
        stopCamera()
        resumed = false
        videoPlayer?.onVideoPause()
        videoPlayer = null
        leavePage = true
    }

    private fun openAuthorDetail(girl: Girl){
        SensorsLogTracker.setCurrentPage(UserSession.swipeCard)
        SensorsLogTracker.setCurrentPageDetail(UserSession.authorDetail)
        SensorsLogTracker.setSourcePage(UserSession.matchPage)
        SensorsLogTracker.setTargetPage(UserSession.swipeCard)
        SensorsLogTracker.setTargetPageDetail(UserSession.authorDetail)
        val intent = Intent(context, AuthorDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable(AuthorFragment.girlKey, girl)
        bundle.putString(AuthorFragment.authorIdKey, girl.authorId)
        bundle.putString(AuthorFragment.nicknameKey, girl.nickname)
        if (!girl.type.isNullOrBlank()) {
            bundle.putString(AuthorFragment.typeKey, girl.type)
        }
        // The avatar falls back to the single avatar field when the list is null or empty.
        bundle.putString(
            AuthorFragment.avatarKey,
            if (girl.avatarList.isNullOrEmpty()) girl.avatar else girl.avatarList?.get(0)?.url
        )
        bundle.putString(AuthorFragment.udidKey, girl.udid)
        bundle.putString(AuthorFragment.sourceChannelKey, sourceName)
        try {
            // A video id is passed only for video cards. Otherwise, or when there are no resources
            // or no id, "-1" is passed, and failures while building it are ignored.
            val videoId = if (!girl.resourceList.isNullOrEmpty()) {
                girl.resourceList?.get(0)?.id?.toString() ?: "-1"
            } else {
                "-1"
            }
            val key = if (girl.video) videoId else "-1"
            bundle.putString(AuthorFragment.videoIdKey, key)
        } catch (ex: Exception) {
        }
        intent.putExtras(bundle)

        startActivity(intent)
    }

    /** 打开播放视频 */
    fun openPlayVideo(activity: Activity, girl: Girl, type: String, playType: Int) {
        SensorsLogTracker.setCurrentPage(UserSession.swipeCard)
        SensorsLogTracker.setCurrentPageDetail(UserSession.playVideo)
        SensorsLogTracker.setSourcePage(SensorsLogTracker.getCurrentPage())
        SensorsLogTracker.setTargetPage(UserSession.swipeCard)
        SensorsLogTracker.setTargetPageDetail(UserSession.playVideo)
        val intent = Intent(activity, PlayVideoNewActivity::class.java)
        intent.putExtra(PlayVideoNewActivity.girlKey, girl)
        intent.putExtra(PlayVideoNewActivity.positionKey, -1)
        intent.putExtra(
            PlayVideoNewActivity.sourceKey,
            sourceName
        )
        intent.putExtra(
            PlayVideoNewActivity.singleKey,
            true
        )
        intent.putExtra(
            PlayVideoNewActivity.genderKey,
            "female"
        )

        // The type defaults to "mock". The author id and the udid each fall back to the other when
        // blank.
        if (girl.type.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.typeKey, "mock")
        } else {
            intent.putExtra(PlayVideoNewActivity.typeKey, girl.type)
        }

        if(girl.authorId.isNullOrBlank()){
            intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.udid)
        }else{
            intent.putExtra(PlayVideoNewActivity.authorIdKey, girl.authorId)
        }

        if (girl.udid.isNullOrBlank()) {
            intent.putExtra(PlayVideoNewActivity.udidKey, girl.authorId)
        } else {
            intent.putExtra(PlayVideoNewActivity.udidKey, girl.udid)
        }
        // A playType of -1 means no play type extra is added.
        if(playType != -1){
            intent.putExtra(PlayVideoNewActivity.playTypeKey, playType)
        }
        intent.putExtra(PlayVideoNewActivity.pageKey, PageKeys.swipeCard)
        activity.startActivity(intent)
    }
}
