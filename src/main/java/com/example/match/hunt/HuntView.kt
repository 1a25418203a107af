/*
 * Screen contract the presenter reports to: loaded girls, WhatsApp info and short messages.
 */
package com.example.match.hunt

import com.example.config.base.ValueCallback2
import com.example.config.model.Girl
import com.example.config.model.WhatsAppResponse

interface HuntView<T> : ValueCallback2<HuntPresenter> {
    fun onGirlsLoaded(girls: ArrayList<Girl?>, append: Boolean)
    fun showWhatsapp(response: WhatsAppResponse)
    fun showMessage(message: String?)
}
