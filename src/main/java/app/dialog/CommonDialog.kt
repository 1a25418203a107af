package app.dialog

import android.content.Context
import android.widget.PopupWindow

/**
 * PopupWindow used for full-window dialogs (game result, command and deduction dialogs). close()
 * and hide() take it off screen; both are safe to call when it is not showing.
 */
class CommonDialog(context: Context) : PopupWindow(context) {

    fun close() {
        if (isShowing) dismiss()
    }

    fun hide() = close()
}
