package util

import android.net.Uri

/** Notes in the push log the page a push notification leads to. */
object UriUtil {
    @JvmStatic
    fun record(uri: Uri?) = FileLog.log("push uri: $uri")
}
