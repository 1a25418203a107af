/*
 * Shows one swipe card as a still image or a looping video, and moves a single video player,
 * shared by every card, into whichever card is current. `newInstance` packs the arguments and
 * `onCreate` reads them back. `onCreateView` finds the player container, and `onViewCreated` loads
 * the image or the video cover. Bus events that carry a card position as a string, together with
 * `onResume` and `onPause`, lead into `resumeVideo`, `pauseVideo` or `playVideo`. A card only
 * starts or resumes playback when it is a detail card or its `parentPosition` equals
 * `SharedIntState.value`. Moving the player between containers is posted to the container, so it
 * runs later on the main thread.
 */
package app.swipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.SensorsLogTracker
import app.constants.CallStatusConfig
import com.example.cache.Callback
import com.example.cache.NoLoadWithDoubleUrlVideo
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.SharedIntState
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.SwipeDetialModel
import com.example.config.view.RoundImageView
import com.example.config.view.RoundOutlineProvider
import com.example.other.R
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import player.AudioPlayer
import rc.VideoStateCallback

class SwipeDetailItemFragment : BaseFragment() {
    /**
     * When `model` stays null, `onViewCreated` loads nothing, and every play, resume and toggle
     * path does nothing.
     */
    private var model: SwipeDetialModel? = null//内容
    /**
     * Compared with the position strings of bus events after `toInt`, and with
     * `SharedIntState.value` before playback.
     */
    private var parentPosition: Int = 0//屏幕上卡片位置
    /**
     * Detail cards ignore the appear, disappear and visibility events, and skip the
     * `SharedIntState` position check.
     */
    private var isDetail: Boolean = false//是否是明细
    private var cover: String? = null//视频封面
    private var playerContainer: FrameLayout? = null//播放器容器

    /**
     * Set before `super.onResume` and cleared before `super.onPause`, so bus events arriving while
     * paused are ignored and a replay request is deferred through `pendingPlay`.
     */
    private var resumed = false
    /**
     * Holds the time of the last accepted resume, which debounces `resumeVideo` to one call per
     * 1000 ms.
     */
    private var lastResumeTime: Long = 0
    private var pendingPlay = false //未 resume 时收到重播事件，resume 时需要重新播放

