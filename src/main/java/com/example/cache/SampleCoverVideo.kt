/*
 * A video player view built on the GSY standard player that shows a Glide-loaded cover and can
 * find its video URL from a link when none is set. prepareVideo prepares a set mUrl directly. When
 * mUrl is empty and link is set, it fetches a detail record off the main thread, takes video_url,
 * asks CacheManager to cache it and then calls the base prepare. Failures go to onPlayError, and
 * each link that was tried is recorded in playedMap. The UI-state overrides keep the bottom
 * controls hidden unless a tap set byStartedClick. The cover layer is filtered out of hide
 * requests, so onSurfaceUpdated hides it directly.
 */
package com.example.cache

import android.content.Context
import android.graphics.Point
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.model.DetailRequest
import com.example.config.model.VideoDetailModel
import app.network.ApiManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class SampleCoverVideo : StandardGSYVideoPlayer {
    var mCoverImage: ImageView? = null
    var loading: ProgressBar? = null

    /**
     * These three are kept so startWindowFullscreen can load the same cover on the fullscreen
     * copy.
     */
    var mCoverOriginUrl: String? = null
    internal var mDefaultRes = 0
    var mFailedRes = 0
    /**
     * Used to request the detail record when mUrl is empty, and as the key into playedMap.
     */
    private var link: String? = null
    var pageName: String? = null
    /**
     * Each key is set to true by markPlayed, or after a detail fetch for that link ends; the shown
     * code never removes entries.
     */
    private val playedMap = ArrayMap<String, Boolean>()
    /**
     * Held so onDetachedFromWindow can cancel a pending detail request.
     */
    private var detailDisposable: Disposable? = null

    /**
     * Set true by a tap and reset in changeUiToNormal. While false, the playing states hide the
     * bottom container and start button.
     */
    protected var byStartedClick = false

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    fun setLink(link: String?) {
        this.link = link
    }

    override fun getLayoutId(): Int {
        return R.layout.video_layout_cover
    }

    override fun init(context: Context) {
        super.init(context)
        mCoverImage = findViewById<View>(R.id.thumbImage) as ImageView
        loading = findViewById<View>(R.id.loading) as ProgressBar
        // The base player's thumbnail handling then works on this cover view.
        mThumbImageView=mCoverImage
        val state= mCurrentState
        // 仅在这些状态下显示封面层
        if(state==CURRENT_STATE_NORMAL||state==-1||state==CURRENT_STATE_ERROR){
            mThumbImageViewLayout?.visibility=VISIBLE
        }

    }

    /**
     * frame(1000000) asks Glide for the frame at one second (the value is in microseconds) when
     * the URL is a video. RGB_565 uses 2 bytes per pixel instead of 4.
     */
    open fun loadCover(url: String, defaultRes: Int, errorRes: Int) {
        mCoverOriginUrl = url
        this.mDefaultRes = defaultRes
        this.mFailedRes = errorRes
        GlideUtil.getRequestManager(AppManager.instance.appContext)
            .load(CacheKeyGlideUrl(url)).apply(
                RequestOptions().frame(1000000).centerInside().error(errorRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(defaultRes)
            )
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(mCoverImage!!)
    }

    open fun prepare() {
        prepareVideo()
    }

    /**
     * Setting mUrl first makes prepareVideo take its direct branch instead of fetching by link.
     */
    fun playUrl(videoUrl: String) {
        mUrl = videoUrl
        prepare()
    }


    fun markPlayed(key: String?) {
        if (key != null) {
            playedMap[key] = true
        }
    }

    /**
     * With no link this returns true. With link "a" it returns false until "a" has been marked.
     */
    fun isPlayed(): Boolean {
        if (link !== null) {

            return playedMap[link!!] ?: false
        }
        return true
    }

    /**
     * Both this and prepareVideoDirect call the base prepareVideo and skip this class's override,
     * which would otherwise re-enter the URL check.
     */
    open fun prepareVideoBase() {
        super.prepareVideo()
    }

    open fun prepareVideoDirect() {
        super.prepareVideo()
    }

    /**
     * Runs once frames reach the surface. The visibility is set directly because setViewShowState
     * ignores hide requests for this layout.
     */
    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.visibility == View.VISIBLE) {
            mThumbImageViewLayout.visibility = View.INVISIBLE
        }
    }

    override fun prepareVideo() {
        LogUtil.logDebug("url", mUrl + "")
        // An empty URL means the stream must be resolved from link. With no link there is nothing
        // to resolve, so playback fails at once.
        if (mUrl.isEmpty()) {
            ToastUtil.instance.showDebug("no")
            if (link == null) {
                onPlayError()
            } else {

                ApiManager.api.getInsDetail(link!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<DetailRequest> {
                        override fun onSubscribe(d: Disposable) {
                            detailDisposable = d
                        }

                        override fun onNext(detailRequest: DetailRequest) {
                            try {
                                if (detailRequest.graphql.shortcode_media != null) {
                                    // If the object is not a VideoDetailModel the cast throws, and
                                    // the catch below turns that into onPlayError.
                                    val model = detailRequest.graphql.shortcode_media as VideoDetailModel
                                    if (model.isIs_video) {
                                        mUrl = model.video_url
                                        // mOriginUrl is set as well as mUrl, so both hold the
                                        // resolved stream.
                                        mOriginUrl =model.video_url
                                        CacheManager.getInstance().cacheVideo(
                                            AppManager.instance.appContext, mUrl, link, null,
                                            null
                                        )
                                        // mUrl is no longer empty here, but the base prepare is
                                        // called directly so the check does not run again.
                                        prepareVideoBase()
                                    } else {
                                        onPlayError()
                                    }
                                } else {
                                    onPlayError()
                                }
                            } catch (e: Exception) {
                                LogUtil.logErrorThrowable(TAG, "onNext: ", e)
                                onPlayError()
                            }
                            // The link is recorded whether the fetch gave a video, a non-video or
                            // an exception.
                            playedMap[link!!] = true
                        }

                        override fun onError(e: Throwable) {
                            // A failed request is marked played too, and like the null-link case
                            // it calls onPlayError.
                            playedMap[link!!] = true
                            onPlayError()
                        }

                        override fun onComplete() {

                        }
                    })
            }
        } else {
            ToastUtil.instance.showDebug("Nice")
            LogUtil.logDebug("video_url",mUrl)
            prepareVideoBase()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling the request keeps a late response from preparing playback on a view that has
        // left the window.
        detailDisposable?.dispose()
        detailDisposable = null
        super.onDetachedFromWindow()
    }

    override fun onClickUiToggle(e: MotionEvent?) {
        LogUtil.logDebug(TAG, "onClickUiToggle: ")
        // When fullscreen is locked, a tap only shows the lock button and the base toggle is
        // skipped.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, View.VISIBLE)
            return
        }
        // Recording the tap lets the later playing states leave the controls that the toggle
        // shows.
        byStartedClick = true
        super.onClickUiToggle(e)
        setViewShowState(mBottomProgressBar, View.GONE)

    }

    override fun onVideoPause() {
        LogUtil.logDebug(TAG, "onVideoPause: ")
        super.onVideoPause()
    }

    override fun startAfterPrepared() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        // Clears any pause requested before preparation. Once the base start runs, the controls
        // are hidden so playback begins without them.
        mPauseBeforePrepared = false
        super.startAfterPrepared()
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
    }

    override fun changeUiToNormal() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        super.changeUiToNormal()
        // Back at the idle state the tap flag resets and the cover is shown again.
        byStartedClick = false
        setViewShowState(mThumbImageView, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mBottomProgressBar, View.GONE)
    }

    override fun changeUiToPlayingBufferingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        super.changeUiToPlayingBufferingShow()
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
        // Controls shown by a tap stay visible; otherwise buffering keeps them hidden.
        if(!byStartedClick){
            setViewShowState(mBottomContainer, View.INVISIBLE)
            setViewShowState(mStartButton, View.INVISIBLE)
        }
    }

    override fun changeUiToPlayingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        super.changeUiToPlayingShow()
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mBottomProgressBar, View.GONE)
        // Same rule as buffering: only an untapped playback hides the bottom container and start
        // button.
        if(!byStartedClick){
            setViewShowState(mBottomContainer, View.INVISIBLE)
            setViewShowState(mStartButton, View.INVISIBLE)
        }
    }

    override fun changeUiToPreparingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        super.changeUiToPreparingShow()
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    open fun onPlayError() {
        // Every failure path in this class reports the same fixed pair of codes through the base
        // error handling.
        super.onError(30, 30)
    }

    override fun onVideoResume(seek: Boolean) {
        LogUtil.logDebug(TAG, "onVideoResume: ")
        super.onVideoResume(seek)
    }

    fun resumeOrPrepare() {
        // A paused player resumes where it stopped. Any other state runs prepare, which may fetch
        // by link again when mUrl is empty.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            super.onVideoResume()
        } else {
            prepare()
        }
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        setViewShowState(mBottomProgressBar, View.GONE)
    }

    override fun showSmallVideo(
        size: Point, actionBar: Boolean, statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val player = super.showSmallVideo(size, actionBar, statusBar)
        // The copy's start button is hidden and its reference cleared, so the small window has no
        // start control.
        val sampleCoverVideo = player as SampleCoverVideo
        sampleCoverVideo.mStartButton.visibility = GONE
        sampleCoverVideo.mStartButton = null
        return sampleCoverVideo
    }

    override fun startWindowFullscreen(
        context: Context, actionBar: Boolean, statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val player = super.startWindowFullscreen(context, actionBar, statusBar)
        val sampleCoverVideo = player as SampleCoverVideo
        // mCoverOriginUrl!! throws if loadCover was never called on this player before going
        // fullscreen.
        sampleCoverVideo.loadCover(mCoverOriginUrl!!, mDefaultRes, mFailedRes)
        return player
    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // For example, a GONE request for mThumbImageViewLayout does nothing, while a VISIBLE
        // request passes to the base.
        if (view == mThumbImageViewLayout && visibility != View.VISIBLE) {
            //不受最外层控制显示隐藏
        } else {
            super.setViewShowState(view, visibility)
        }
    }

    companion object {
        private val TAG = "SampleCoverVideo"
    }
}
