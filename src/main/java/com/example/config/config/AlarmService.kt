package com.example.config.config

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.example.config.ViewUtils

class AlarmService : Service() {
    companion object {
        private const val TAG = "com.example.config.config.AlarmService"
    }


    /**
     * Built with the service on the main thread, so messages are handled on the main looper.
     */
    private val serviceHandler = ServiceHandler()
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The channel must exist before a notification refers to its id "id".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel = NotificationChannel("id", "name", importance)
            val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            val notification: Notification = Notification.Builder(this, "id")
                    .setSmallIcon(ViewUtils.getMatchxIcon())
                    .build()
            // On API 26+ this must follow startForegroundService soon, or the system stops the
            // app.
            startForeground(1, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Sent from a worker thread, but handled on the main thread because that is where the
        // handler was built.
        Thread { serviceHandler.sendEmptyMessage(1) }.start()
        val manager: AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val i = Intent()
        i.setClass(this, AlarmReceiver::class.java)
        // Request code 0 with the same intent yields the same PendingIntent, so each call replaces
        // the earlier alarm instead of adding one.
        val pi: PendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE)
        // This is a one-shot alarm 3 s ahead. Its broadcast restarts this service, which sets it
        // again, giving a loop about every 3 s.
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3 * 1000, pi);
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }
}
