/*
 * Receives broadcasts and only logs each one; the intent's action and extras are never read.
 */
package lover.heart.date.sweet.sweetdate.hack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.example.config.LogUtil

class ShortCutReceiver : BroadcastReceiver() {

    companion object {

        private val TAG = "ortCutReceiver" 
    }
    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.logDebug(TAG, "onReceive: ")
    }
}
