/*
 * Carries a play result: award coins, gift items, chat and live-room messages, and an order count,
 * all nullable.
 */
package com.example.config.model

import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.LiveMessage

data class LuckyGiftPlay(
    val awardCoins:Int?,
    val itemList:List<GiftModel>?,
    val messageBean:ChatItem?,
    val liveMessageBean: LiveMessage?,
    val luckyOrderCount:Int?,
) :java.io.Serializable
