/*
 * Handles Firebase Cloud Messaging callbacks: it sends a changed push token to the server and
 * turns data messages into custom notifications. onMessageReceived passes the data map to
 * showNotification, which needs a "uri" entry. showNotification picks a notification id and
 * channel from an optional channel-id entry, builds a tap intent for LandingActivity or
 * HomePageActivity, and fills four RemoteViews layouts. With an "image" URL, downloadImage fetches
 * it on the io scheduler and the main thread posts the big-picture or fallback notification;
 * without one the fallback is posted at once. saveToken caches the token only after a success
 * code.
 */
package lover.heart.date.sweet.sweetdate.hack

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import badge.BadgeHelper
import com.example.config.AppManager
import com.example.config.DeviceId
import com.example.config.LogUtil
import com.example.config.SpUtils
import com.example.config.TimeUtils
import com.example.config.ViewUtils
import com.example.config.model.CommonResponse
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.match.live.matchx.R
import app.constants.CacheKeys
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import lover.heart.date.sweet.sweetdate.App
import lover.heart.date.sweet.sweetdate.home.HomeFragment
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import lover.heart.date.sweet.sweetdate.landing.LandingActivity
import app.network.ApiManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import util.FileLog
import util.UriUtil

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {

        private val TAG = "MyFirebaseMessagingServ"
    }
    /**
     * Serves as both notification id and PendingIntent request code when the message has no usable
     * channel id.
     */
    private var defaultNotifyId = 2223

    /**
     * The token is cached only when code is 0; on any other code the cached value is left
     * unchanged.
     */
    private fun saveToken(token: String, r: CommonResponse) {
        LogUtil.logDebug("token", r.msg+"")
        if (r.code == 0) {
            SpUtils.getInstances().putString3(CacheKeys.CacheKeyHolder.tokenKey, token)
        }
    }

    private fun showNotification(data: MutableMap<String, String>) {
        // Messages without a "uri" entry produce nothing. The URI is the tap target and the source
        // of the path and authorId.
        if (data["uri"] != null) {
            var nuriTemp = Uri.parse(data["uri"])
            var notifyType = 1
            val channelId: String? = data.get(CacheKeys.instance.channelIdKey)
            var intNofiyId = defaultNotifyId
            // Example: channel id "42" gives id 42 and notifyType 2. "abc" fails to parse, so the
            // id stays 2223, but notifyType is still 2. A missing or empty entry keeps 2223 and
            // notifyType 1. The channel name is channelPrefix followed by that id.
            if (channelId != null && channelId.isNotEmpty()) {
                try {
                    intNofiyId = channelId.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                notifyType = 2
            }

            val notifyChannelId: String = CacheKeys.instance.channelPrefix + intNofiyId
            LogUtil.logInfo(TAG, "notifyChannelId:$notifyChannelId")
            val notificationManager = NotificationManagerCompat.from(applicationContext)
            UriUtil.record(nuriTemp)
            val rootIntent = Intent(Intent.ACTION_VIEW, nuriTemp)
            var nextIntent: Intent? = null
            // Both branches build the same extras: LandingActivity when AppManager has no current
            // activity, otherwise HomePageActivity, plus path, authorId ("-1" when the URI lacks
            // it), source "1", the full URI and the channel name. Only the non-main-process branch
            // also sets typeKey to "1".
            if (App.getApp().isMainProcess()) {
                var authorId: String? = nuriTemp.getQueryParameter("authorId")
                if (authorId == null) {
                    authorId = "-1"
                }
                nextIntent = if (AppManager.getInstance().currentActivity == null) {
                    Intent(App.getApp(), LandingActivity::class.java)
                } else {
                    Intent(App.getApp(), HomePageActivity::class.java)
                }
                val bundle = Bundle()
                bundle.putString(HomeFragment.pathKey, nuriTemp.path)
                bundle.putString(HomeFragment.authorIdKey, authorId)
                bundle.putString(HomeFragment.sourceKey, "1")
                bundle.putString("uri_data", nuriTemp.toString())
                bundle.putString(HomeFragment.channelKey, notifyChannelId)
                nextIntent.putExtras(bundle)
            } else {
                var authorId: String? = nuriTemp.getQueryParameter("authorId")
                if (authorId == null) {
                    authorId = "-1"
                }
                nextIntent = if (AppManager.getInstance().currentActivity == null) {
                    Intent(App.getApp(), LandingActivity::class.java)
                } else {
                    Intent(App.getApp(), HomePageActivity::class.java)
                }
                val bundle = Bundle()
                bundle.putString(HomeFragment.pathKey, nuriTemp.path)
                bundle.putString(HomeFragment.authorIdKey, authorId)
                bundle.putString(HomeFragment.typeKey, "1")
                bundle.putString(HomeFragment.sourceKey, "1")
                bundle.putString("uri_data", nuriTemp.toString())
                bundle.putString(HomeFragment.channelKey, notifyChannelId)
                nextIntent.putExtras(bundle)
            }

            // The notification id doubles as the request code. With FLAG_UPDATE_CURRENT, a later
            // message with the same id updates the extras of the existing PendingIntent instead of
            // creating a new one, just as notify replaces the notification with that id.
            val mainPendingIntent = PendingIntent.getActivity(
                this,
                intNofiyId,
                nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            //获取默认notification builder
            val notificationBuilder: NotificationCompat.Builder

            // notificationBuilder is a val assigned once in each branch. On O and later it uses
            // the id returned by FileLog.ensureChannel, and !! throws if that is null. Before O,
            // NotificationCompat ignores the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channelId: String? = FileLog.ensureChannel(
                    this,
                    notifyChannelId
                )
                notificationBuilder =
                    NotificationCompat.Builder(
                        App.getApp().getApplicationContext(),
                        channelId!!
                    )

            } else {
                notificationBuilder =
                    NotificationCompat.Builder(this, notifyChannelId)
            }

            // smallViews and remoteViews serve the big-picture notification; notificationBaseView
            // and notificationExpandedView serve the fallback. All four get the same tap intent on
            // a6l, the title, the desc in os and the icon, so either path is ready when chosen.
            val smallViews =
                RemoteViews(App.getApp().getPackageName(), R.layout.dj)
            val remoteViews =
                RemoteViews(App.getApp().getPackageName(), R.layout.dg)
            val notificationExpandedView =
                RemoteViews(App.getApp().getPackageName(), R.layout.dh)
            val notificationBaseView =
                RemoteViews(App.getApp().getPackageName(), R.layout.di)

            smallViews.setOnClickPendingIntent(R.id.a6l, mainPendingIntent)
            remoteViews.setOnClickPendingIntent(R.id.a6l, mainPendingIntent)
            notificationExpandedView.setOnClickPendingIntent(R.id.a6l, mainPendingIntent)
            notificationBaseView.setOnClickPendingIntent(R.id.a6l, mainPendingIntent)
            smallViews.setTextViewText(com.bumptech.glide.R.id.title, data.get("title"))
            remoteViews.setTextViewText(com.bumptech.glide.R.id.title, data.get("title"))
            notificationExpandedView.setTextViewText(com.bumptech.glide.R.id.title, data.get("title"))
            notificationBaseView.setTextViewText(com.bumptech.glide.R.id.title, data.get("title"))
            smallViews.setTextViewText(R.id.os, data.get("desc"))
            remoteViews.setTextViewText(R.id.os, data.get("desc"))
            notificationExpandedView.setTextViewText(R.id.os, data.get("desc"))
            notificationBaseView.setTextViewText(R.id.os, data.get("desc"))
            val defRes: Int = ViewUtils.getMatchxIcon()
            smallViews.setImageViewResource(com.bumptech.glide.R.id.icon, defRes)
            remoteViews.setImageViewResource(com.bumptech.glide.R.id.icon, defRes)
            notificationExpandedView.setImageViewResource(com.bumptech.glide.R.id.icon, defRes)
            notificationBaseView.setImageViewResource(com.bumptech.glide.R.id.icon, defRes)
            val imageUrl = data.get("image")
            // subscribeOn moves downloadImage onto the io scheduler, and observeOn runs both
            // callbacks on the main thread. Any error, including a failed download or decode,
            // posts the fallback, so a message with an image still shows a notification.
            if (imageUrl != null) {
                //get image bitmap
                Observable.create<Bitmap> { emitter -> downloadImage(imageUrl, emitter) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { bitmap ->
                            showBigPictureNotification(
                                remoteViews,
                                notificationBuilder,
                                smallViews,
                                data,
                                defRes,
                                mainPendingIntent,
                                notificationManager,
                                intNofiyId,
                                bitmap
                            )
                        },
                        { error ->
                            showFallbackNotification(
                                notificationExpandedView,
                                notificationBaseView,
                                this,
                                notificationBuilder,
                                data,
                                defRes,
                                mainPendingIntent,
                                notificationManager,
                                intNofiyId,
                                notifyType,
                                error
                            )
                        }
                    )
            } else {
                // No image: the same notification as the fallback path, posted right away.
                showFallbackNotification(
                    notificationExpandedView,
                    notificationBaseView,
                    this,
                    notificationBuilder,
                    data,
                    defRes,
                    mainPendingIntent,
                    notificationManager,
                    intNofiyId,
                    notifyType,
                    null
                )
            }
        }
    }



    /**
     * Runs on the io scheduler. A non-success response emits an error and leads to the fallback.
     * In RxJava 2 a null bitmap from a failed decode passed
     * to onNext becomes an error and leads to the fallback.
     */
    private fun downloadImage(
        imgUrl: String,
        emitter: ObservableEmitter<Bitmap>
    ) {
        // A new client is built for each call, so no connection pool or cache is shared between
        // downloads.
        val client = OkHttpClient()
        val request: Request = Request.Builder()
            .url(imgUrl)
            .build()
        try {
            // execute blocks this io thread; a network failure throws and reaches onError through
            // the catch.
            val response: Response = client.newCall(request).execute()
            // use closes the response, and with it the body stream, after decodeStream has read
            // it, on both the success and the error branch.
            response.use {
                if (response.isSuccessful) {
                    val body = response.body
                    val inputStream: InputStream? = body!!.byteStream()
                    emitter.onNext(BitmapFactory.decodeStream(inputStream))
                } else {
                    emitter.onError(Exception("HTTP " + response.code))
                }
            }
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        LogUtil.logDebug(TAG, "onDeletedMessages: ")
    }

    /**
     * Shows a notification only when the app reports it is not in the main process; in the main
     * process the data is only logged. showNotification reads uri, title, desc, image and the
     * channel id key from this map.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        LogUtil.logDebug(TAG, "onMessageReceived: " + remoteMessage.data)
        FileLog.log("fcm " + remoteMessage.data)
        if (remoteMessage.data!=null&&!App.getApp().isMainProcess()) {
            val data = remoteMessage.data
            showNotification(data)
        }
    }

    override fun onMessageSent(s: String) {
        super.onMessageSent(s)
        LogUtil.logDebug(TAG, "onMessageSent: " + s)
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // Blank tokens are neither sent nor stored. The server call is made only when the token
        // differs from the cached one. Success reaches saveToken on the main thread, and errors go
        // to ignoreError, so the cache stays unchanged.
        if (!newToken.isBlank()) {
            val oldToken =
                SpUtils.getInstances().getString(CacheKeys.CacheKeyHolder.tokenKey)
            LogUtil.logDebug(TAG, "oldToken:$oldToken \n newToken：$newToken")
            if (oldToken != newToken) {
                ApiManager.api
                    .refreshToken(newToken, DeviceId.instance.deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        saveToken(newToken, it)
                    }, {
                        ignoreError(it)
                    })

            }
        }

        LogUtil.logDebug(TAG, "onNewToken: $newToken")
    }

    /**
     * An empty handler still counts as an onError callback, so a failed refresh does not reach
     * RxJava's global error handler.
     */
    private fun ignoreError(error: Throwable) {

    }

    override fun onSendError(s: String, e: Exception) {
        super.onSendError(s, e)
        LogUtil.logDebug(TAG, "onSendError: ")
    }


    /**
     * Display fallback notification (simple version)
     */
    private fun showFallbackNotification(
        notificationExpandedView: RemoteViews,
        notificationBaseView: RemoteViews,
        messagingService: MyFirebaseMessagingService,
        notificationBuilder: NotificationCompat.Builder,
        data: MutableMap<String, String>,
        defRes: Int,
        mainPendingIntent: PendingIntent?,
        notificationManager: NotificationManagerCompat,
        intNofiyId: Int,
        notifyType : Int,
        error: Throwable?,
    ) {
        // Placeholder drawable, plus the app name, a space and the current time from
        // formatHourMinute. Only this notification updates the badge; the big-picture path posts
        // without it.
        notificationExpandedView.setImageViewResource(R.id.axf, R.drawable.a7r)
        notificationBaseView.setImageViewResource(R.id.axf, R.drawable.a7r)
        notificationExpandedView.setTextViewText(
            R.id.d2,
            messagingService.resources.getString(me.jessyan.autosize.R.string.app_name) + " " + TimeUtils.formatHourMinute(System.currentTimeMillis())
        )
        // Sets both custom views and also a plain title and text, so a system that does not use
        // the custom views still shows the message. Auto-cancel removes it when tapped.
        notificationBuilder.setCustomContentView(notificationBaseView).setCustomBigContentView(notificationExpandedView)
            .setContentTitle(data.get("title"))
            .setAutoCancel(true)
            .setShowWhen(false)
            .setContentText(data.get("desc"))
            .setSmallIcon(defRes)
            .setContentIntent(mainPendingIntent)
        val notification = notificationBuilder.build()
        // Posting with the same id replaces any notification already shown under it.
        notificationManager.notify(intNofiyId, notification)
        BadgeHelper.updateBadge(
            messagingService.applicationContext,
            notifyType,
            notification
        )
    }

    /**
     * Display big picture notification
     */
    private fun showBigPictureNotification(
        remoteViews: RemoteViews,
        notificationBuilder: NotificationCompat.Builder,
        smallViews: RemoteViews,
        data: Map<String, String>,
        defRes: Int,
        mainPendingIntent: PendingIntent?,
        notificationManager: NotificationManagerCompat,
        intNofiyId: Int,
        bitmap1: Bitmap?
    ) {
        // Only the expanded layout gets the downloaded bitmap; the collapsed smallViews keep the
        // default icon. setContent below sets the collapsed view, as setCustomContentView does in
        // the fallback.
        remoteViews.setImageViewBitmap(R.id.axf, bitmap1)
        notificationBuilder.setContent(smallViews)
            .setCustomBigContentView(remoteViews)
            .setContentTitle(data.get("title"))
            .setAutoCancel(true)
            .setShowWhen(false)
            .setContentText(data.get("desc"))
            .setSmallIcon(defRes)
            .setContentIntent(mainPendingIntent)
        val notification: Notification = notificationBuilder.build()
        // Uses the same id the fallback would use, so one message never leaves two notifications.
        notificationManager.notify(intNofiyId, notification)
    }
}
