/*
 * A mutable, serializable record of discount, coin, limit and product settings.
 */
package com.example.config.model

import java.io.Serializable

/**
 * Every property is a var, so instances can be edited after construction; serialization also needs
 * SkuModel to be serializable.
 */
data class ConfigDetail(
        var freeSecs: Int,
        var discount: Int,
        var discountedCoinsPerMin: Int,
        var discountMins: Int,
        var type: String,
        var limit: Double,
        var payMethods: String,
        var discountLimitNum: Int,
        var extraCoins: Int,
        var productId: Int,
        var productInfo: SkuModel,
        var extraDays: Int
) : Serializable
