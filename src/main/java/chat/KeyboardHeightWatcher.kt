package chat

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Keyboard height watcher: an invisible, full-height popup over the activity whose visible frame
 * shrinks when the soft keyboard opens; each change of the covered height is reported to the
 * callback.
 */
class KeyboardHeightWatcher(private val activity: Activity?) : PopupWindow(activity) {
    private var callback: KeyboardHeightCallback? = null
    private val popupView = View(activity)
    private var lastHeight = -1

    init {
        contentView = popupView
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupView.viewTreeObserver.addOnGlobalLayoutListener { measure() }
    }

    fun setObserver(callback: KeyboardHeightCallback?) {
        this.callback = callback
    }

    fun setCallback(callback: KeyboardHeightCallback?) = setObserver(callback)

    /** Shows the watcher once the activity's window can hold it. */
    fun start() {
        val parent = activity?.findViewById<View>(android.R.id.content) ?: return
        if (!isShowing && parent.windowToken != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    /** The window has focus now, so the watcher can be shown. */
    fun onFocusGained() = start()

    /** Reports the current height again, even if unchanged. */
    fun refresh() {
        lastHeight = -1
        measure()
    }

    fun close() {
        callback = null
        dismiss()
    }

    fun detach() = close()

    private fun measure() {
        val act = activity ?: return
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = act.resources.displayMetrics.heightPixels
        val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight == lastHeight) return
        lastHeight = keyboardHeight
        callback?.onKeyboardHeightChanged(keyboardHeight, act.resources.configuration.orientation)
    }
}
