/*
 * Only dismisses the popup in the shared ref. The clicked TextView is ignored, and an empty ref
 * does nothing.
 */
package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

/**
 * 点击后关闭弹窗
 */
class DismissPopupOnClickListener(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        popupRef.element?.dismiss()
    }
}
