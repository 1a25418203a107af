/*
 * For click code 0, calls getWhatsapp on the activity's presenter with the caller's girlId. A null
 * id, a null presenter or any other code does nothing.
 */
package com.brasabex.video.live.live

import com.example.config.ViewUtils

class WhatsappClickCallBack(private val activity: LiveActivity) : ViewUtils.ClickCallBack {
    override fun enoughClick(i: Int) {
        if (i == 0) {
            val whatsAppId = activity.videoCallBean?.girlId
            whatsAppId?.let { activity.getPresenter()?.getWhatsapp(it) }
        }
    }
}
