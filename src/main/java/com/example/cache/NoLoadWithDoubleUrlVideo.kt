/*
 * Extends the GSY standard player so one video can fall back through a list of play URLs and a
 * list of cover image URLs, while keeping nearly all on-screen controls hidden. prepareVideo picks
 * the URL at playUrlIndex, starts the base player and, in parallel, probes the same URL over HTTP
 * through checkUrl. Errors from either source reach onError, which through retryNextUrl reports
 * the failed URL, moves the index on and prepares again. Once the last URL fails, the index
 * returns to 0 and the error goes to the base player. The cover is loaded by Glide with its own
 * index, which advances after each failed load, and the cover stays visible until a surface update
 * hides it.
 */
package com.example.cache

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.config.CacheKeyGlideUrl
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.AppManager
import com.example.config.ThreadUtils
import com.example.config.ToastUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import app.network.ApiManager

import okhttp3.ResponseBody

class NoLoadWithDoubleUrlVideo : StandardGSYVideoPlayer {

    /**
     * Placeholder and error drawables from the last loadCover call, kept so a delayed cover retry
     * and the fullscreen copy reuse them.
     */
    internal var mDefaultRes: Int= 0
    private var mErrorRes: Int =  0
    /**
     * Found in init; loadCover dereferences it with !!, so init must run before any cover load.
     */
    var mCoverImage: ImageView? = null
    /**
     * Read with !! in startWindowFullscreen, so a null value there throws.
     */
    var mCoverOriginUrl: String? = null
    /**
     * While false, changeUiToPlayingShow hides the bottom container and start button;
     * changeUiToNormal sets it back to false.
     */
    protected var byStartedClick = false

    /**
     * 线路里面
     */
    var playUrlList: ArrayList<String> = arrayListOf()
        set(value) {
            field = value
            // Assigning a new list restarts at its first entry and, if there is one, makes it the
            // current and origin URL at once; an empty list leaves mUrl as it was, and
            // prepareVideo then reports a fatal error.
            playUrlIndex = 0
            if (value.isNotEmpty()) {
                mUrl = value[playUrlIndex]
                mOriginUrl = value[playUrlIndex]
            }
        }
    var coverUrlList: ArrayList<String> = arrayListOf()
        set(value) {
            // Any new cover list starts again from its first entry.
            coverUrlIndex = 0
            field = value
        }
    /**
     * Sent with every reported play URL failure; cover failures are reported only when it is above
     * 0.
     */
    var videoId: Long = 0L

    /**
     * Position in playUrlList, advanced by retryNextUrl and wrapped back to 0 after the last entry
     * fails; coverUrlIndex only grows, once per failed cover load.
     */
    var playUrlIndex: Int = 0
    var coverUrlIndex: Int = 0

    /**
     * Invoked from onSurfaceUpdated when a surface update finds the cover layout visible, right
     * after hiding it.
     */
    var videoExtendCallBack: Callback? = null
    private var pageName: String? = null
    private var parameter: String? = null

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    fun setParameter(parameter: String) {
        this.parameter = parameter
    }