    private val tag = "SwipeDetailItemFragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.item_swipe_card_detail, container, false)
        playerContainer = rootView.findViewById(R.id.fl_player)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isDetail) {
            // Detail cards show the cover with square corners.
            view.findViewById<RoundImageView>(R.id.girl_img)?.setCornerRadius(0)
        }
        // Video cards only get the cover here, sized to 125 dp; image cards hide the play, pause,
        // progress and connect views and load the image from `url`.
        model?.apply {
            if (isVideo) {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                GlideUtil.withFragment(this@SwipeDetailItemFragment).load(CacheKeyGlideUrl(this@SwipeDetailItemFragment.cover))
                    .override(DensityUtils.dpToPx(125f))
                    .placeholder(R.drawable.swipe_video_cover).error(R.drawable.swipe_video_cover)
                    .into(view.findViewById<RoundImageView>(R.id.girl_img))
            } else {
                // Marks the card's girl as image-only, so analytics and status checks see no
                // playback result.
                this.girl?.let { it.taskResult = CallStatusConfig.imageOnly() }
                view.findViewById<ImageView>(R.id.pause)?.visibility = View.GONE
                view.findViewById<ImageView>(R.id.play)?.visibility = View.GONE
                view.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.connect)?.visibility = View.GONE
                // Loads with the application context, so the request is not bound to this
                // fragment's lifecycle.
                GlideUtil.withContext(AppManager.appContext).load(CacheKeyGlideUrl(url))
                    .placeholder(R.drawable.swipe_video_cover).error(R.drawable.swipe_video_cover)
                    .into(view.findViewById<RoundImageView>(R.id.girl_img))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is nullable, so a bundle without the model key leaves `model` null instead
            // of throwing.
            this@SwipeDetailItemFragment.model = it.getSerializable("model") as SwipeDetialModel?
            this@SwipeDetailItemFragment.parentPosition = it.getInt("parent_position")
            this@SwipeDetailItemFragment.isDetail = it.getBoolean("is_detail")
            this@SwipeDetailItemFragment.cover = it.getString("cover")
        }
    }

    //显示
    @Subscribe(tags = [Tag("SWIPE_APPEARD_POSITION")], thread = EventThread.MAIN_THREAD)
    fun onShow(position: String) {
        // The position arrives as a string and is parsed with `toInt`, which throws on non-numeric
        // text. For example, event "3" on the card with `parentPosition` 3 resumes its video and
        // logs the player view; on other cards it does nothing.
        if (!isDetail && resumed) {
            //如果是视频，appeard时播放视频
            if (position.toInt() == parentPosition) {
                model?.let {
                    if (it.isVideo) {
                        LogUtil.logInfo(tag, "onShow")
                        this.resumeVideo()
                    }
                }
            }
            if (position.toInt() == parentPosition) {
                // This runs for image cards too, since it does not check `isVideo`.
                model?.let { swipe -> swipe.girl?.let { girl -> SensorsLogTracker.logPlayerNew(girl, source) } }
            }
        }
    }

    //消失
    @Subscribe(tags = [Tag("SWIPE_DISAPPEARD_POSITION")], thread = EventThread.MAIN_THREAD)
    fun onDisappeard(position: String) {
        if (!isDetail && resumed) {
            // Pauses the shared player only when the disappearing position is this card's, so
            // other cards leaving the screen do not stop it.
            if (position.toInt() == parentPosition) {
                model?.let {
                    if (it.isVideo) {
                        sharedVideoPlayer?.onVideoPause()
                    }
                }
            }
        }
    }

    //视频暂停、播放显示
    @Subscribe(tags = [Tag("SWIPE_VIDEO_PLAY_CONTAINER_CLICK")], thread = EventThread.MAIN_THREAD)
    fun videoContrl(position: String) {
        // There is no `resumed` or detail check here. The visibility of the play icon serves as
        // the paused flag: visible means paused, so a click resumes the video and hides the icon,
        // and otherwise it pauses the video and shows the icon.
        if (position.toInt() == parentPosition) {
            model?.let {
                if (it.isVideo) {
                    if (view?.findViewById<ImageView>(R.id.play)?.visibility == View.VISIBLE) {
                        sharedVideoPlayer?.onVideoResume()
                        view?.findViewById<ImageView>(R.id.play)?.visibility = View.GONE
                    } else {
                        sharedVideoPlayer?.onVideoPause()
                        view?.findViewById<ImageView>(R.id.play)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    //卡片是否显示
    @Subscribe(tags = [Tag("SWIPE_CARD_FRAGMENT_VISIABLE_CHANGE")], thread = EventThread.MAIN_THREAD)
    fun visiableChange(isVisible: String) {
        if (!isDetail && resumed) {
            // Only the exact string "true" resumes; any other value pauses.
            if (isVisible == "true") {
                LogUtil.logInfo(tag, "visiableChange")
                this.resumeVideo()
            } else {
                pauseVideo()
            }
        }
    }

    //视频播放
    private fun playVideo() {
        LogUtil.logInfo(tag, "videoToPlay")
        // Example: on a non-detail card with `parentPosition` 2 while `SharedIntState.value` is 3,
        // this returns without touching the player.
        if (parentPosition != SharedIntState.value && !isDetail) {
            return
        }
        if (model?.isVideo == true) {
            // Clearing the flag here means a deferred replay is consumed by whichever path reaches
            // `playVideo` first.
            pendingPlay = false

            var lastStartTime = 0L
            // The player is created lazily from this card's context; if the context is null it
            // stays null, and every later safe call is skipped.
            if (sharedVideoPlayer == null) {
                sharedVideoPlayer = context?.let { ctx -> NoLoadWithDoubleUrlVideo(ctx) }
            }
            sharedVideoPlayer?.apply {
                if (!isDetail) {
                    // Non-detail cards clip the player to 20 dp rounded corners; detail cards turn
                    // clipping off, because the shared player may still carry a card's clipping.
                    this.outlineProvider = RoundOutlineProvider(DensityUtils.dpToPx(20f))
                    this.clipToOutline = true
                } else {
                    this.clipToOutline = false
                }
            }

            // Attach player
            playerContainer?.post { attachPlayer() }

            //播放器
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            // The options loop from position 0 with cache-while-playing and are applied to the
            // shared player by `build`, replacing the callbacks of the card that used it before.
            GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setUrl(this.model?.url)
                .setCacheWithPlay(true)
                .setLooping(true)
                .setReleaseWhenLossAudio(true)
                .setPlayPosition(0)
                .setVideoAllCallBack(object : VideoStateCallback() {
                    //播放器出现异常
                    override fun onPlayError(url: String?, vararg objects: Any?) {
                        // On error, shows the connect overlay and the cover again and records the
                        // play error on the girl.
                        super.onPlayError(url, *objects)
                        view?.findViewById<ConstraintLayout>(R.id.connect)?.visibility = View.VISIBLE
                        view?.findViewById<RoundImageView>(R.id.girl_img)?.visibility = View.VISIBLE
                        model?.girl?.taskResult = CallStatusConfig.playError()
                    }

                    //加载结束
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        // Once prepared, hides the connect overlay and records the prepared
                        // status.
                        super.onPrepared(url, *objects)
                        view?.findViewById<ConstraintLayout>(R.id.connect)?.visibility = View.GONE
                        view?.findViewById<RoundImageView>(R.id.girl_img)?.visibility = View.VISIBLE
                        model?.girl?.taskResult = CallStatusConfig.prepared()
                    }

                    //播放结束
                    override fun onAutoComplete(url: String?, vararg objects: Any?) {
                        super.onAutoComplete(url, *objects)
                        view?.findViewById<ConstraintLayout>(R.id.connect)?.visibility = View.GONE
                        AudioPlayer.getInstance().setCompleted(true)
                        model?.girl?.taskResult = CallStatusConfig.completed()
                    }
                })
                .build(sharedVideoPlayer)
            // Reports the player's response time as the time since `lastStartTime`. The lambda
            // reads the captured variable when it is called, so it sees the value set after
            // `startPlayLogic`.
            sharedVideoPlayer?.videoExtendCallBack = object : Callback {
                override fun call() {
                    //播放器响应时长上报
                    view?.findViewById<RoundImageView>(R.id.girl_img)?.visibility = View.GONE
                    val duration = System.currentTimeMillis() - lastStartTime
                    model?.girl?.let { SensorsLogTracker.logLoadSwipeVideo(it, source, duration) }
                }
            }
            cover?.let {
                sharedVideoPlayer?.coverUrlList = arrayListOf(it)
            }
            model?.url?.let {
                sharedVideoPlayer?.playUrlList = arrayListOf(it)
            }
            sharedVideoPlayer?.videoId = 0
            // With no cover, an empty string is passed and the black-corner drawable serves as
            // placeholder and error image.
            sharedVideoPlayer?.loadCover(cover ?: "", R.drawable.black_corner, R.drawable.black_corner)
            sharedVideoPlayer?.startPlayLogic()
            lastStartTime = System.currentTimeMillis()
            view?.findViewById<ImageView>(R.id.play)?.visibility = View.GONE
        }
    }

    private fun attachPlayer() {
        // A view can have only one parent, so the player is removed from its current container
        // before `addView`; otherwise Android throws `IllegalStateException`.
        val playParentViewGroup = sharedVideoPlayer?.parent as? ViewGroup
        LogUtil.logInfo(
            tag,
            "videoToPlay playParentViewGroup:${playParentViewGroup?.hashCode()} " +
                "fl_player_layout:${playerContainer?.hashCode()} " +
                "parentPosition:$parentPosition",
        )
        playParentViewGroup?.removeView(sharedVideoPlayer)

        playerContainer?.run {
            addView(sharedVideoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun reattachPlayer() {
        val playParentViewGroup = sharedVideoPlayer?.parent as? ViewGroup
        LogUtil.logInfo(
            tag,
            "videoToResume playParentViewGroup:${playParentViewGroup?.hashCode()} " +
                "fl_player_layout:${playerContainer?.hashCode()} " +
                "parentPosition:$parentPosition",
        )

        // Moves the player only when it already has a parent whose hash code differs from this
        // card's container. A player with no parent is not added here.
        if (playParentViewGroup != null && playParentViewGroup.hashCode() != playerContainer?.hashCode()) {
            // Only do detach-attach when the new container is different from the current container
            playParentViewGroup.removeView(sharedVideoPlayer)
            playerContainer?.addView(sharedVideoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun pauseVideo() {
        LogUtil.logInfo(tag, "videoToPause")
        sharedVideoPlayer?.onVideoPause()
    }

    private fun resumeVideo() {
        LogUtil.logInfo(tag, "videoToResume parentPosition:$parentPosition")
        // This mirrors the lifecycle gate of the bus handlers, because `onShow` and
        // `visiableChange` already check `resumed` but `onResume` calls this directly.
        if (!resumed) {
            return
        }
        if (parentPosition != SharedIntState.value && !isDetail) {
            return
        }

        if (model?.isVideo == true) {
            val interval = System.currentTimeMillis() - lastResumeTime
            LogUtil.logInfo(tag, "videoToResume interval:$interval")
            // Example: `onResume` at 5000 ms followed by `onShow` at 5400 ms gives an interval of
            // 400, so the second call returns early.
            if (interval < 1000) {
                return
            }
            lastResumeTime = System.currentTimeMillis()

            // Hides the cover so the resumed video shows through; `playVideo` hides it later, in
            // its extend callback.
            view?.findViewById<RoundImageView>(R.id.girl_img)?.visibility = View.GONE

            val currentPlayVideoUrl = sharedVideoPlayer?.currentPlayUrl
            val curVideoUrl = model?.url
            // A full restart is needed when the player holds no URL, holds another card's URL, or
            // a replay was deferred while paused. Otherwise the current stream is resumed in
            // place.
            if (currentPlayVideoUrl == null || currentPlayVideoUrl != curVideoUrl || pendingPlay) {
                playVideo()
                return
            }

            // Reattach player
            playerContainer?.post { reattachPlayer() }
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            if (!isDetail) {
                sharedVideoPlayer?.outlineProvider = RoundOutlineProvider(DensityUtils.dpToPx(20f))
                sharedVideoPlayer?.clipToOutline = true
            } else {
                sharedVideoPlayer?.clipToOutline = false
            }
            sharedVideoPlayer?.onVideoResume()
            // Restarts the shared audio player only if it is not already playing.
            if (!AudioPlayer.getInstance().isPlaying) {
                AudioPlayer.getInstance().start()
            }
            view?.findViewById<ImageView>(R.id.play)?.visibility = View.GONE
        }
    }

    override fun onPause() {
        // The flag is cleared first, so events handled during the pause no longer pass the
        // `resumed` checks.
        resumed = false
        super.onPause()
        this.pauseVideo()
    }

    override fun onResume() {
        resumed = true
        super.onResume()
        this.resumeVideo()
    }

    override fun onDestroyView() {
        // The shared player holds the screen it was made on: when that screen goes away, the card
        // whose container holds it releases it, and the next video card makes a new one.
        val leaving = activity?.let { it.isFinishing || it.isChangingConfigurations } == true
        // The identity check ensures only the card whose container currently holds the player
        // releases it; other cards' views leave it untouched.
        if (leaving && sharedVideoPlayer?.parent === playerContainer) {
            playerContainer?.removeView(sharedVideoPlayer)
            sharedVideoPlayer?.release()
            sharedVideoPlayer = null
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(tags = [Tag("SWIPE_CARD2_REPLAY")], thread = EventThread.MAIN_THREAD)
    fun VideoCallPopDismiss(arg: String) {
        // While resumed, the card replays at once, subject to the position check in `playVideo`;
        // otherwise the request waits for `resumeVideo` to see `pendingPlay`.
        if (this.resumed) {
            this.playVideo()
        } else {
            // 未 resume，标记待播放
            pendingPlay = true
        }
    }

    /**
     * Sent as the source with every analytics event from this card.
     */
    val source = "swipe_new"

    companion object {
        /**
         * One player instance is shared by every card of this class and moved between their
         * containers, so a card must re-check its URL and parent before reusing it. It is released
         * with the view of the card that holds it when its screen goes away.
         */
        private var sharedVideoPlayer: NoLoadWithDoubleUrlVideo? = null

        /**
         * The bundle keys must match the ones `onCreate` reads; the cover may be null.
         */
        fun newInstance(model: SwipeDetialModel, parentPosition: Int, isDetail: Boolean, cover: String?): SwipeDetailItemFragment {
            val args = Bundle()
            args.putSerializable("model", model)
            args.putInt("parent_position", parentPosition)
            args.putBoolean("is_detail", isDetail)
            args.putString("cover", cover)
            val fragment = SwipeDetailItemFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
