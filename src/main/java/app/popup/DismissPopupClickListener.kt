package app.popup

import android.view.View
import cc.a_2
import kotlin.jvm.internal.Ref

class DismissPopupClickListener(
    private val popupRef: Ref.ObjectRef<a_2?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        // The ref is read at click time, so a null popup is skipped.
        popupRef.element?.c()
    }
}
