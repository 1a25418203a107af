package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.example.config.AppManager
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.relation.RelationListActivity

/** Screens opened from a clicked link (LinkClickUtils). */
object LinkNavigator {

    private val context: Context get() = AppManager.getCurrentActivity() ?: AppManager.appContext

    private fun start(intent: Intent) {
        if (AppManager.getCurrentActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens a web link in the browser. */
    fun openLink(title: String?, link: String) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /** A link without a path (or the bare root) leads nowhere. */
    fun isIgnoredPath(path: String?): Boolean = path.isNullOrEmpty() || path == "null" || path == "/"

    fun openGirlProfile(udid: String) {
        start(Intent(context, AuthorDetailActivity::class.java).putExtra(AuthorFragment.udidKey, udid))
    }

    fun openGoodRelation() {
        start(Intent(context, RelationListActivity::class.java))
    }
}
