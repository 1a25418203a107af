/*
 * Groups lucky notices with selectable items; itemList is the only non-nullable field, so it must
 * always be supplied.
 */
package com.example.config.model

import com.example.config.model.gift.GiftModel

data class LuckyGiftList(
    val luckyNoticeList: MutableList<LuckyNotice>?,
    val itemList: MutableList<PrayItem>,
):java.io.Serializable{
    /**
     * Each notice pairs a nickname with its own gift list.
     */
    data class LuckyNotice(
        val nickName: String?,
        val gifts: ArrayList<GiftModel>?,
    ):java.io.Serializable

    /**
     * betOptions holds integer choices, and a null defaultSelected is distinct from false.
     */
    data class PrayItem(
        val giftId: Int?,
        val defaultSelected:Boolean?,
        val giftName: String?,
        val betOptions:MutableList<Int>?)
    :java.io.Serializable
}
