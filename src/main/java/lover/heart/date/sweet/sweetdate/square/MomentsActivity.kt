package lover.heart.date.sweet.sweetdate.square

import android.os.Bundle
import com.example.config.base.BaseActivity
import com.match.live.matchx.R
import moments.SquareFragment

/**
 * The moments of one user, opened by START_MOMENTS_ACTIVITY (a profile's or a chat's moments):
 * holds one SquareFragment, which reads the event's bundle (DeviceInfoKeys) as its arguments.
 */
class MomentsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cu)
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = SquareFragment().apply { arguments = intent.extras ?: Bundle() }
            supportFragmentManager.beginTransaction().replace(R.id.mk, fragment).commitNow()
        }
    }
}
