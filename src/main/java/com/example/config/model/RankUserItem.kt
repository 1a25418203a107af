/*
 * Immutable data class holding a user's rank, charm value, recharge figures and profile details.
 */
package com.example.config.model

/**
 * Note that score is a String and gender is Any, while rank is an Int.
 */
data class RankUserItem(
    val age: Int,
    val avatar: String,
    val charmValue: Int,
    val country: String,
    val createTime: Long,
    val deviceId: Int,
    val gender: Any,
    val nickname: String,
    val rank: Int,
    val rechargeMoney: Int,
    val rechargeNum: Int,
    val udid: String,
    val userType: String,
    val score:String
)
