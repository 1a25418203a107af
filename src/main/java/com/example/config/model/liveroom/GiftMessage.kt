/*
 * Serializable gift event whose type and cost type default to app.constants values. giftTypePack
 * returns the type, forcing lucky-lamp gifts to lucky.
 */
package com.example.config.model.liveroom

import app.constants.CoinGiftKeys
import app.constants.GiftMenuKeys
import app.constants.UserTypes
import java.io.Serializable

class GiftMessage : Serializable {
    var id = 0
    var giftType: String = UserTypes.instance.normal
    var coins = 0
    var giftId = 0
    var giftName: String? = null
    var giftNum = 0
    var giftSource : String? = null
    var totalCoins = 0
    var costType: String = CoinGiftKeys.instance.coins
    var giftValues = 0
    var realLuckyGiftIds: String = ""

    val giftTypePack: String
        get() {
            // The getter writes giftType, so reading it once permanently changes a lucky-lamp
            // gift's stored type to lucky.
            if (giftSource == GiftMenuKeys.instance.luckyLamp && giftType != UserTypes.instance.lucky) giftType = UserTypes.instance.lucky
            return giftType
        }

}
