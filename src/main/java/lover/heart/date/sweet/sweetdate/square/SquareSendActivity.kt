/*
 * Hosts a MomentSendFragment built from the launching intent's extras in the R.id.mk container;
 * SquareItemFragment's post button opens it. The fragment is added only when there is no saved
 * state, and commitNow attaches it before onCreate returns.
 */
package lover.heart.date.sweet.sweetdate.square

import android.os.Bundle

import com.example.config.base.BasePayActivity

import com.match.live.matchx.R
import app.moments.MomentSendFragment

class SquareSendActivity : BasePayActivity() {
    private var fragment: MomentSendFragment? = null

    override fun shouldUseLightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cu)
        if (savedInstanceState == null) {
            fragment = MomentSendFragment.newInstance(intent.extras)
            fragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.mk, it).commitNow()
            }

        }
    }
}
