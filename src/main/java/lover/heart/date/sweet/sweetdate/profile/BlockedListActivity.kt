/*
 * Shows the blocked-user list by hosting a BlocklistFragment in the shared fragment container
 * layout, with a light status bar and a lifecycle log entry.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.os.Bundle
import com.example.config.LogUtil
import com.example.config.base.BasePayActivity
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.profile.ui.profile.BlocklistFragment

class BlockedListActivity : BasePayActivity() {

    private val tag = BlockedListActivity::class.java.simpleName

    private var fragment : BlocklistFragment?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(tag, "onCreate")
        setContentView(R.layout.activity_fragment_container)

        if (savedInstanceState == null) {
            // The launching intent's extras are handed to the fragment unchanged, so whatever the
            // caller put in the intent becomes the fragment's input. This runs only on first
            // creation; after recreation the restored fragment keeps its own arguments.
            fragment = BlocklistFragment.newInstance(intent.extras)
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
