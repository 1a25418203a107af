/*
 * Extends the GSY standard player so it can start from a page link instead of a ready video URL,
 * and keeps nearly all controls hidden. When prepareVideo finds no URL, it requests the detail for
 * mLink on an IO thread and takes video_url from the reply on the main thread. It then passes that
 * URL to CacheManager and calls the base prepareVideo through startPlayback. A cover image loaded
 * by loadCoverImage stays on screen until the first frame renders, because setViewShowState
 * refuses to hide it. The detach and attach hooks share the detail request's Disposable, so a
 * request cut off by detaching is sent again on reattach.
 */
package com.example.cache

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.config.CacheKeyGlideUrl
import com.example.config.AppHolder
import com.example.config.ToastUtil
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.model.DetailRequest
import com.example.config.model.VideoDetailModel
import app.network.ApiManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NoLoadWithLinkVideo : StandardGSYVideoPlayer {

    /**
     * Bound to the thumbImage view in init; loadCoverImage dereferences it with !!, so it must not
     * run before init.
     */
    var mCoverImage: ImageView? = null
    /**
     * Saved so startWindowFullscreen can reload the same cover into the fullscreen copy; that call
     * throws if loadCoverImage was never called.
     */
    var mCoverOriginUrl: String? = null
    internal var mDefaultRes = 0

    var mLink: String? = null

    private var errorRes = 0

    /**
     * Read only by changeUiToPlayingShow, which hides the bottom bar and start button while it is
     * false; changeUiToNormal resets it to false.
     */
    protected var byStartedClick = false

    private var pageName: String? = null

    private var parameter: String? = null

    /**
     * Handle of the detail request, set in onSubscribe and read by the attach and detach hooks to
     * decide whether to retry.
     */
    private var detailDisposable: Disposable? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    fun setParameter(parameter: String) {
        this.parameter = parameter
    }

    /**
     * Glide decodes the frame at 1,000,000 microseconds, one second in, when the URL is a video,
     * centres it inside the view and crossfades over the placeholder; the resource ids are kept
     * for the fullscreen copy.
     */
    fun loadCoverImage(url: String, placeholderRes: Int, errorRes: Int) {
        mCoverOriginUrl = url
        this.mDefaultRes = placeholderRes
        this.errorRes = errorRes
        GlideUtil.getRequestManager(AppHolder.getAppContext())
            .load(CacheKeyGlideUrl(url))
            .apply(
                RequestOptions()
                    .frame(1000000)
                    .centerInside()
                    .error(errorRes)
                    .placeholder(placeholderRes)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(mCoverImage!!)
    }

    /**
     * Calls the base prepareVideo directly, skipping this class's override, which would check mUrl
     * again and could repeat the detail request.
     */
    fun startPlayback() {
        super.prepareVideo()
    }

    override fun getLayoutId(): Int {
        return R.layout.no_load_video_layout_cover
    }

    override fun init(context: Context) {
        super.init(context)
        mCoverImage = findViewById<View>(R.id.thumbImage) as ImageView
        // The same image is handed to the base class, so its cover handling works on this view.
        mThumbImageView = mCoverImage
        // The cover layout is shown only in states where no frame is drawn: -1, normal or error.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.visibility = VISIBLE
        }
    }

    override fun prepareVideo() {
        LogUtil.logDebug("url", "" + mUrl)
        // A null mUrl means only a link is known, so the link must be resolved to a video address
        // first.
        if (mUrl == null) {
            // 视频地址为空时，通过链接请求详情获取视频地址
            ToastUtil.instance.showDebug("no")
            if (mLink == null) {
                // An empty, non-null URL also stops onAttachedToWindow from retrying, since it
                // retries only while mUrl is null.
                mUrl = ""
                reportError()
            } else {

                // The request runs on the IO scheduler, and its callbacks run on the main thread,
                // where the player's views may be touched.
                ApiManager.api.getInsDetail(mLink!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<DetailRequest> {
                        override fun onSubscribe(d: Disposable) {
                            detailDisposable = d
                        }

                        override fun onNext(detailRequest: DetailRequest) {
                            try {
                                // If the reply has no media, or the media is not a video, nothing
                                // further happens: no error is reported and the player keeps its
                                // current state.
                                if (detailRequest.graphql.shortcode_media != null) {
                                    val videoAndImageModel: VideoDetailModel =
                                        detailRequest.graphql.shortcode_media as VideoDetailModel
                                    if (videoAndImageModel.isIs_video) {
                                        //视频
                                        //设置mp4视频链接到播放器
                                        mUrl = videoAndImageModel.video_url
                                        // Both fields get the address, so base-class code reading
                                        // either one sees the resolved URL.
                                        mOriginUrl = videoAndImageModel.video_url

                                        // The link is passed along with the URL to the cache
                                        // manager; the two trailing arguments are null.
                                        CacheManager.getInstance().cacheVideo(
                                            AppHolder.getAppContext(), mUrl, mLink, null, null)
                                        //启动播放器
                                        startPlayback()
                                    }
                                }
                            } catch (e: Exception) {
                                LogUtil.logErrorThrowable("videoError:", "onNext: ", e)
                                // Any exception while handling the reply, such as a null graphql,
                                // is turned into a player error.
                                reportError()
                            }
                        }

                        override fun onError(e: Throwable) {
                            LogUtil.logErrorThrowable("videoError:", "onError: ", e)
                            reportError()
                        }

                        override fun onComplete() {}
                    })
            }
        } else {
            ToastUtil.instance.showDebug("Nice")
            LogUtil.logDebug("video_url", mUrl)
            // With a URL already known, no network request is made and playback starts at once.
            startPlayback()
        }
    }

    fun reportError() {
        // Whatever the cause, the base onError always receives the same two codes, 30 and 30,
        // which leads to changeUiToError below.
        super.onError(30, 30)
    }

    override fun onSurfaceUpdated(surface: Surface?) {
        //第一帧render回调，此时应该隐藏封面
        super.onSurfaceUpdated(surface)
        // The cover is hidden by direct assignment because setViewShowState below ignores any
        // attempt to hide the thumb layout.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.visibility == VISIBLE) {
            mThumbImageViewLayout.visibility = INVISIBLE
        }
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        setViewShowState(mBottomProgressBar, GONE)
    }

    /**
     * Every control is hidden, so the idle player shows only the cover; resetting byStartedClick
     * makes the next playing state hide the controls again.
     */
    override fun changeUiToNormal() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        byStartedClick = false
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mTopContainer, GONE)
        // The start button was made INVISIBLE above; this later call wins and leaves it GONE.
        setViewShowState(mStartButton, GONE)
    }

    override fun changeUiToPreparingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    override fun changeUiToPrepareingClear() {
        LogUtil.logDebug(TAG, "changeUiToPrepareingClear")
        super.changeUiToPrepareingClear()
    }

    override fun changeUiToPlayingShow() {
        LogUtil.logDebug(TAG, "changeUiToPlayingShow: ")
        super.changeUiToPlayingShow()
        setViewShowState(mTopContainer, GONE)
        setViewShowState(mBottomProgressBar, GONE)
        // Controls that the base method just showed are hidden again unless byStartedClick is
        // true.
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE)
            setViewShowState(mStartButton, INVISIBLE)
        }
    }

    override fun changeUiToPlayingClear() {
        LogUtil.logDebug(TAG, "changeUiToPlayingClear")
        super.changeUiToPlayingClear()
    }

    /**
     * Pausing shows no controls at all, so only the current frame stays visible.
     */
    override fun changeUiToPauseShow() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
        setViewShowState(mStartButton, GONE)
    }

    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
    }

    override fun changeUiToPlayingBufferingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
    }

    override fun changeUiToCompleteShow() {
        LogUtil.logDebug(TAG, "changeUiToCompleteShow")
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    override fun changeUiToCompleteClear() {
        LogUtil.logDebug(TAG, "changeUitoCompleteClear")
        super.changeUiToCompleteClear()
    }

    /**
     * The error state shows no controls; the cover stays because the thumb layout cannot be hidden
     * through setViewShowState.
     */
    override fun changeUiToError() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    override fun changeUiToClear() {
        LogUtil.logDebug(TAG, "changeUiToClear")
        super.changeUiToClear()
    }

    /**
     * Taps no longer toggle the controls; each tap hides them again.
     */
    override fun onClickUiToggle(e: MotionEvent?) {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mTopContainer, GONE)
        setViewShowState(mStartButton, GONE)
    }

    override fun showSmallVideo(
        size: Point,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val player = super.showSmallVideo(size, actionBar, statusBar)
        // The cast throws ClassCastException if the base returns another player type; the small
        // window's start button is hidden and its reference dropped.
        val smallVideo = player as NoLoadWithLinkVideo
        smallVideo.mStartButton.visibility = GONE
        smallVideo.mStartButton = null
        return smallVideo
    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // Base-class calls that would set the cover layout INVISIBLE or GONE are dropped, so only
        // init and onSurfaceUpdated, which assign visibility directly, can change it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun onVideoPause() {
        LogUtil.logDebug(TAG, "onVideoPause: ")
        super.onVideoPause()
    }

    override fun onVideoResume(seek: Boolean) {
        LogUtil.logDebug(TAG, "onVideoResume: ")
        super.onVideoResume(seek)
    }

    override fun startWindowFullscreen(
        context: Context,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val player = super.startWindowFullscreen(context, actionBar, statusBar)
        val fullscreenVideo = player as NoLoadWithLinkVideo
        // The fullscreen player is a separate instance, so the cover is loaded into it again with
        // the saved URL and resource ids.
        fullscreenVideo.loadCoverImage(mCoverOriginUrl!!, mDefaultRes, errorRes)
        return player
    }

    override fun startAfterPrepared() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        mPauseBeforePrepared = false
        super.startAfterPrepared()
        // After the base method runs, the controls it may have shown are hidden again.
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
    }

    /**
     * Overridden with an empty body so a double tap does nothing.
     */
    override fun touchDoubleUp(e: MotionEvent) {
        //不需要双击功能
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a request still running is cancelled, so onAttachedToWindow starts it again; a
        // finished one is forgotten and not repeated.
        detailDisposable?.let { if (it.isDisposed) detailDisposable = null else it.dispose() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Retries only when the last request was cut off by detaching and no URL has been set
        // since; the reference is cleared first so the new request stores its own handle.
        if (detailDisposable?.isDisposed == true && mUrl == null) {
            detailDisposable = null
            prepareVideo()
        }
    }

    companion object {
        private const val TAG = "NOLoadVideo"
    }
}
