/*
 * Callbacks for showBuyTip's VIP and coin buttons; both default to doing nothing.
 */
package com.example.config.base

interface PopBtnClick {
    fun onVipBuy(){}
    fun onCoinBuy(){}
}
