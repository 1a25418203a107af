package intents

import android.content.Intent
import android.os.Bundle

/**
 * Reads a returned intent's extras once, so that a bad parcel fails here and not later; extras
 * that cannot be read are dropped.
 */
object IntentChecker {
    @JvmStatic
    fun check(intent: Intent): Boolean = try {
        intent.extras?.keySet()
        true
    } catch (e: Exception) {
        intent.replaceExtras(null as Bundle?)
        false
    }
}
