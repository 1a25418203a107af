package video

import android.app.Activity
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * The video player shared by the guide pages: playback goes on when a guide page comes to the
 * front (attach) and the player is let go once the guide hands over to the home page (release).
 */
object GuideVideoPlayer {
    @JvmStatic
    fun attach(activity: Activity) {
        if (!activity.isFinishing) GSYVideoManager.onResume()
    }

    @JvmStatic
    fun release() = GSYVideoManager.releaseAllVideos()
}
