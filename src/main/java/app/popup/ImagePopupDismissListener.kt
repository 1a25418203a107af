/*
 * Image click handler: the callback runs first, then dismiss() on the popup in the ref, which is
 * read at click time.
 */
package app.popup

import android.widget.ImageView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

class ImagePopupDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        callback.invoke()
        popupRef.element?.dismiss()
    }
}
