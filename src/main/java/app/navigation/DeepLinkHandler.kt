package app.navigation

import android.net.Uri

/**
 * Keeps the deep link the app was launched with until the home page is up and routes it
 * (HomeFragment takes it once).
 */
object DeepLinkHandler {
    private var pending: Uri? = null

    fun handle(uri: Uri) {
        pending = uri
    }

    fun take(): Uri? = pending.also { pending = null }
}
