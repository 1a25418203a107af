package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class TextDismissCallbackListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The callback runs first; dismiss() follows only for a non-null popup.
        callback.invoke()
        popupRef.element?.dismiss()
    }
}
