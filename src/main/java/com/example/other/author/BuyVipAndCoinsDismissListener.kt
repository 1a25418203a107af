/*
 * Calls the fragment's restoreWindow when the popup it is attached to is dismissed.
 */
package com.example.other.author

import com.example.config.ViewUtils

class BuyVipAndCoinsDismissListener(
    private val fragment: AuthorFragment,
) : ViewUtils.PopDismissListener {

    override fun onDismiss() {
        fragment.restoreWindow()
    }
}
