/*
 * One coin change entry with its amount, type, creation time, id and udid.
 */
package com.example.config.model

import java.io.Serializable

data class CoinItem(
    val changeCoins: Int,
    val coinType: String,
    val createTime: Long,
    val id: Int,
    val udid: String
) : Serializable