    /**
     * Mirrors mUrl, which follows playUrlIndex once prepareVideo or retryNextUrl has run.
     */
    val currentPlayUrl: String
        get() = mUrl

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun loadCover(url: String,  defaultRes: Int, errorRes: Int) {
        // The image source is the coverUrlList entry at coverUrlIndex, the same index the failure
        // handler advances.
        val coverUrl = if (coverUrlList.isNotEmpty() && coverUrlIndex < coverUrlList.size)
            coverUrlList[coverUrlIndex]
        else ""
        // Stored so the delayed retry and a fullscreen copy load with the same drawables.
        mDefaultRes = defaultRes
        mErrorRes = errorRes
        // frame(1000000) asks Glide for the frame 1,000,000 microseconds, one second, into a video
        // source.
        GlideUtil.getRequestManager(AppManager.getAppContext())
            .load(CacheKeyGlideUrl(coverUrl))
            .apply(RequestOptions().frame(1000000).centerInside().error(errorRes).placeholder(defaultRes))
            .skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirst: Boolean): Boolean {
                    // The range check skips both the report and the retry when the list is empty
                    // or already used up.
                    if (coverUrlList.isNotEmpty() && coverUrlIndex < coverUrlList.size) {
                        if (videoId > 0) ApiManager.reportErrorWithId("resource", videoId, DeviceId.getDeviceId(), "" + coverUrlList[coverUrlIndex], e?.localizedMessage
                            ?: "")
                        // The advance runs 100 ms later on the main thread. Example with two
                        // covers: index 0 fails, so index 1 loads; if that fails too, the index
                        // becomes 2 and no further load starts.
                        ThreadUtils.runOnMainThreadDelayed({ coverUrlIndex++
                            if (coverUrlList.isNotEmpty() && coverUrlIndex < coverUrlList.size)
                                loadCover(coverUrlList[coverUrlIndex], mDefaultRes, mErrorRes)}, 100)
                    }
                    // Returning false lets Glide still apply the error drawable while the next
                    // attempt waits.
                    return false
                }
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirst: Boolean): Boolean {
                // Returning false lets Glide set the drawable on the view itself.
                return false
            }}).into(mCoverImage!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.no_load_video_layout_cover
    }

    protected override fun init(context: Context) {
        super.init(context)
        // The cover view also serves as the base player's thumbnail view, so base thumbnail
        // handling acts on it.
        mCoverImage = findViewById<View>(R.id.thumbImage) as ImageView
        mThumbImageView = mCoverImage
        // The cover layout starts shown when the state is -1, normal or error.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout!!.visibility = View.VISIBLE
        }
    }

    protected override fun setViewShowState(view: View?, visibility: Int) {
        // Requests to hide the cover layout are dropped, so base UI changes can only show it;
        // onSurfaceUpdated hides it by setting visibility directly.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    protected override fun changeUiToClear() {
        super.changeUiToClear()
    }

    protected override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
    }

    protected override fun changeUiToCompleteShow() {
        // Unlike the base, completion keeps every control hidden.
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    protected override fun changeUiToError() {
        // The error state likewise hides all controls and leaves the cover layout as it is.
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    protected override fun changeUiToNormal() {
        LogUtil.logDebug(TAG, "changeUiToNormal: ")
        // Each return to normal clears the start-click flag, so the next playing state hides
        // controls again.
        byStartedClick = false
        setViewShowState(mThumbImageView, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        // The start button is made invisible and then gone; the later call decides.
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mStartButton, View.GONE)
    }

    protected override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
    }

    protected override fun changeUiToPauseShow() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mStartButton, View.GONE)
    }

    protected override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
    }

    protected override fun changeUiToPlayingBufferingShow() {
        LogUtil.logDebug(TAG, "changeUiToPlayingBufferingShow: ")
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    protected override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
    }

    protected override fun changeUiToPlayingShow() {
        LogUtil.logDebug(TAG, "changeUiToPlayingShow: ")
        // The base layout runs first and is then partly overridden; the bottom container and start
        // button keep the base visibility only when byStartedClick is true.
        super.changeUiToPlayingShow()
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mBottomProgressBar, View.GONE)
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, View.INVISIBLE)
            setViewShowState(mStartButton, View.INVISIBLE)
        }
    }

    protected override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
    }

    protected override fun changeUiToPreparingShow() {
        LogUtil.logDebug(TAG, "changeUiToPreparingShow: ")
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mTopContainer, View.GONE)
    }

    protected override fun hideAllWidget() {
        super.hideAllWidget()
        // Adds the bottom progress bar to what the base call hides.
        setViewShowState(mBottomProgressBar, View.GONE)

    }

    /**
     * Public entry to the base start-icon handling for callers outside the player.
     */
    fun clickStart() {
        clickStartIcon()
    }

    protected override fun onClickUiToggle(e: MotionEvent) {
        // A tap keeps all controls hidden instead of toggling them.
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mTopContainer, View.GONE)
        setViewShowState(mStartButton, View.GONE)
    }


    //禁用双击暂停
    protected override fun touchDoubleUp(e: MotionEvent) {
    }


    /**
     * has199 marks that a probe failure started a retry; hasError marks that a player error
     * already did so for this URL; prepareVideo and retryNextUrl clear both when moving to a URL.
     */
    var has199: Boolean = false
    var hasError: Boolean = false

    override fun onError(what: Int, extra: Int) {
        LogUtil.logDebug("onError12:",what.toString())
        // -192 always switches URL and passes -192 on to retryNextUrl.
        if (what == -192 && extra == -192){
            hasError = true
            retryNextUrl( what, extra)
            return
        }
        // -199 comes from checkUrl's probe failing; it is ignored once a player error was handled
        // for this URL, otherwise it switches URL with code -194.
        if (what == -199 && extra == -199){
            if (hasError){
                return
            }
            has199 = true
            retryNextUrl(-194 , -194)
            return
        }

        // Any other code is dropped when the last probe was for a different URL than the one now
        // playing.
        if (httpUrl != mUrl){
            return
        }else{
            // has199 stays set only when a probe failure hit the last URL, since retryNextUrl then
            // does not clear it; the next error is absorbed once. Otherwise only the first such
            // error per URL retries, with -193, and later ones do nothing.
            if (has199){
                has199 = false
                return
            }else{
                if (!hasError){
                    hasError = true
                    retryNextUrl( -193, -193)
                    return
                }
            }
        }
    }


    /**
     * URL last probed by checkUrl, compared with mUrl so results for a URL no longer playing are
     * ignored.
     */
    var httpUrl : String = ""

    private fun checkUrl() {
        // The request runs on an IO thread and reports on the main thread; only failure changes
        // state, becoming a -199 error if mUrl has not moved on meanwhile.
        httpUrl = mUrl
        ApiManager.api.requestUrl(mUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    LogUtil.logDebug("onError12:",e.localizedMessage.toString())
                    ToastUtil.showDebug("check:" + e.localizedMessage)

                    if (httpUrl == mUrl) {
                        triggerError(-199, -199)
                    }


                }

                override fun onNext(responseBody: ResponseBody) {
                    // Success only logs the content length and leaves player state alone.
                    LogUtil.logDebug("onError12:",responseBody.contentLength().toString())
                    ToastUtil.showDebug("check:Success" + responseBody.contentLength())
                }

                override fun onComplete() {}
            })
    }

    override fun onSurfaceUpdated(surface: Surface) {
        super.onSurfaceUpdated(surface)
        // Hides the cover on a surface update while it is visible, so the callback fires once per
        // visible-to-hidden change.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout!!.visibility == View.VISIBLE) {
            mThumbImageViewLayout!!.visibility = View.INVISIBLE
            videoExtendCallBack?.call()
        }

    }

    override fun onVideoPause() {
        LogUtil.logDebug(TAG, "onVideoPause: ")
        super.onVideoPause()
    }

    override fun startAfterPrepared() {
        LogUtil.logDebug(TAG, "startAfterPrepared: ")
        // Cleared before the base call so the base start logic runs with the flag false.
        mPauseBeforePrepared = false
        super.startAfterPrepared()
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
    }

    protected override fun prepareVideo() {
        LogUtil.logDebug("url", "" + mUrl)
        // An empty list skips retrying and goes straight to the base error with code 32.
        if (playUrlList.isEmpty()) {
            ToastUtil.showDebug("no")
            reportFatalError()
            return
        }
        if (playUrlList.size > playUrlIndex) {
            // mUrl is taken from the list and both flags cleared before preparing, so error
            // handling starts fresh for each URL.
            mUrl = playUrlList[playUrlIndex]
            has199 = false
            hasError = false
            ToastUtil.showDebug("Nice" + playUrlIndex)
            LogUtil.logDebug("video_url", mUrl)
            // Base preparation starts before the probe; checkUrl then sets httpUrl to this mUrl so
            // later errors match it.
            prepareVideoDirect()
            checkUrl()
        } else {
            // An index past the end of the list also ends in the fatal error.
            reportFatalError()
        }
    }

    /**
     * Calls the base prepareVideo without the list lookup and probe.
     */
    fun prepareVideoDirect() {
        super.prepareVideo()
    }

    fun replayPrepared() {
        // Runs the full prepareVideo, so the URL at the current index is both prepared and probed.
        prepareVideo()
    }

    private fun retryNextUrl(what: Int, extra: Int) {
        LogUtil.logDebug("onError121:",what.toString())
        // The last URL's failure is not reported. Example with three URLs: failures at 0 and 1 are
        // reported and move to 1 and 2; a failure at 2 resets the index to 0 and calls
        // super.onError with the given code.
        if (playUrlIndex < playUrlList.size &&  playUrlIndex != playUrlList.size - 1) {
            val currentUrl = playUrlList[playUrlIndex]
            reportResourceError(currentUrl, what)
        }
        if (playUrlIndex < playUrlList.size - 1) {
            playUrlIndex++
            mUrl = playUrlList[playUrlIndex]
            has199 = false
            hasError = false
            replayPrepared()
        }else {
            // The reset means the next prepareVideo starts again from the first URL.
            playUrlIndex = 0
            super.onError(what, extra)
        }
    }

    private fun reportResourceError(currentUrl: String, what: Int) {
        ApiManager.reportErrorWithId("resource", videoId, DeviceId.getDeviceId(), "" + currentUrl, "" + what)
    }

    fun reportFatalError() {
        // Calls the base onError directly, so this class's retry rules are skipped.
        super.onError(32, 32)
    }

    fun triggerError(what: Int, extra: Int) {
        // Routes through this class's onError, so the URL retry rules apply.
        onError(what, extra)
    }

    override fun showSmallVideo(size: Point, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        // The cast requires the base to create the small-window player as this same class.
        val noLoadVideo = super.showSmallVideo(size, actionBar, statusBar) as NoLoadWithDoubleUrlVideo
        noLoadVideo.mStartButton.visibility = View.GONE
        noLoadVideo.mStartButton = null
        return noLoadVideo
    }

    override fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val fullScreen = super.startWindowFullscreen(context, actionBar, statusBar) as NoLoadWithDoubleUrlVideo
        // The list is set before the index because the coverUrlList setter resets coverUrlIndex to
        // 0; the reverse order would restart the copy's cover from the first entry.
        fullScreen.coverUrlList = coverUrlList
        fullScreen.coverUrlIndex = coverUrlIndex
        // The copy loads the same cover entry with the stored drawables; a null mCoverOriginUrl
        // throws here.
        fullScreen.loadCover(mCoverOriginUrl!!,mDefaultRes, mErrorRes)
        return fullScreen
    }

    companion object {
        private const val TAG = "NOLoadVideo"
    }
}
