package com.example.config

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers. The calls without arguments act on the current activity.
 */
object KeyboardUtil {
    private fun imm(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun hideKeyboard(view: View) {
        imm(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity) {
        val focus = activity.currentFocus ?: activity.window.decorView
        imm(activity).hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun hideKeyboard() {
        AppManager.getCurrentActivity()?.let { hideKeyboard(it) }
    }

    fun hideSoftInput(activity: Activity) = hideKeyboard(activity)

    /** Shows the keyboard if it is hidden, hides it if it is shown. */
    fun toggleSoftInput() {
        @Suppress("DEPRECATION")
        imm(AppManager.appContext).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun showKeyboard() {
        val activity = AppManager.getCurrentActivity() ?: return
        activity.currentFocus?.let { imm(activity).showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window's height.
     */
    fun isSoftInputVisible(activity: Activity): Boolean {
        val decor = activity.window.decorView
        val rect = Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        return decor.rootView.height - rect.bottom > decor.rootView.height / 4
    }
}
