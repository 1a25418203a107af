/*
 * Hosts one profile screen. On creation it lets content extend into short-edge display cutouts on
 * Android P and later, then places one of two fragments in the container based on the launch
 * extras. It also listens on the bus, on the main thread, for the "COIN_OUT_POP" tag and opens the
 * coin popup only while resumed.
 */
package com.example.other.author

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.example.config.base.BasePayActivity
import com.example.other.R
import com.example.other.author.matchX.AuthorFragmentMatchX
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class AuthorDetailActivity : BasePayActivity() {
    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAfterTransition(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        setContentView(R.layout.chat_detail_activity)
        val bundle = intent.extras
        // This runs only on first creation, because after recreation the fragment manager restores
        // the existing fragment and replacing it would discard that fragment's state.
        if (savedInstanceState == null) {
            // A null bundle, or any value other than "real", takes the AuthorFragmentMatchX
            // branch.
            if (bundle?.getString(AuthorFragment.userTypeKey) == "real") {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, UserProfileFragment.newInstance(bundle))
                    .commitNow()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, AuthorFragmentMatchX.newInstance(bundle))
                    .commitNow()
            }
        }
    }

    @Subscribe(
            tags = [Tag("COIN_OUT_POP")],
            thread = EventThread.MAIN_THREAD
    )
    fun openCoinFinishPop(action: String){
        // An event that arrives while the activity is not resumed is ignored, not queued.
        if (isResumedState()){
            openCoinFinishPop()
        }
    }
}
