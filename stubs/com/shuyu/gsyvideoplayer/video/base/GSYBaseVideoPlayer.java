// Stand-in for GSYVideoPlayer (not served here): players keep play state, run progress and callbacks; no media is decoded or shown.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * A player view: state machine (normal, preparing, playing, buffering, pause, complete, error), the
 * standard widgets looked up by id from getLayoutId(), progress ticks, full-screen and small-window copies.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int FULLSCREEN_ID = 85597;
    private static final int SMALL_ID = 84778;

    protected int mCurrentState = -1;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache, mLooping, mIfCurrentIsFullscreen, mLockCurScreen, mNeedLockFull, mPauseBeforePrepared,
        mChangePosition, mChangeVolume, mBrightness, mIsTouchWiget = true, mRotateViewAuto = true, mLockLand,
        mShowFullAnimation = true, mNeedShowWifiTip = true, mThumbPlay, mReleaseWhenLossAudio = true, mHadPlay;
    protected float mSpeed = 1f;
    protected View mStartButton;
    protected View mThumbImageView;
    protected View mLoadingProgressBar;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected ProgressBar mBottomProgressBar;
    protected SeekBar mProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && mReleaseWhenLossAudio) releaseVideos();
    };
    private Surface surface;
    private GestureDetector gestureDetector;
    private final Runnable progressTask = new Runnable() {
        @Override public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) return;
            long position = getCurrentPositionWhenPlaying(), duration = getDuration();
            int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
            if (mProgressBar != null) mProgressBar.setProgress(percent);
            if (mBottomProgressBar != null) mBottomProgressBar.setProgress(percent);
            if (mGSYVideoProgressListener != null) mGSYVideoProgressListener.onProgress(percent, 0, position, duration);
            if (mCurrentState == CURRENT_STATE_PLAYING) postDelayed(this, 1000);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    private <T extends View> T byName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this);
        mStartButton = byName("start");
        mTitleTextView = byName("title");
        mBackButton = byName("back");
        mFullscreenButton = byName("fullscreen");
        mProgressBar = byName("progress");
        mBottomProgressBar = byName("bottom_progressbar");
        mTopContainer = byName("layout_top");
        mBottomContainer = byName("layout_bottom");
        mThumbImageViewLayout = byName("thumb");
        mLockScreen = byName("lock_screen");
        mLoadingProgressBar = byName("loading");
        mTextureViewContainer = byName("surface_container");
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onSingleTapConfirmed(MotionEvent e) { onClickUiToggle(e); return true; }
            @Override public boolean onDoubleTap(MotionEvent e) { touchDoubleUp(e); return true; }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mIfCurrentIsFullscreen && mIsTouchWiget) touchSurfaceMoveFullLogic(Math.abs(dx), Math.abs(dy));
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    // ---- set-up ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null && title != null) mTitleTextView.setText(title);
        if (mCurrentState == -1 || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR)
            setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Sets the url without touching the player until playback starts (no cache dir or headers here). */
    public boolean setUpLazy(String url, boolean cacheWithPlay, java.io.File cachePath, java.util.Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }
    public void setGSYVideoProgressListener(GSYVideoProgressListener l) { mGSYVideoProgressListener = l; }
    public String getPlayTag() { return mPlayTag; }
    public void setPlayTag(String playTag) { mPlayTag = playTag; }
    public int getPlayPosition() { return mPlayPosition; }
    public void setPlayPosition(int playPosition) { mPlayPosition = playPosition; }
    public boolean isLooping() { return mLooping; }
    public void setLooping(boolean looping) { mLooping = looping; }
    public void setIsTouchWiget(boolean isTouchWiget) { mIsTouchWiget = isTouchWiget; }
    public void setRotateViewAuto(boolean rotateViewAuto) { mRotateViewAuto = rotateViewAuto; }
    public void setLockLand(boolean lockLand) { mLockLand = lockLand; }
    public void setShowFullAnimation(boolean show) { mShowFullAnimation = show; }
    public void setNeedLockFull(boolean needLockFull) { mNeedLockFull = needLockFull; }
    public void setNeedShowWifiTip(boolean need) { mNeedShowWifiTip = need; }
    public void setThumbPlay(boolean thumbPlay) { mThumbPlay = thumbPlay; }
    public void setReleaseWhenLossAudio(boolean release) { mReleaseWhenLossAudio = release; }
    public void setSpeed(float speed) { mSpeed = speed; }
    public int getCurrentState() { return mCurrentState; }
    public ImageView getBackButton() { return mBackButton; }
    public ImageView getFullscreenButton() { return mFullscreenButton; }
    public TextView getTitleTextView() { return mTitleTextView; }
    public View getStartButton() { return mStartButton; }
    public View getThumbImageView() { return mThumbImageView; }
    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    // ---- manager plumbing (overridden by players with their own manager) ----

    protected GSYVideoViewBridge getGSYVideoManager() {
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    protected boolean backFromFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.findViewById(getFullId()) == null) return false;
        GSYMediaPlayerListener last = getGSYVideoManager().lastListener();
        if (last != null) last.onBackFullscreen();
        return true;
    }

    protected void releaseVideos() { GSYVideoManager.releaseAllVideos(); }

    protected int getFullId() { return FULLSCREEN_ID; }

    protected int getSmallId() { return SMALL_ID; }

    // ---- play logic ----

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) previous.onCompletion();
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        manager.prepare(mUrl, null, mLooping, mSpeed, mCache, null, null);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1) startPlayLogic();
        else if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
        else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            onVideoResume(false);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) prepareVideo();
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPlay = true;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        try {
            if (surface == null) surface = new Surface(new SurfaceTexture(0));
            onSurfaceUpdated(surface);
        } catch (RuntimeException ignored) {
        }
    }

    public void onSurfaceUpdated(Surface surface) {}

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        if (mLooping) prepareVideo();
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().releaseMediaPlayer();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
    }

    @Override public void onBufferingUpdate(int percent) {}
    @Override public void onSeekComplete() {}
    @Override public void onInfo(int what, int extra) {}
    @Override public void onVideoSizeChanged() {}

    @Override
    public void onBackFullscreen() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(getFullId());
        if (full != null) content.removeView(full);
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setLastListener(null);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override public void onVideoResume() { onVideoResume(true); }

    @Override
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (getGSYVideoManager().listener() == this) releaseVideos();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
            && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public long getCurrentPositionWhenPlaying() { return isInPlayingState() ? getGSYVideoManager().getCurrentPosition() : 0; }

    public long getDuration() { return getGSYVideoManager().getDuration(); }

    public void seekTo(long position) { getGSYVideoManager().seekTo(position); }

    /** The full-screen copy when one is showing, else the small window, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            View full = activity.findViewById(getFullId());
            if (full instanceof GSYBaseVideoPlayer) return (GSYBaseVideoPlayer) full;
            View small = activity.findViewById(getSmallId());
            if (small instanceof GSYBaseVideoPlayer) return (GSYBaseVideoPlayer) small;
        }
        return this;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(progressTask);
        switch (state) {
            case CURRENT_STATE_NORMAL: changeUiToNormal(); break;
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); post(progressTask); break;
            case CURRENT_STATE_PLAYING_BUFFERING_START: changeUiToPlayingBufferingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); post(progressTask); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
            default: break;
        }
    }

    // ---- full screen and small window ----

    private GSYBaseVideoPlayer copyInto(ViewGroup parent, int id, ViewGroup.LayoutParams lp) {
        View old = parent.findViewById(id);
        if (old != null) parent.removeView(old);
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context) constructor", e);
        }
        copy.setId(id);
        copy.mUrl = mUrl;
        copy.mOriginUrl = mOriginUrl;
        copy.mTitle = mTitle;
        copy.mPlayTag = mPlayTag;
        copy.mPlayPosition = mPlayPosition;
        copy.mLooping = mLooping;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.mGSYVideoProgressListener = mGSYVideoProgressListener;
        parent.addView(copy, lp);
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(copy);
        copy.setStateAndUi(mCurrentState);
        return copy;
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full = copyInto(content, getFullId(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        return full;
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        LayoutParams lp = new LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END);
        GSYBaseVideoPlayer small = copyInto(content, getSmallId(), lp);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, small);
        return small;
    }

    // ---- widgets ----

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        mChangePosition = absDeltaX >= absDeltaY;
        mChangeVolume = !mChangePosition;
        mBrightness = false;
    }

    protected void touchDoubleUp(MotionEvent e) { if (mHadPlay) clickStartIcon(); }

    protected void onClickUiToggle(MotionEvent e) {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (shown) hideAllWidget(); else showWidgets(mStartButton, mTopContainer, mBottomContainer);
    }

    private void showWidgets(View... views) { for (View v : views) setViewShowState(v, VISIBLE); }

    private void hideWidgets(View... views) { for (View v : views) setViewShowState(v, INVISIBLE); }

    protected void hideAllWidget() {
        hideWidgets(mStartButton, mTopContainer, mBottomContainer, mThumbImageViewLayout, mLoadingProgressBar, mLockScreen);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToNormal() {
        showWidgets(mTopContainer, mStartButton, mThumbImageViewLayout);
        hideWidgets(mBottomContainer, mLoadingProgressBar, mBottomProgressBar, mLockScreen);
    }

    protected void changeUiToPreparingShow() {
        showWidgets(mTopContainer, mBottomContainer, mLoadingProgressBar, mThumbImageViewLayout);
        hideWidgets(mStartButton, mBottomProgressBar, mLockScreen);
    }

    protected void changeUiToPlayingShow() {
        showWidgets(mTopContainer, mBottomContainer, mStartButton);
        hideWidgets(mLoadingProgressBar, mThumbImageViewLayout, mBottomProgressBar);
    }

    protected void changeUiToPauseShow() {
        showWidgets(mTopContainer, mBottomContainer, mStartButton);
        hideWidgets(mLoadingProgressBar, mThumbImageViewLayout, mBottomProgressBar);
    }

    protected void changeUiToPlayingBufferingShow() {
        showWidgets(mTopContainer, mBottomContainer, mLoadingProgressBar);
        hideWidgets(mStartButton, mThumbImageViewLayout, mBottomProgressBar);
    }

    protected void changeUiToCompleteShow() {
        showWidgets(mTopContainer, mBottomContainer, mStartButton, mThumbImageViewLayout);
        hideWidgets(mLoadingProgressBar, mBottomProgressBar);
    }

    protected void changeUiToError() {
        showWidgets(mTopContainer, mStartButton);
        hideWidgets(mBottomContainer, mLoadingProgressBar, mThumbImageViewLayout, mBottomProgressBar);
    }

    protected void changeUiToPrepareingClear() {
        hideWidgets(mTopContainer, mBottomContainer, mStartButton, mThumbImageViewLayout, mBottomProgressBar, mLockScreen);
    }

    protected void changeUiToPlayingClear() { changeUiToClear(); setViewShowState(mBottomProgressBar, VISIBLE); }

    protected void changeUiToPauseClear() { changeUiToClear(); setViewShowState(mBottomProgressBar, VISIBLE); }

    protected void changeUiToPlayingBufferingClear() {
        hideWidgets(mTopContainer, mBottomContainer, mStartButton, mThumbImageViewLayout, mLockScreen);
        showWidgets(mLoadingProgressBar, mBottomProgressBar);
    }

    protected void changeUiToClear() {
        hideWidgets(mTopContainer, mBottomContainer, mStartButton, mLoadingProgressBar, mThumbImageViewLayout, mBottomProgressBar, mLockScreen);
    }

    protected void changeUiToCompleteClear() {
        hideWidgets(mTopContainer, mBottomContainer, mLoadingProgressBar, mBottomProgressBar, mLockScreen);
        showWidgets(mStartButton, mThumbImageViewLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
