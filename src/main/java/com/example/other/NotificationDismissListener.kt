/*
 * Removes the given view from the current screen once its animation ends. The removal is handed to
 * ThreadUtils.runOnMainThread, so it runs on the main thread wherever the end callback fires.
 */
package com.example.other

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.example.config.AppManager
import com.example.config.ThreadUtils

class NotificationDismissListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        ThreadUtils.runOnMainThread {
            hideNotification(view)
        }
    }
    
    companion object {
        private fun hideNotification(view: View) {
            AppManager.removeViewFromCurrent(view)
        }
    }
}
