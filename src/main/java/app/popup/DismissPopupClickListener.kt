/*
 * Only dismisses the popup held in the ref at click time; null does nothing.
 */
package app.popup

import android.view.View
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class DismissPopupClickListener(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        popupRef.element?.dismiss()
    }
}
