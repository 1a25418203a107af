/*
 * Shows the e-mail login screen. onCreate inflates the layout, moves the back button below the
 * status bar, makes the status bar transparent, and then wires the button to finish the activity.
 * Views are looked up through findCachedView and kept in a map keyed by id.
 */
package lover.heart.date.sweet.sweetdate.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.example.config.singleClick
import lover.heart.date.sweet.sweetdate.R

class EmailLoginActivity : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()

    private fun setupBackClick() {
        val back = findCachedView(R.id.email_login_back) as? ImageView ?: return
        back.singleClick {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.match.live.matchx.R.layout.`as`)
        StatusBarUtil.applyStatusBarMarginNoColor(this, findCachedView(R.id.email_login_back) as? ImageView)
        StatusBarUtil.setTransparentStatusBar(this)
        setupBackClick()
    }

    /**
     * Only views that are found get stored, so an id missing from the layout is searched for again
     * on every call.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

}
