package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class TextPopupDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The callback runs before dismiss(); a null popup ref skips only dismiss().
        callback.invoke()
        popupRef.element?.dismiss()
    }
}
