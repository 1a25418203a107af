/*
 * Hosts AccountDeleteFragment and decides where leaving this screen goes, using the same three-way
 * choice for the system back button and for the fragment's onBack callback. If CommonConfig marks
 * the task as the root type, every activity is closed. If the screen was started from the root, it
 * just finishes. Otherwise HomeActivity is started with this screen's launch extras and data, and
 * this activity finishes.
 */
package lover.heart.date.sweet.sweetdate.deleteaccount

import android.content.Intent
import android.os.Bundle
import com.example.config.AppHolder
import com.example.config.CommonConfig
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.match.live.matchx.R
import app.account.AccountDeleteFragment
import lover.heart.date.sweet.sweetdate.HomeActivity

class DeleteAccountActivity : BaseActivity() {

    override fun onBackPressed() {
        if (CommonConfig.share().isRootTaskType) {
            AppHolder.closeAllActivities()
        } else {
            if (CommonConfig.share().isStartFromRoot) {
                // Here the default back handling runs, whereas onBack calls finish directly.
                super.onBackPressed()
            } else {
                // Inside apply, intent resolves to this activity's own launch intent because
                // Intent has no such property, so its extras and data are copied onto the new
                // HomeActivity intent.
                val intent = Intent(this, HomeActivity::class.java).apply {
                    intent.extras?.let { putExtras(it) }
                    intent.data?.let { data = it }
                }
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a8)
        val fragment = AccountDeleteFragment.create().apply {
            listener = object : AccountDeleteFragment.Listener {
                override fun onBack() {
                    if (CommonConfig.share().isRootTaskType) {
                        AppHolder.closeAllActivities()
                    } else {
                        if (CommonConfig.share().isStartFromRoot) {
                            finish()
                        } else {
                            val intent = Intent(
                                this@DeleteAccountActivity,
                                HomeActivity::class.java
                            ).apply {
                                intent.extras?.let { putExtras(it) }
                                intent.data?.let { data = it }
                            }
                            this@DeleteAccountActivity.startActivity(intent)
                            finish()
                        }
                    }
                }
            }
        }
        // commitNow attaches the fragment, with its listener already set, before the status bar is
        // changed.
        supportFragmentManager.beginTransaction().replace(R.id.of, fragment).commitNow()
        StatusBarUtil.setTransparentStatusBar(this)
    }
}
