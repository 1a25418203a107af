/*
 * Decides whether the guest check is needed from the last check time and the stored user name.
 */
package com.example.config

import app.constants.CacheKeys
import java.util.Locale

object GuestSessionChecker {

    fun isGuestCheckRequired(): Boolean {
        val lastSec = SpUtils.getInstance().getLong(CacheKeys.CacheKeyHolder.getLastGuestCheckTimeKey())
        if (System.currentTimeMillis() - lastSec < 5 * 60 * 1000L) {
            return true
        }
        if (CommonConfig.get().getUserId().isBlank() || CommonConfig.get().getUserName().isBlank()) {
            return false
        }
        val userName: String? = CommonConfig.get().getUserName()
        // The guest name is "Guest_" plus the first six device id characters in upper case;
        // substring throws if the id is shorter than six.
        if (userName != "Guest_" + DeviceId.getDeviceId().substring(0, 6).uppercase(Locale.getDefault())) {
            return true
        }
        return false
    }
}
