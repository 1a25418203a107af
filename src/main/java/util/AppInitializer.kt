package util

import android.content.Context
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * Delayed start-up work App runs once after launch: binds the shared video manager to the
 * application context. Later calls do nothing.
 */
class AppInitializer private constructor() {
    private var initialized = false

    @Synchronized
    fun init(context: Context) {
        if (initialized) return
        initialized = true
        GSYVideoManager.instance().initContext(context.applicationContext)
    }

    companion object {
        private val instance = AppInitializer()

        @JvmStatic
        fun getInstance(): AppInitializer = instance
    }
}
