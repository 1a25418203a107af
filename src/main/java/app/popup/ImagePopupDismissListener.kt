package app.popup

import android.widget.ImageView
import cc.a_2
import kotlin.jvm.internal.Ref

class ImagePopupDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<a_2?>
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        // The callback runs even while the popup ref is still null.
        callback.invoke()
        popupRef.element?.c()
    }
}
