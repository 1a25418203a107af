/*
 * Hosts one fragment built from the launch intent's extras, pauses the shared audio player when
 * destroyed, and opens the coin-finish popup on main-thread "COIN_OUT_POP" bus events.
 */
package com.example.other.newplay.play.vertical

import android.os.Bundle
import com.example.config.base.BasePayActivity
import com.example.other.R
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import player.AudioPlayer
import app.girl.PlayVerticalFragment

class PlayVerticalActivity : BasePayActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play_vertical_activity)
        val extras = intent.extras
        // The fragment is added only on first creation, so after recreation the restored fragment
        // is kept instead of being replaced with a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, PlayVerticalFragment.newInstance(extras))
                    .commitNow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioPlayer.getInstance().pause()
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("COIN_OUT_POP")])
    fun openCoinFinishPop(action: String) {
        // Events that arrive while the activity is not resumed are dropped, not queued.
        if (isResumedState()) {
            openCoinFinishPop()
        }
    }
}
