/*
 * Full-screen variant of DoubleUrlVideo that keeps the player's controls out of sight. It uses its
 * own layout and overrides the UI state callbacks. In the preparing, buffering, paused, completed
 * and error states, those overrides hide the bottom bar, progress bar, start button and top bar.
 * The URL fallback logic is inherited unchanged. Cover loading also forces the thumbnail layout
 * visible.
 */
package com.example.cache

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DoubleUrlVideoFull : DoubleUrlVideo {

    override fun getLayoutId(): Int {
        return R.layout.video_layout_cover_full
    }

    override fun changeUiToClear() {
        super.changeUiToClear()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
    }

    /**
     * The completed and error states show the same hidden-controls layout, so the view shows no
     * error or replay controls of its own.
     */
    override fun changeUiToCompleteShow() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    override fun changeUiToError() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
    }

    /**
     * Clears byStartedClick, so the next playing state hides the bottom bar and start button
     * again. The start button is set INVISIBLE and then GONE, so it ends up GONE.
     */
    override fun changeUiToNormal() {
        byStartedClick = false
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mTopContainer, GONE)
        setViewShowState(mStartButton, GONE)
    }

    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
    }

    override fun changeUiToPauseShow() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mTopContainer, GONE)
        setViewShowState(mStartButton, GONE)
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
    }

    override fun changeUiToPlayingBufferingShow() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mTopContainer, GONE)
    }

    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
    }

    /**
     * The base playing UI is applied first and then trimmed. The bottom bar and start button stay
     * as the base set them only when playback was started by a click.
     */
    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        setViewShowState(mTopContainer, GONE)
        setViewShowState(mBottomProgressBar, GONE);
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE)
        }
    }

    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
    }

    override fun changeUiToPreparingShow() {
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mProgressBar, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE);
        setViewShowState(mTopContainer, GONE)
    }

    /**
     * The thumbnail layout is made visible after the base load starts, whatever the load's
     * outcome.
     */
    override fun loadCover(url: String, defaultRes: Int, failedRes: Int) {
        super.loadCover(url, defaultRes, failedRes)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    /**
     * The loading indicator is hidden for the lifetime of this view.
     */
    override fun init(context: Context) {
        super.init(context)
        loading?.visibility = View.GONE
    }

    fun showThumbnail() {
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    /**
     * mPauseBeforePrepared is cleared before super runs, so the base start sees it as false. The
     * controls are hidden again afterwards.
     */
    override fun startAfterPrepared() {
        mPauseBeforePrepared = false
        super.startAfterPrepared()
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
    }
}
