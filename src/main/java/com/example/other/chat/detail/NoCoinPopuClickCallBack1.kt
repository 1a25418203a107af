/*
 * Click callback whose enoughClick ignores the clicked ID and does nothing.
 */
package com.example.other.chat.detail

import com.example.config.ViewUtils

internal class NoCoinPopuClickCallBack1 : ViewUtils.ClickCallBack {
    override fun enoughClick(clickId: Int) {
    }
}
