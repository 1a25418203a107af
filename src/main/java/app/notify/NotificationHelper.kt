/*
 * Builds and posts one notification with custom collapsed and expanded layouts whose tap opens the
 * app. The tap target, the channel and both layouts are prepared first, then handed to a
 * NotificationCompat builder. Posting under the fixed id replaces whatever this helper posted
 * before.
 */
package app.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.config.AppManager
import com.example.config.TimeUtils
import com.example.config.ViewUtils
import com.match.live.matchx.R
import app.constants.CacheKeys
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import lover.heart.date.sweet.sweetdate.landing.LandingActivity
import util.FileLog

object NotificationHelper {

    /**
     * Serves both as the notification id and as the suffix of the channel id.
     */
    private val notificationId = 2224

    fun showNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        // When AppManager has no current activity the tap goes to LandingActivity, otherwise it
        // goes straight to HomePageActivity.
        val tapIntent = if (AppManager.currentActivity == null) {
            Intent(App.getApp(), LandingActivity::class.java)
        } else {
            Intent(App.getApp(), HomePageActivity::class.java)
        }
        val uniqueChannelId = CacheKeys.channelPrefix + notificationId

        // From Android O a notification needs a registered channel, so the id returned by
        // ensureChannel is used, and the !! throws if it comes back null; below O the channel id
        // has no effect.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                FileLog.ensureChannel(context, uniqueChannelId)

            NotificationCompat.Builder(App.getApp().applicationContext, channel!!)

        } else {
            NotificationCompat.Builder(context, uniqueChannelId)
        }
        // Request code 0 with FLAG_IMMUTABLE; this one PendingIntent is both the layouts' click
        // target and the notification's content intent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            tapIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        var notificationLayout =
            RemoteViews(App.getApp().packageName, R.layout.notification_layout)
        var notificationLayoutExpanded =
            RemoteViews(App.getApp().packageName, R.layout.notification_layout_expanded)
        notificationLayout.setOnClickPendingIntent(R.id.llNotification, pendingIntent)
        notificationLayout.setTextViewText(
            com.bumptech.glide.R.id.title,
            context.resources.getString(R.string.notification_title)
        )
        notificationLayout.setTextViewText(
            R.id.content,
            context.resources.getString(R.string.notification_content)
        )
        // The expanded layout repeats the collapsed one's click target, title and text, so a tap
        // behaves the same in either state.
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.llNotification, pendingIntent)
        notificationLayoutExpanded.setTextViewText(
            com.bumptech.glide.R.id.title,
            context.resources.getString(R.string.notification_title)
        )
        notificationLayoutExpanded.setTextViewText(
            R.id.content,
            context.resources.getString(R.string.notification_content)
        )
        val iconId = ViewUtils.getMatchxIcon()
        notificationLayout.setImageViewResource(com.bumptech.glide.R.id.icon, iconId)
        notificationLayout.setImageViewResource(R.id.iv_cover, R.drawable.notification_cover)
        notificationLayoutExpanded.setImageViewResource(com.bumptech.glide.R.id.icon, iconId)
        notificationLayoutExpanded.setImageViewResource(R.id.iv_cover, R.drawable.notification_cover)

        // Only the collapsed layout gets the time line: the app name followed by the current time
        // as formatted by TimeUtils.
        notificationLayout.setTextViewText(
            R.id.time,
            context.resources.getString(me.jessyan.autosize.R.string.app_name) + " " + TimeUtils.formatMinuteSecond(
                System.currentTimeMillis()
            )
        )

        // Auto-cancel removes the notification once it is tapped, and setOngoing(false) lets the
        // user swipe it away.
        builder
            .setCustomBigContentView(notificationLayoutExpanded)
            .setCustomContentView(notificationLayout)
            .setContentTitle(context.resources.getString(R.string.notification_title))
            .setAutoCancel(true)
            .setOngoing(false)
            .setContentText(context.resources.getString(R.string.notification_content))
            .setSmallIcon(iconId)
            .setContentIntent(pendingIntent)
        val notification: Notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }
}
