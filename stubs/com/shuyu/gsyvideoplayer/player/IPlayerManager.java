// Stand-in for GSYVideoPlayer (not served here): players keep play state, run progress and callbacks; no media is decoded or shown.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/** A media engine behind GSYVideoBaseManager; reports prepared/completion/error to the listener on the main thread. */
public interface IPlayerManager {
    void initVideoPlayer(Context context, String url, boolean looping, GSYMediaPlayerListener listener);
    void start();
    void pause();
    void stop();
    void release();
    void seekTo(long time);
    long getCurrentPosition();
    long getDuration();
    boolean isPlaying();
    void setNeedMute(boolean needMute);
    void setSpeed(float speed, boolean soundTouch);
}
