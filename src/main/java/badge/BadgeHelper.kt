package badge

import android.app.Notification
import android.content.Context
import android.content.Intent

/**
 * Launcher icon badge: counts the push notifications shown (of either type: 1 plain, 2 on a
 * numbered channel) and tells the launcher the count through the badge broadcast.
 */
object BadgeHelper {
    private var count = 0

    @JvmStatic
    @Synchronized
    fun updateBadge(context: Context, notifyType: Int, notification: Notification) {
        count++
        notification.number = count
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.component ?: return
        context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
            putExtra("badge_count", count)
            putExtra("badge_count_package_name", context.packageName)
            putExtra("badge_count_class_name", launcher.className)
        })
    }
}
