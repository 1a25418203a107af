/*
 * Ignores the view and calls dismiss() on the referenced popup when the ref is non-null.
 */
package app.popup

import android.view.View
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class DismissPopupOnlyClickListener(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        popupRef.element?.dismiss()
    }
}
