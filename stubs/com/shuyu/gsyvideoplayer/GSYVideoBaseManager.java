// Stand-in for GSYVideoPlayer (not served here): players keep play state, run progress and callbacks; no media is decoded or shown.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

/** Owns one engine at a time and relays its events to the player view that asked for it. */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    public static final int BUFFER_TIME_OUT_ERROR = -192;

    protected Context context;
    protected IPlayerManager playerManager;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;
    protected String playTag = "";
    protected int playPosition = -22;
    protected boolean needMute;
    protected int timeOut = -1;
    protected boolean needTimeOutOther;
    private final Runnable timeOutRunnable = () -> {
        if (listener() != null) listener().onError(BUFFER_TIME_OUT_ERROR, BUFFER_TIME_OUT_ERROR);
    };

    protected void init() {}

    protected IPlayerManager createPlayerManager() { return PlayerFactory.getPlayManager(); }

    public void initContext(Context context) { this.context = context.getApplicationContext(); }

    @Override public GSYMediaPlayerListener listener() { return listener == null ? null : listener.get(); }
    @Override public GSYMediaPlayerListener lastListener() { return lastListener == null ? null : lastListener.get(); }
    @Override public void setListener(GSYMediaPlayerListener l) { listener = l == null ? null : new WeakReference<>(l); }
    @Override public void setLastListener(GSYMediaPlayerListener l) { lastListener = l == null ? null : new WeakReference<>(l); }
    @Override public String getPlayTag() { return playTag; }
    @Override public void setPlayTag(String playTag) { this.playTag = playTag; }
    @Override public int getPlayPosition() { return playPosition; }
    @Override public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }

    /** A prepare that has not finished after timeOut ms reports BUFFER_TIME_OUT_ERROR. */
    public void setTimeOut(int timeOut, boolean needTimeOutOther) {
        this.timeOut = timeOut;
        this.needTimeOutOther = needTimeOutOther;
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        playerManager = createPlayerManager();
        playerManager.setNeedMute(needMute);
        if (timeOut > 0) mainHandler.postDelayed(timeOutRunnable, timeOut);
        final IPlayerManager engine = playerManager;
        playerManager.initVideoPlayer(context, url, loop, new GSYMediaPlayerListener() {
            private GSYMediaPlayerListener target() { return engine == playerManager ? listener() : null; }
            @Override public void onPrepared() { mainHandler.removeCallbacks(timeOutRunnable); if (target() != null) target().onPrepared(); }
            @Override public void onAutoCompletion() { if (target() != null) target().onAutoCompletion(); }
            @Override public void onCompletion() { if (target() != null) target().onCompletion(); }
            @Override public void onBufferingUpdate(int percent) { if (target() != null) target().onBufferingUpdate(percent); }
            @Override public void onSeekComplete() { if (target() != null) target().onSeekComplete(); }
            @Override public void onError(int what, int extra) { mainHandler.removeCallbacks(timeOutRunnable); if (target() != null) target().onError(what, extra); }
            @Override public void onInfo(int what, int extra) { if (target() != null) target().onInfo(what, extra); }
            @Override public void onVideoSizeChanged() { if (target() != null) target().onVideoSizeChanged(); }
            @Override public void onBackFullscreen() {}
            @Override public void onVideoPause() {}
            @Override public void onVideoResume() {}
            @Override public void onVideoResume(boolean seek) {}
        });
    }

    @Override
    public void releaseMediaPlayer() {
        mainHandler.removeCallbacks(timeOutRunnable);
        if (playerManager != null) playerManager.release();
        playerManager = null;
    }

    @Override public void start() { if (playerManager != null) playerManager.start(); }
    @Override public void stop() { if (playerManager != null) playerManager.stop(); }
    @Override public void pause() { if (playerManager != null) playerManager.pause(); }
    @Override public void seekTo(long time) { if (playerManager != null) playerManager.seekTo(time); }
    @Override public long getCurrentPosition() { return playerManager == null ? 0 : playerManager.getCurrentPosition(); }
    @Override public long getDuration() { return playerManager == null ? 0 : playerManager.getDuration(); }
    @Override public boolean isPlaying() { return playerManager != null && playerManager.isPlaying(); }

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (playerManager != null) playerManager.setNeedMute(needMute);
    }

    @Override public boolean isNeedMute() { return needMute; }
}
