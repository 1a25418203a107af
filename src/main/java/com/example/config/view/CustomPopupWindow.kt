package com.example.config.view

import android.content.Context
import android.widget.PopupWindow

/**
 * PopupWindow whose plain dismiss() (back key, outside touch) first asks its listeners: a listener
 * that returns true keeps the window and handles the close itself. dismissPopup() always closes.
 */
class CustomPopupWindow(context: Context) : PopupWindow(context) {
    private var onBackPressListener: OnBackPressListener? = null
    private var onCloseListener: OnCloseListener? = null

    fun setOnBackPressListener(listener: OnBackPressListener?) {
        onBackPressListener = listener
    }

    fun setOnCloseListener(listener: OnCloseListener?) {
        onCloseListener = listener
    }

    override fun dismiss() {
        if (onBackPressListener?.onBackPressed() == true) return
        if (onCloseListener?.onClose() == true) return
        super.dismiss()
    }

    fun dismissPopup() {
        super.dismiss()
    }

    interface OnBackPressListener {
        fun onBackPressed(): Boolean
    }

    interface OnCloseListener {
        fun onClose(): Boolean
    }
}
