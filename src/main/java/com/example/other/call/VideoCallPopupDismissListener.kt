/*
 * Calls the fragment's restoreWindow whenever the popup is dismissed.
 */
package com.example.other.call

import com.example.config.ViewUtils

class VideoCallPopupDismissListener(private val fragment: GirlHistoryFragment) : ViewUtils.PopDismissListener {
    override fun onDismiss() {
        fragment.restoreWindow()
    }
}
