// Stand-in for GSYVideoPlayer (not served here): players keep play state, run progress and callbacks; no media is decoded or shown.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
