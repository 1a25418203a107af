/*
 * Keeps one GSY video manager per string key, each playing through the Exo2 player. Instances live
 * in a static map; getManager creates an entry on first use, and the static helpers pause, resume,
 * release or leave full screen for one key or every entry.
 */
package app.video

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.example.config.R
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.player.IPlayerManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import java.util.HashMap

class VideoManager : GSYVideoBaseManager() {

    /**
     * Runs the base class's init when each instance is created.
     */
    init {
        init()
    }

    override fun createPlayerManager(): IPlayerManager {
        return Exo2PlayerManager()
    }

    fun setMuted(mutedPlay: Boolean) {
        setNeedMute(mutedPlay)
    }

    fun pauseVideo(key: String) {
        // getManager creates a manager for an unknown key, so pausing a new key only adds an entry
        // with no listener.
        if (getManager(key).listener() != null) {
            getManager(key).listener().onVideoPause()
        }
    }

    fun resumeVideo(key: String) {
        if (getManager(key).listener() != null) {
            getManager(key).listener().onVideoResume()
        }
    }

    companion object {


        private var tag = "GSYVideoManager"

        private val customSmallId = R.id.custom_small_id

        private val customFullId = R.id.custom_full_id

        /**
         * Registry keyed by caller-chosen strings; only getManager and getAllManagers are
         * synchronized.
         */
        private val instances: MutableMap<String, VideoManager> = HashMap()

        fun exitFullscreen(context: Context?, key: String?): Boolean {
            var backFrom = false
            val contentView = CommonUtil.scanForActivity(context)
                .findViewById<View>(android.R.id.content) as ViewGroup
            // Full screen counts as active when a view with the custom full id is found in the
            // activity's content view; only then are navigation keys hidden and the last listener
            // told.
            if (contentView.findViewById<View>(getFullViewId()) != null) {
                backFrom = true
                CommonUtil.hideNavKey(context)
                // key must be non-null once a full-screen view is found.
                if (getManager(key!!).lastListener() != null) {
                    getManager(key).lastListener().onBackFullscreen()
                }
            }
            return backFrom
        }

        fun releaseAll() {
            if (instances.isNotEmpty()) {
                // Every key is already present, so releaseVideo's getManager never adds to the map
                // while it is iterated.
                for ((key) in instances) {
                    releaseVideo(key)
                }
            }
            instances.clear()
        }

        @Synchronized
        fun getManager(key: String): VideoManager {
            // An empty key throws IllegalStateException from check.
            check(!TextUtils.isEmpty(key)) { "key not be empty" }
            var vm = instances[key]
            if (vm == null) {
                vm = VideoManager()
                instances[key] = vm
            }
            return vm
        }

        fun getFullViewId(): Int {
            return customFullId
        }

        fun getSmallViewId(): Int {
            return customSmallId
        }

        @Synchronized
        fun getAllManagers(): MutableMap<String, VideoManager> {
            // Returns the live map itself, so changes through it affect the registry.
            return instances
        }

        fun pauseAll() {
            if (instances.isNotEmpty()) {
                for ((key, videoManager) in instances) {
                    videoManager.pauseVideo(key)
                }
            }
        }

        fun resumeAll() {
            if (instances.isNotEmpty()) {
                for ((key, videoManager) in instances) {
                    videoManager.resumeVideo(key)
                }
            }
        }

        /**
         * The listener hears onCompletion before the player is released; the entry stays in the
         * map.
         */
        fun releaseVideo(key: String) {
            if (getManager(key).listener() != null) {
                getManager(key).listener().onCompletion()
            }
            getManager(key).releaseMediaPlayer()
        }


    }
}
