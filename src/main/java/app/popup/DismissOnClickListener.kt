/*
 * Runs the callback first, then dismisses the dialog in the shared ref. The ref is read at click
 * time, and an unset element skips dismiss().
 */
package app.popup

import android.view.View
import kotlin.jvm.internal.Ref
import app.dialog.CommonDialog

/**
 * 点击后执行回调并关闭对话框
 */
class DismissOnClickListener(
    private val callback: () -> Unit,
    private val dialogRef: Ref.ObjectRef<CommonDialog>
) : (View) -> Unit {
    override fun invoke(view: View) {
        callback()
        dialogRef.element?.dismiss()
    }
}
