package app.dialog

import android.app.Dialog
import android.content.Context

class CancelInterceptDialog(context:Context,themeResId:Int):Dialog(context,themeResId) {

    /**
     * While this is null, cancel() does nothing at all.
     */
    private var listener: BackHandler? = null
    fun setListener(listener: BackHandler?) {
        this.listener = listener
    }

    // Cancels only when a handler is set and it does not consume the action.
    override fun cancel() {
        if (listener != null && !listener!!.handleBack()) {
            super.cancel()
        }
    }
}
