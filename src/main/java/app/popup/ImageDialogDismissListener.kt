package app.popup

import android.widget.ImageView
import cc.a_2
import kotlin.jvm.internal.Ref

class ImageDialogDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<a_2?>
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        // The callback runs first, then c() on the referenced popup if it is set.
        callback.invoke()
        popupRef.element?.c()
    }
}
