/*
 * Groups the coin, VIP and sub-VIP product lists. The lower-case aliases return the same lists,
 * and their JVM names are changed because coins and Coins would both compile to getCoins.
 */
package com.example.config.model

import java.io.Serializable

data class ChatProducts(
    val Coins: List<SkuModel>,
    val VIP: List<SkuModel>,
    val SUB_VIP: List<SkuModel>,
) : Serializable {
    // Lower-case spellings callers use.
    val coins: List<SkuModel> @JvmName("coinsValue") get() = Coins
    val vip: List<SkuModel> @JvmName("vipValue") get() = VIP
    val sUB_VIP: List<SkuModel> @JvmName("subVipValue") get() = SUB_VIP
}
