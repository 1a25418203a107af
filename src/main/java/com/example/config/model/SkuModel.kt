/*
 * Carries one sellable item's prices, discounts, coin bonuses, attached cards and subscription
 * flags as a single Java-serializable value.
 */
package com.example.config.model

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the var ones, so
 * changing subscribed or gpPrice after insertion changes the hash of a set entry or map key.
 * Serializing throws if non-null guideData or card fields hold non-Serializable objects.
 */
data class SkuModel(
    val bestOffer: Boolean,
    val createTime: Long,
    val desc: String,
    val discount: Int,
    val realDiscount: Int,
    val goodsId: String,
    val id: Int,
    val imageUrl: String,
    val mostHot: Boolean,
    val num: Int,
    val price: Double,
    val oriPrice: Double,
    val lubiPrice: Double,
    val oriLubiPrice: Double,
    var gpPrice:String? = null,
    val status: String,
    val title: String,
    val type: String,
    val updateTime: Long,
    val ifDefault: Boolean,
    val ifSubScribe: Boolean,
    val extraCoins: Int,
    var ifSpecial: Boolean,
    var expireTime: Long,
    val ppExtraCoins: Int,
    val guideData: GuideData?,
    val extraCoinsCard: AllCardList?,
    val extraVipCard: AllCardList?,
    var ifInstallment: Boolean?,
    var ifLowPriceVip: Boolean?,
    var ifRebuy: Boolean?,
    var extraShowCoins: Int,
    var extraShowCoinsRatio: Int,
    var subscribed: Boolean=false,
    var subVipType: Int? = null,
    var vipType: String? = null,
    var costPerDay: String? = null
) : Serializable
