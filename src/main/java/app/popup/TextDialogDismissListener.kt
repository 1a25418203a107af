package app.popup

import android.widget.TextView
import cc.a_2
import kotlin.jvm.internal.Ref

class TextDialogDismissListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<a_2?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The callback runs first, then c() on the popup if the ref is set.
        callback.invoke()
        popupRef.element?.c()
    }
}
