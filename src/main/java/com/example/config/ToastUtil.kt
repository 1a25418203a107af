/*
 * Shows short, long or centered toasts through the application context, posting each public call
 * onto the main thread and skipping empty messages; show, showDebug and showResource all route
 * through show2.
 */
package com.example.config

import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import app.constants.CacheKeys

object ToastUtil {
    /**
     * Returns the object itself, for callers that use instance-style access.
     */
    val instance: ToastUtil get() = this

    fun show(msg: String) = show2(msg)

    private fun showShort(msg: String) {
        Toast.makeText(AppManager.instance.appContext, msg, Toast.LENGTH_SHORT).show()
    }

    private fun makeCentered(msg: String) {
        val toast = Toast.makeText(AppManager.instance.appContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
    private fun showLong(msg: String) {
        Toast.makeText(AppManager.instance.appContext, msg, Toast.LENGTH_LONG).show()
    }
    fun showDebug(msg: String) {
        // Nothing is shown unless the cached debug flag is set.
        if (CacheKeys.instance.isDebugMode()) {
            show2(msg)
        }
    }
    fun showResource(msgResId: Int) {
        val message = AppManager.instance.appContext.getString(msgResId)
        show2(message)
    }
    fun show2(msg: String) {
        if (TextUtils.isEmpty(msg)) return
        // The toast is built inside the posted Runnable, so these methods can be called from
        // background threads.
        ThreadUtils.runOnMainThread(Runnable {
            showShort(msg)
        })
    }

    fun showCentered(msg: String) {
        if (TextUtils.isEmpty(msg)) return
        ThreadUtils.runOnMainThread(Runnable {
            makeCentered(msg)
        })
    }

    fun showLongToast(msg: String) {
        if (TextUtils.isEmpty(msg)) return
        ThreadUtils.runOnMainThread(Runnable {
            showLong(msg)
        })
    }
}
