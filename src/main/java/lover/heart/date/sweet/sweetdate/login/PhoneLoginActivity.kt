/*
 * Shows the phone login screen with a white, light status bar and a back button that closes the
 * activity. Views are looked up through a small per-activity cache.
 */
package lover.heart.date.sweet.sweetdate.login

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.example.config.singleClick
import lover.heart.date.sweet.sweetdate.R

class PhoneLoginActivity : BaseActivity() {
    private val  viewCache = mutableMapOf<Int,View>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.match.live.matchx.R.layout.at)
        // The content view must be set first so the back button can be found; it is given the
        // status bar margin.
        StatusBarUtil.applyStatusBarMarginNoColor(this, findViewCache<ImageView>(R.id.phone_login_back))
        StatusBarUtil.setStatusBarColor2(this,
            Color.WHITE,
            0)
        StatusBarUtil.setLightStatusBar(this)
        initBackButton()
    }

    private fun initBackButton() {
        findViewCache<ImageView>(R.id.phone_login_back)?.let { view ->
            view.singleClick {
                finish()
            }
        }
    }
    /**
     * Hits come from the cache; misses use findViewById and are cached only when found, so a null
     * is looked up again on the next call.
     */
    protected fun <T : View?> findViewCache(viewId: Int): T? {
        var view: T? = null
        view = viewCache[viewId] as? T
        if (view == null) {
            view = this.findViewById<View>(viewId) as? T
            if (view != null)
                viewCache[viewId] = view
            else
                return null
        }
        return view
    }
}
