package app.popup

import android.widget.ImageView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class ImageDialogDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        // The callback runs first, then dismiss() on the referenced popup if it is set.
        callback.invoke()
        popupRef.element?.dismiss()
    }
}
