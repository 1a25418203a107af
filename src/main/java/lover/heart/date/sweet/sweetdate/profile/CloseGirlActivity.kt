/*
 * Hosts a RankFragment6 in the shared fragment container layout, with a light status bar, and logs
 * onCreate.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.os.Bundle
import com.example.config.LogUtil
import com.example.config.base.BasePayActivity
import com.match.live.matchx.R
import app.rank.RankFragment6

class CloseGirlActivity : BasePayActivity() {

    private val tag = CloseGirlActivity::class.java.simpleName

    private var fragment : RankFragment6?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(tag, "onCreate")
        setContentView(R.layout.activity_fragment_container)

        if (savedInstanceState == null) {
            // The intent extras are forwarded as the fragment's arguments. This happens only on
            // first creation; after recreation the restored fragment is reused and this field
            // stays null.
            fragment = RankFragment6.newInstance(intent.extras)
            fragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.main, it).commitNow()
            }
        }
    }

    override fun shouldUseLightStatusBar(): Boolean {
        return true
    }

    companion object {}
}
