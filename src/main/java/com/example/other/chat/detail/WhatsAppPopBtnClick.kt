package com.example.other.chat.detail

import com.example.config.base.PopBtnClick

internal class WhatsAppPopBtnClick(private val fragment: ChatFragment) : PopBtnClick {
    override fun onCoinBuy() {
        super.onCoinBuy()
        // Coin purchase passes 1 and VIP purchase passes 0 for coinsPerWhatsapp.
        ChatFragment.insertTimedMessage(fragment, "coinsPerWhatsapp", 1, false)
    }

    override fun onVipBuy() {
        super.onVipBuy()
        ChatFragment.insertTimedMessage(fragment, "coinsPerWhatsapp", 0, false)
    }
}
