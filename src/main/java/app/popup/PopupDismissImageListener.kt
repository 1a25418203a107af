package app.popup

import android.widget.TextView
import cc.a_2
import kotlin.jvm.internal.Ref

class PopupDismissImageListener(
    private val popupRef: Ref.ObjectRef<a_2?>
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // Only c() is called, with no callback; a null ref is skipped.
        popupRef.element?.c()
    }
}
