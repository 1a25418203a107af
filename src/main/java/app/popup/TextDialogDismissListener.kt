package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class TextDialogDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The callback runs first, then dismiss() on the popup if the ref is set.
        callback.invoke()
        popupRef.element?.dismiss()
    }
}
