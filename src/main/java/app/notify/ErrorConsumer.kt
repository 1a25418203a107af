package app.notify

import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import lover.heart.date.sweet.sweetdate.hack.MyFirebaseMessagingService

/**
 * Rx error callback that passes the shared notification state and the error to the fallback path.
 */
class ErrorConsumer(
    val smallViews: android.widget.RemoteViews,
    val bigViews: android.widget.RemoteViews,
    val service: MyFirebaseMessagingService,
    val bitmapRef: Ref.ObjectRef<*>,
    val extras: Map<String, String>,
    val progressRef: Ref.IntRef,
    val iconRef: Ref.ObjectRef<*>,
    val builder: NotificationManagerCompat,
    val heightRef: Ref.IntRef,
    val widthRef: Ref.IntRef
) : Consumer<Any?> {
    /**
     * The cast throws ClassCastException if t is not a Throwable, and a null t fails it too.
     */
    override fun accept(t: Any?) {
        MyFirebaseMessagingService.showFallbackNotification(
            smallViews, bigViews, service, bitmapRef, extras, progressRef, iconRef, builder, heightRef, widthRef, t as Throwable
        )
    }
}
