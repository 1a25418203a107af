/*
 * Extends the GSY standard player so that it shows a cover frame loaded with Glide and keeps most
 * playback controls hidden in every UI state. loadCover stores the url and resource ids, loads the
 * frame into the thumb image, and then resets to the normal UI. startWindowFullscreen reads those
 * stored values to load the same cover into the fullscreen copy. The setViewShowState override
 * never lets the thumb layout be hidden through it, so onSurfaceUpdated sets that view's
 * visibility directly. byStartedClick is cleared by changeUiToNormal and read by
 * changeUiToPlayingShow.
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
import com.example.config.AppManager
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

class NoLoadVideo : StandardGSYVideoPlayer {
    private var pageName: String? = null
    private var parameter: String? = null
    var mCoverImage: ImageView? = null
    var mCoverOriginUrl: String? = null
    internal var mDefaultRes = 0
    private var mErrorRes = 0
    /**
     * While false, changeUiToPlayingShow keeps the bottom container and start button invisible
     * after super shows them; this class itself only ever assigns false.
     */
    protected var byStartedClick: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    fun setParameter(parameter: String) {
        this.parameter = parameter
    }

    override fun init(context: Context) {
        super.init(context)
        // The same ImageView is handed to the base class as mThumbImageView, so base logic and
        // loadCover draw into one view.
        mCoverImage = findViewById<View>(R.id.thumbImage) as ImageView
        mThumbImageView = mCoverImage

        // The thumb layout is made visible only for state -1, normal or error, so a player that is
        // already playing keeps its video unobscured.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.visibility = VISIBLE
        }
    }

    /**
     * Requires init to have run; mCoverImage!! throws if the view was not found. The stored
     * arguments are what startWindowFullscreen reuses later.
     */
    fun loadCover(url: String, defaultRes: Int, errorRes: Int) {
        mCoverOriginUrl = url
        mDefaultRes = defaultRes
        mErrorRes = errorRes
        // Glide's frame() takes microseconds, so 1000000 grabs the frame at 1 second. These
        // options apply to this load only, so other loads through the same
        // manager keep their own options.
        GlideUtil.getRequestManager(AppManager.appContext)
            .load(CacheKeyGlideUrl(url))
            .apply(
                RequestOptions().frame(1000000).centerInside()
                    .error(errorRes).placeholder(
                        defaultRes
                    )
            ).transition(
            DrawableTransitionOptions.withCrossFade()
        ).into(mCoverImage!!)
        // Runs after the Glide request is queued, so the thumb layout is visible while the
        // placeholder or frame arrives.
        changeUiToNormal()
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        // The base hide pass is followed by removing the bottom progress bar from layout, not just
        // hiding it.
        setViewShowState(mBottomProgressBar,View.GONE)
    }

    override fun setViewShowState(view: View?, visibility: Int) {
        // Any attempt to make the thumb layout invisible or gone through this method is ignored,
        // so every changeUiTo* call leaves the cover showing.
        if (view === mThumbImageViewLayout && visibility != View.VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun getLayoutId(): Int {
        return R.layout.no_load_video_layout_cover
    }

    override fun touchDoubleUp(e: MotionEvent) {
        //不需要双击暂停
    }

    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        // Sets visibility directly because setViewShowState would refuse to hide the thumb layout;
        // once a surface exists the cover steps aside.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.visibility == VISIBLE) {
            mThumbImageViewLayout.visibility = INVISIBLE
        }
    }

    override fun showSmallVideo(
        size: Point,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {

        // The cast throws if the base class returns a player of another type.
        var noLoadVideo = super.showSmallVideo(size, actionBar, statusBar) as NoLoadVideo
        noLoadVideo.mStartButton.visibility = GONE
        // The small window copy's start button is hidden and then dropped, so later
        // setViewShowState calls on that copy receive null for it.
        noLoadVideo.mStartButton = null
        return noLoadVideo
    }
    override fun startWindowFullscreen(
        context: Context,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val gsyVideoPlayer: GSYBaseVideoPlayer =
            super.startWindowFullscreen(context, actionBar, statusBar)
        val fullscreenVideo: NoLoadVideo = gsyVideoPlayer as NoLoadVideo
        // mCoverOriginUrl!! throws if loadCover was never called on this player before going
        // fullscreen.
        fullscreenVideo.loadCover(
            mCoverOriginUrl!!,
            mDefaultRes,
            mErrorRes
        )
        return gsyVideoPlayer
    }


    override fun changeUiToNormal() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        byStartedClick = false
        // Passes through the VISIBLE branch of the override, so the cover is restored; the start
        // button ends GONE because the later call wins.
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mStartButton, View.GONE)
    }

    /**
     * This and the next five overrides only delegate to the base class and add no behaviour.
     */
    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
    }

    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
    }

    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
    }

    override fun changeUiToClear() {
        super.changeUiToClear()
    }

    override fun changeUiToPlayingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        super.changeUiToPlayingShow()
        //隐藏顶部容器的操作
        setViewShowState(mTopContainer, View.GONE)
        //如果用户没有点击start播放按钮，则不能显示底部和播放按钮
        if (!byStartedClick) {
            // INVISIBLE keeps the views' layout space, unlike the GONE used for the top container.
            setViewShowState(mBottomContainer, View.INVISIBLE)
            setViewShowState(mStartButton, View.INVISIBLE)
        }

        setViewShowState(mBottomProgressBar,View.GONE)
    }

    /**
     * Does not call super, so only the views listed here change; the base buffering indicator
     * logic is skipped.
     */
    override fun changeUiToPlayingBufferingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar,View.GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    /**
     * Pausing shows no resume control: the start button ends GONE.
     */
    override fun changeUiToPauseShow() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar,GONE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mStartButton, View.GONE)
    }

    override fun changeUiToCompleteShow() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar,GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    /**
     * Like the other overrides without super, an error shows no retry button or controls.
     */
    override fun changeUiToError() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar,GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    override fun changeUiToPreparingShow() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar,GONE)
        setViewShowState(mTopContainer, View.GONE)

    }

    override fun onVideoResume(seek: Boolean) {
        LogUtil.logDebug(TAG, "onVideoResume: ")
        super.onVideoResume(seek)
    }

    override fun onVideoPause() {
        LogUtil.logDebug(TAG, "onVideoPause: ")
        super.onVideoPause()
    }


    /**
     * A tap never toggles the controls into view; it always hides them.
     */
    override fun onClickUiToggle(e: MotionEvent?) {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mStartButton, View.GONE)
    }

    override fun startAfterPrepared() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        // Cleared before super runs, so the base start logic reads false.
        mPauseBeforePrepared = false
        super.startAfterPrepared()
        //播放器点击了开始播放，更新下UI为播放状态，按钮，底部进度条
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
    }

    override fun prepareVideo() {
        // Concatenating with an empty string turns a null mUrl into the text "null" instead of
        // failing.
        LogUtil.logDebug("url", mUrl + "")

        super.prepareVideo()
    }


    companion object {
        private val TAG = "NOLoadVideo"
    }
}
