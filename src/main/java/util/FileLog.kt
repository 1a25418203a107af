package util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.example.config.LogUtil

/** Debug log lines of the push and alarm services, and the notification channel they post on. */
object FileLog {
    private const val TAG = "FileLog"

    fun debug(msg: String) = LogUtil.logDebug(TAG, msg)

    fun log(msg: String) = LogUtil.logDebug(TAG, msg)

    /** Creates the channel named by channelId if it is missing (API 26+) and returns its id. */
    fun ensureChannel(context: Context, channelId: String): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java) ?: return null
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
        return channelId
    }
}
