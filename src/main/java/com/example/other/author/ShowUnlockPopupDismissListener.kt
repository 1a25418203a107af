/*
 * Calls the fragment's restoreWindow once the popup it listens to is dismissed.
 */
package com.example.other.author

import com.example.config.ViewUtils

class ShowUnlockPopupDismissListener(
    private val fragment: AuthorFragment,
) : ViewUtils.PopDismissListener {

    override fun onDismiss() {
        fragment.restoreWindow()
    }
}
