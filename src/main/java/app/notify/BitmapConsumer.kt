package app.notify

import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import lover.heart.date.sweet.sweetdate.hack.MyFirebaseMessagingService

/**
 * Rx success callback that passes the loaded bitmap and the shared refs to the big-picture path.
 */
class BitmapConsumer(
    val smallViews: android.widget.RemoteViews,
    val bitmapRef: Ref.ObjectRef<*>,
    val bigViews: android.widget.RemoteViews,
    val extras: Map<String, String>,
    val progressRef: Ref.IntRef,
    val iconRef: Ref.ObjectRef<*>,
    val builder: NotificationManagerCompat,
    val widthRef: Ref.IntRef
) : Consumer<Any?> {
    /**
     * t must be a non-null Bitmap, otherwise the cast throws.
     */
    override fun accept(t: Any?) {
        MyFirebaseMessagingService.showBigPictureNotification(
            smallViews,
            bitmapRef,
            bigViews,
            extras,
            progressRef,
            iconRef,
            builder,
            widthRef,
            t as Bitmap
        )
    }
}
