/*
 * Implements the popup dismiss listener with an empty handler.
 */
package com.example.config.view

import com.example.config.ViewUtils

class ShowBuyDismissListener:ViewUtils.PopDismissListener {
    override fun onDismiss() {

    }
}
