package app.popup

import android.widget.ImageView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class ImageDismissCallbackListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        // The callback always runs before dismiss(), whether or not the ref holds a popup.
        callback.invoke()
        popupRef.element?.dismiss()
    }
}
