/*
 * Keeps one daily repeating broadcast to AlarmReceiver: any alarm already registered for the same
 * intent is cancelled, then a fresh one is set. The intent's action is the package name and its
 * request code is 0, so each call rebuilds the same PendingIntent and the schedule restarts from
 * the moment of the call.
 */
package app.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import lover.heart.date.sweet.sweetdate.hack.AlarmReceiver

object AlarmScheduler {
    fun scheduleDailyAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val alarmIntent = Intent(context, AlarmReceiver::class.java).apply {
            action = context.packageName
        }
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the cancel only
        // runs after an earlier call has registered one.
        val existingPendingIntent = android.app.PendingIntent.getBroadcast(
            context, 0, alarmIntent, android.app.PendingIntent.FLAG_NO_CREATE or android.app.PendingIntent.FLAG_IMMUTABLE
        )
        if (existingPendingIntent != null && alarmManager != null) {
            alarmManager.cancel(existingPendingIntent)
        }

        val dailyIntent = Intent(context, AlarmReceiver::class.java).apply {
            action = context.packageName
        }
        val dailyPendingIntent = android.app.PendingIntent.getBroadcast(
            context, 0, dailyIntent, android.app.PendingIntent.FLAG_IMMUTABLE
        )

        // The first fire is one day after now, then one a day; RTC does not wake a sleeping device.
        val afterMillis = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY
        alarmManager?.setInexactRepeating(
            AlarmManager.RTC,
            afterMillis,
            AlarmManager.INTERVAL_DAY,
            dailyPendingIntent
        )
    }
}
