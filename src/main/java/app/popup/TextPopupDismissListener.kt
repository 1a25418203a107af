package app.popup

import android.widget.TextView
import cc.a_2
import kotlin.jvm.internal.Ref

class TextPopupDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<a_2?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The callback runs before c(); a null popup ref skips only c().
        callback.invoke()
        popupRef.element?.c()
    }
}
