package player;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one shared video/audio playback, on top of GSYVideoManager: mute, start/pause/stop,
 * a completed flag and a switch that keeps start() from playing (e.g. while a call screen owns
 * the audio).
 */
public class AudioPlayer {
    private static AudioPlayer sInstance;

    private final List<VideoOptionModel> options = new ArrayList<>();
    private boolean completed;
    private boolean playEnabled = true;

    public static synchronized AudioPlayer getInstance() {
        if (sInstance == null) sInstance = new AudioPlayer();
        return sInstance;
    }

    public static AudioPlayer instance() {
        return getInstance();
    }

    public static void releaseAllVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    /** Player options (Ijk format/player settings) given to each engine. */
    public void setOptions(List<VideoOptionModel> list) {
        options.clear();
        if (list != null) options.addAll(list);
    }

    public List<VideoOptionModel> getOptions() {
        return options;
    }

    public boolean isPlaying() {
        return GSYVideoManager.instance().isPlaying();
    }

    public void start() {
        if (!playEnabled) return;
        completed = false;
        GSYVideoManager.instance().start();
    }

    public void pause() {
        GSYVideoManager.instance().pause();
    }

    public void stop() {
        GSYVideoManager.instance().stop();
    }

    public void setMute(boolean mute) {
        GSYVideoManager.instance().setNeedMute(mute);
    }

    public void setMuted(boolean muted) {
        setMute(muted);
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setPlayEnabled(boolean enabled) {
        playEnabled = enabled;
        if (!enabled) pause();
    }
}
