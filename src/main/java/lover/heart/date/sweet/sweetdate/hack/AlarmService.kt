/*
 * On Android O and later this service goes to the foreground with a low-importance notification.
 * On each start it posts a log message through a Handler and sets a one-shot wake-up alarm three
 * seconds ahead that broadcasts to AlarmReceiver. The Handler is created with the service, so a
 * worker thread can hand message 1 to it.
 */
package lover.heart.date.sweet.sweetdate.hack

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import com.example.config.LogUtil
import com.example.config.ViewUtils
import util.FileLog

class AlarmService : Service() {

    companion object {

        private val TAG = "lover.heart.date.sweet.sweetdate.hack.AlarmService" 
    }
    /**
     * Handler() binds to the looper of the thread that creates the service, and handleMessage runs
     * there.
     */
    private val handler = AlarmHandler()

    private class AlarmHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> FileLog.debug("Hello Alarm")
            }
        }
    }


    private fun postHelloMessage(service: AlarmService) {
        service.handler.sendEmptyMessage(1)
    }

    override fun onCreate() {
        super.onCreate()
        // Below O no channel or foreground notification is set up. On O and later the channel must
        // exist before the notification that startForeground shows can use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = "id"
            val channel = NotificationChannel(id, "name", NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            val notification: Notification =
                Notification.Builder(this, id).setSmallIcon(ViewUtils.getMatchxIcon()).build()
            startForeground(1, notification)
        }

        LogUtil.logDebug(TAG, "onCreate: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.logDebug(TAG, "onDestroy: ")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.logDebug(TAG, "onStartCommand: ")

        val service = this
        // The thread only posts message 1 and ends; the log itself runs on the handler's looper.
        val thread: Thread = object : Thread() {
            override fun run() {
                super.run()
                postHelloMessage(service)
            }
        }
        thread.start()
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val mi = Intent()
        mi.setClass(this, AlarmReceiver::class.java)
        // Request code 0 and the same explicit intent give an equal PendingIntent each time, so
        // set replaces any earlier pending alarm instead of adding one. The intent carries no
        // action.
        val pi: PendingIntent = PendingIntent.getBroadcast(this, 0, mi, PendingIntent.FLAG_IMMUTABLE)
        FileLog.debug("start alarm111111")
        // Example: a start at time T fires once at T+3000 ms, waking the device; it repeats only
        // if the service is started again.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3 * 1000, pi)

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)

        LogUtil.logDebug(TAG, "onTaskRemoved: ")
    }
    override fun onBind(intent: Intent): IBinder? {
        return null
    }


}
