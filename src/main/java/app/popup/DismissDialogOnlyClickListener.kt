/*
 * Runs the callback, then calls dismiss() on the dialog held in the ref when clicked, if one is
 * set.
 */
package app.popup

import android.view.View
import app.dialog.CommonDialog
import kotlin.jvm.internal.Ref

class DismissDialogOnlyClickListener(
    private val callback: () -> Unit,
    private val dialogRef: Ref.ObjectRef<CommonDialog?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        callback.invoke()
        dialogRef.element?.dismiss()
    }
}
