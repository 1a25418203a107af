package com.example.other.chat.detail

import android.view.Gravity
import android.widget.ImageView
import app.analytics.UserSession
import com.example.config.AppManager
import com.example.config.luckygift.LuckyGiftBottomPop

internal object ShowLuckyGiftPop : (ImageView) -> Unit {
    override operator fun invoke(it: ImageView) {
        // Shows nothing when no AppCompat activity is current; otherwise the pop sits at the
        // bottom of its decor view.
        AppManager.getCurrentAppCompatActivity()?.let { activity ->
            LuckyGiftBottomPop.create(activity, UserSession.getPageId()).showAtLocation(
                activity.window.decorView,
                Gravity.BOTTOM,
                0,
                0
            )
        }
    }
}
