/*
 * Opens the girl's privilege detail page in WebActivity, passing the URL under the "URL" extra;
 * invoke simply forwards to onViewClick.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.example.config.UrlParamBuilder
import com.example.config.model.Girl
import com.example.config.web.WebActivity

class PrivilegeLinkClickListener(
    private val context: Context,
    private val girl: Girl
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        onViewClick(v)
    }

    fun onViewClick(v: ImageView) {
        val intent = Intent(context, WebActivity::class.java)
        val bundle = Bundle()
        // A missing privilege URL returns before anything starts; otherwise the query built from
        // an empty parameter map is appended to it.
        val url = (girl.loveInfo?.priviledgeDetailUrl ?: return) +
            UrlParamBuilder.buildQuery(mutableMapOf<String, String>())
        bundle.putString("URL", url)
        intent.putExtras(bundle)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
