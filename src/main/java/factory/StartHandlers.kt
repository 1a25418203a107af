package factory

import app.storage.KeyValueStore
import com.example.other.ApiCallback

/**
 * Holds the handlers the app installs once at start (App.setAdFactories): the push-action
 * handler and the API callback.
 */
object StartHandlers {
    var pushHandler: KeyValueStore? = null
    var apiCallback: ApiCallback? = null
}
