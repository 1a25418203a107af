package app.popup

import android.widget.TextView
import cc.a_2
import kotlin.jvm.internal.Ref

class TextDismissCallbackListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<a_2?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The callback runs first; c() follows only for a non-null popup.
        callback.invoke()
        popupRef.element?.c()
    }
}
