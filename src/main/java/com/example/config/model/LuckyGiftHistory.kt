/*
 * Holds one lucky-gift history record; every field is nullable and defaults to null, so a record
 * may carry only some values.
 */
package com.example.config.model

import com.example.config.model.gift.GiftModel

import java.io.Serializable

/**
 * The count, unit price and reward are stored as strings rather than numbers.
 */
data class LuckyGiftHistory(
    var giftId: Int? = null,//礼物id
    var giftName :String? = null,
    var prayNum :String? = null,//数量
    var prayPrice :String? = null,//单价
    var awardCoins :String? = null,//奖励
    var orderTime :Long? = null,//时间
    var giftList :MutableList<GiftModel>? = null//礼物列表
) :Serializable
