/*
 * When the click callback reports zero, calls the chat view's getWhatsapp with the call's girlId;
 * other values or a missing id do nothing.
 */
package com.example.other.play

import com.example.config.ViewUtils

class WhatsappClickCallback(private val activity: PlayVideoNewActivity) : ViewUtils.ClickCallBack {
    override fun enoughClick(intValue: Int) {
        if (intValue == 0) {
            activity.videoCallBean?.girlId?.let { activity.chatView?.getWhatsapp(it) }
        }
    }
}
