/*
 * Mutable pair of a gift name and a serve string.
 */
package com.example.config.model.gift

class GiftMenuModel {
    var giftName: String? = null //面板显示礼物的名称
    var serve //提交礼物事件的参数
            : String? = null
}
