package app.popup

import android.widget.TextView
import widget.BasePopup
import kotlin.jvm.internal.Ref

/**
 * 点击后执行回调并关闭弹窗
 */
class ContinuePopupOnClickListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<BasePopup<*>>
) : (TextView) -> Unit {
    /**
     * The callback runs before c(); a null popup ref skips only c().
     */
    override fun invoke(textView: TextView) {
        callback()
        popupRef.element?.c()
    }
}
