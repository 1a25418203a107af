/*
 * Hosts a NotificationListFragment built from the launching intent's extras in the R.id.mk
 * container. The fragment is added only on first creation, because on recreation the fragment
 * manager restores it, and commitNow attaches it before onCreate returns.
 */
package lover.heart.date.sweet.sweetdate.square

import android.os.Bundle

import com.example.config.base.BasePayActivity

import com.match.live.matchx.R
import app.moments.NotificationListFragment

class SquareNotificationActivity : BasePayActivity() {
    private var fragment: NotificationListFragment? = null

    override fun shouldUseLightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cu)
        if (savedInstanceState == null) {
            fragment = NotificationListFragment.newInstance(intent.extras)
            fragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.mk, it).commitNow()
            }

        }
    }
}
