package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class PopupDismissImageListener(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // Only dismiss() is called, with no callback; a null ref is skipped.
        popupRef.element?.dismiss()
    }
}
