/*
 * Acts only when extra pay info is configured: it runs the optional callback, then passes that
 * info's title and the ref's current URL to the link handler.
 */
package app.popup

import android.view.View
import com.example.config.CommonConfig
import com.example.config.LinkClickUtils
import kotlin.jvm.internal.Ref

class PayInfoLinkClickListener(
    private val callback: (() -> Unit)?,
    private val linkUrlRef: Ref.ObjectRef<String?>
) : (View) -> Unit {
    override fun invoke(v: View) {
        val extraPayInfo = CommonConfig.instance.getExtraPayInfo()
        if (extraPayInfo != null) {
            callback?.invoke()
            LinkClickUtils.handleLinkClick(
                extraPayInfo.title,
                linkUrlRef.element
            )
        }
    }
}
