/*
 * Runs the callback, then dismisses whichever dialog the ref holds at click time; a null ref skips
 * dismissal.
 */
package app.popup

import android.view.View
import app.dialog.CommonDialog
import kotlin.jvm.internal.Ref

class DismissDialogAfterCallbackListener(
    private val callback: () -> Unit,
    private val dialogRef: Ref.ObjectRef<CommonDialog?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        callback.invoke()
        dialogRef.element?.dismiss()
    }
}
