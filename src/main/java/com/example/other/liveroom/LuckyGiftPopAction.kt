/*
 * Singleton click handler that opens the lucky gift bottom popup, with the current session id, at
 * the bottom of the current activity's window.
 */
package com.example.other.liveroom

import android.view.Gravity
import android.widget.ImageView
import app.analytics.UserSession
import com.example.config.AppManager
import com.example.config.luckygift.LuckyGiftBottomPop

object LuckyGiftPopAction: Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        onLuckyGiftClick(view)
    }

    private fun onLuckyGiftClick(it: ImageView) {
        // The clicked view is ignored; if there is no current activity, nothing is shown.
        val appCompatActivity = AppManager.getCurrentAppCompatActivity()
        appCompatActivity?.let {
            LuckyGiftBottomPop.create(
                it,
                UserSession.getSessionId()
            )
                .showAtLocation(it.window.decorView, Gravity.BOTTOM, 0, 0)
        }

    }
}
