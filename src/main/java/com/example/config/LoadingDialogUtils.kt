/*
 * Dims and restores an activity window, and builds a loading dialog from view_loading_dialog.
 * dimWindow and restoreWindow work as a pair: the second sets alpha back to 1 and clears the dim
 * flag the first added.
 */
package com.example.config

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

/**
 * 加载对话框
 */
object LoadingDialogUtils {


    /**
     * 窗口控制：变暗
     */
    fun dimWindow(activity: Activity) {
        val lp: WindowManager.LayoutParams = activity.window.attributes
        // Assigning attributes back to the window is what applies the changed alpha; editing lp
        // alone does not.
        lp.alpha = 0.3f
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * 窗口控制：恢复
     */
    fun restoreWindow(activity: Activity) {
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = 1f
        activity.window.attributes = lp
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }


    /**
     * 创建 加载对话框
     */
    fun createLoadingDialog(context: Context, content: String, cancelView: Boolean): Dialog {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.view_loading_dialog, null)// 得到加载view
        // An empty content leaves the text view as the layout defines it; only non-empty content
        // is set and made visible.
        if (content.isNotEmpty()) {
            val text = v.findViewById<TextView>(R.id.text)
            text.text = content
            text.visibility = View.VISIBLE
        }
        var loadingDialog = Dialog(context)
        // cancelView decides whether the user can cancel with the back key; the dialog comes back
        // unshown, so the caller must call show().
        loadingDialog.setCancelable(cancelView)

        loadingDialog.setContentView(v)// 设置布局
        return loadingDialog
    }

}
