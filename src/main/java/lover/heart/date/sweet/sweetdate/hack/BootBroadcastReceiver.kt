/*
 * After the device finishes booting, hands a non-null context to
 * AlarmScheduler.scheduleDailyAlarm; any other broadcast is ignored.
 */
package lover.heart.date.sweet.sweetdate.hack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notify.AlarmScheduler

class BootBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            context?.let {
                AlarmScheduler.scheduleDailyAlarm(it)
            }
        }
    }
}
