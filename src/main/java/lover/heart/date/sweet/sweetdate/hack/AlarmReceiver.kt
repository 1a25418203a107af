/*
 * Turns a broadcast into a notification only when its action equals the app's package name; any
 * other broadcast is only logged.
 */
package lover.heart.date.sweet.sweetdate.hack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.example.config.LogUtil
import app.notify.NotificationHelper

class AlarmReceiver : BroadcastReceiver() {

    companion object {

        private val TAG = "lover.heart.date.sweet.sweetdate.hack.AlarmReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.logDebug(TAG, "onReceive: " + intent.action)

        // Example: an intent with no action, such as the alarm from AlarmService, has a null
        // action and fails this check.
        if (intent.action == context.packageName) {
            NotificationHelper.showNotification(context)
        }
    }

}
