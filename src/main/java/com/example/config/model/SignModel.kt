/*
 * Groups the items with today's status, a seconds countdown and a VIP flag; nextSignTime and both
 * coin totals default to null.
 */
package com.example.config.model

data class SignModel(
    val count: Int,
    val itemList: List<SignItem>,
    val nextSignTime: Long? = null,
    val todayStatus: String,
    val nextSignSecsLeft: Long,
    val needVipToUnlock: Boolean,
    val totalSignCoins: Int? = null,
    val curSignCoins: Int? = null
)
