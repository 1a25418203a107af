package rc

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * The app's player callback on top of GSY's: the player's own events are passed on to the
 * app-level hooks (start, resume, completion, first frame), which subclasses override.
 */
open class VideoStateCallback : GSYSampleCallBack() {
    override fun onStartPrepared(url: String?, vararg objects: Any?) {
        super.onStartPrepared(url, *objects)
        onStarted(url, *objects)
        onVideoStart(url, *objects)
        onPlayerEvent("startPrepared", url, *objects)
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        // Rendering begins once the player is prepared.
        onRenderStart(url, *objects)
        onPlayerEvent("prepared", url, *objects)
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
        super.onClickResume(url, *objects)
        onResumed(url, *objects)
        onPlayerEvent("resume", url, *objects)
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
        super.onComplete(url, *objects)
        onCompleted(url, *objects)
        onPlayerEvent("complete", url, *objects)
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        super.onAutoComplete(url, *objects)
        onCompleted(url, *objects)
        onPlayerEvent("autoComplete", url, *objects)
    }

    override fun onPlayError(url: String?, vararg objects: Any?) {
        super.onPlayError(url, *objects)
        onPlayerEvent("playError", url, *objects)
    }

    open fun onStarted(url: String?, vararg objects: Any?) {}
    open fun onVideoStart(url: String?, vararg objects: Any?) {}
    open fun onResumed(url: String?, vararg objects: Any?) {}
    open fun onCompleted(url: String?, vararg objects: Any?) {}
    open fun onRenderStart(url: String?, vararg objects: Any?) {}

    /** Every player event by name, for subclasses that handle them in one place. */
    open fun onPlayerEvent(tag: String?, vararg objects: Any?) {
        onPlayEvent(tag, *objects)
        onEvent(tag, *objects)
    }

    open fun onPlayEvent(tag: String?, vararg objects: Any?) {}
    open fun onEvent(eventType: String?, vararg args: Any?) {}
}
