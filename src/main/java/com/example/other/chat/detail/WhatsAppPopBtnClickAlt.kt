package com.example.other.chat.detail

import com.example.config.base.PopBtnClick

internal class WhatsAppPopBtnClickAlt(private val fragment: ChatFragment) : PopBtnClick {

    override fun onCoinBuy() {
        super.onCoinBuy()
        // Coin purchase passes 1 and VIP purchase passes 0 for coinsPerWhatsapp.
        fragment.showBuyPop("coinsPerWhatsapp", 1, false)
    }

    override fun onVipBuy() {
        super.onVipBuy()
        fragment.showBuyPop("coinsPerWhatsapp", 0, false)
    }
}
