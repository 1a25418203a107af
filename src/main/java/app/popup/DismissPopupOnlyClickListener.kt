package app.popup

import android.view.View
import cc.a_2
import kotlin.jvm.internal.Ref

class DismissPopupOnlyClickListener(
    private val popupRef: Ref.ObjectRef<a_2?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        // The ref is read on each click; nothing happens while it is null.
        popupRef.element?.c()
    }
}
