package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import kotlin.jvm.internal.Ref

/**
 * 点击后执行回调并关闭弹窗
 */
class ConfirmCardClickListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    /**
     * The callback runs before dismiss(); a null popup ref skips only dismiss().
     */
    override fun invoke(textView: TextView) {
        callback()
        popupRef.element?.dismiss()
    }
}
