// Stand-in for GSYVideoPlayer's Exo2 engine (not served here): a clock-driven player that keeps
// position, play/pause state and mute; it decodes nothing and cannot know a clip's length (0).
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean prepared, playing, needMute;
    private long position, startedAt;
    private float speed = 1f;

    @Override
    public void initVideoPlayer(Context context, String url, boolean looping, GSYMediaPlayerListener listener) {
        main.post(() -> {
            if (TextUtils.isEmpty(url)) {
                if (listener != null) listener.onError(-1, -1);
                return;
            }
            prepared = true;
            if (listener != null) listener.onPrepared();
        });
    }

    @Override public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override public void stop() { pause(); }

    @Override public void release() {
        main.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        position = 0;
    }

    @Override public void seekTo(long time) {
        position = Math.max(0, time);
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override public long getCurrentPosition() {
        return playing ? position + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed) : position;
    }

    @Override public long getDuration() { return 0; }

    @Override public boolean isPlaying() { return playing; }

    @Override public void setNeedMute(boolean needMute) { this.needMute = needMute; }

    @Override public void setSpeed(float speed, boolean soundTouch) {
        position = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
    }
}
