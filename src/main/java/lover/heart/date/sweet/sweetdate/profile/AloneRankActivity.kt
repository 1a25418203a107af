/*
 * Hosts a RankFragment2 opened with the alone entrance tab as the whole content of the screen,
 * with a dark status bar.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.os.Bundle
import app.constants.HomeAloneTabs
import app.rank.RankFragment2
import com.example.config.base.BaseActivity
import com.match.live.matchx.R

class AloneRankActivity : BaseActivity() {
    private var rankFragment: RankFragment2? = null

    override fun shouldUseLightStatusBar()= false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alone_rank)

        // On recreation the fragment manager restores the existing fragment, so a new one is
        // created only on first launch and rankFragment stays null afterwards.
        if (savedInstanceState == null) {
            rankFragment = RankFragment2.newInstance(entranceType = HomeAloneTabs.instance.alone)
            rankFragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.main, it).commitNow()
            }
        }
    }

}
