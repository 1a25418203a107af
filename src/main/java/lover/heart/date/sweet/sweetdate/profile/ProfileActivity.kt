/*
 * Shows a ProfileFragment in the main container, and logs the result code and data of any activity
 * result it receives.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.content.Intent
import android.os.Bundle
import com.example.config.LogUtil
import com.example.config.base.BaseActivity
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.profile.ui.profile.ProfileFragment

class ProfileActivity : BaseActivity() {
    /**
     * super is called first so the result can still reach the fragments, which FragmentActivity
     * dispatches results to. This override only adds a debug log.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logDebug("wocao", "result ${resultCode}${data}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Only on first launch; after recreation the fragment manager restores the existing
        // ProfileFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.main, ProfileFragment.newInstance())
                    .commitNow()
        }
    }
}
