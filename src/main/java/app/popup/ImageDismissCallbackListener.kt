package app.popup

import android.widget.ImageView
import cc.a_2
import kotlin.jvm.internal.Ref

class ImageDismissCallbackListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<a_2?>
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        // The callback always runs before c(), whether or not the ref holds a popup.
        callback.invoke()
        popupRef.element?.c()
    }
}
