/*
 * Implements the click callback with a handler that does nothing.
 */
package com.example.config.view

import com.example.config.ViewUtils

class ShowBuyClickCallBack: ViewUtils.ClickCallBack {
    override fun enoughClick(seconds: Int) {

    }
}
