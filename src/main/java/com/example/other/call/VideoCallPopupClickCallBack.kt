/*
 * Sends the popup's button at index 0 to the fragment's chat opening for the stored girl. Other
 * indexes and a null girl do nothing.
 */
package com.example.other.call

import com.example.config.ViewUtils
import com.example.config.model.Girl

class VideoCallPopupClickCallBack(private val girl: Girl?, private val fragment: GirlHistoryFragment) :
    ViewUtils.ClickCallBack {
    override fun enoughClick(index: Int) {
        if (index == 0) {
            girl?.let {
                fragment.openChatFromPopup(it)
            }
        }
    }
}
