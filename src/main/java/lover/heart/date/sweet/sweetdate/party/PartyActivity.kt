/*
 * Shows a RecommendFragment, created with the flag set to true, in the main container under a
 * light status bar; the back button closes the screen.
 */
package lover.heart.date.sweet.sweetdate.party

import android.os.Bundle
import android.widget.ImageView
import com.example.config.base.BaseActivity
import com.example.config.singleClick
import com.match.live.matchx.R
import recommend.RecommendFragment

class PartyActivity : BaseActivity() {
    private var partyFragment:RecommendFragment ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party)

        partyFragment = RecommendFragment.newInstance(true)
        partyFragment?.let {
            // commitNow attaches the fragment synchronously. There is no savedInstanceState check
            // here, so a recreated activity replaces any restored fragment with a fresh one.
            supportFragmentManager.beginTransaction().replace(R.id.main, it).commitNow()
        }

        findViewById<ImageView>(R.id.back)?.apply {
            singleClick {
                finish()
            }
        }
    }

    override fun shouldUseLightStatusBar(): Boolean {
        return true
    }
}
