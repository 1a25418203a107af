package com.example.config.model

import java.io.Serializable

/**
 * Java serialization needs SkuModel and each list implementation to be Serializable too.
 */
data class ChatProducts(
    val Coins: List<SkuModel>,
    val VIP: List<SkuModel>,
    val SUB_VIP: List<SkuModel>,
) : Serializable
