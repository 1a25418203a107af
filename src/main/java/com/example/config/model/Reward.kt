/*
 * Immutable reward record holding coin, VIP-day and num counts, text fields and an AllCardList.
 */
package com.example.config.model

data class Reward(
    val rewardCoins: Int,
    val rewardType: String,
    val couponDesc: String,
    val rewardVipDays: Int,
    val num: Int,
    val description: String,
    val backpackCard: AllCardList

)
