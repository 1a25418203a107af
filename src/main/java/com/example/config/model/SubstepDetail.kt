/*
 * Groups an allCoins total with a nullable bannerUrl, a nullable SubstepDay list and a nullable
 * SkuModel; unlike its SubstepDay items, it is not Serializable.
 */
package com.example.config.model

data class SubstepDetail(
    val allCoins: Int,
    val bannerUrl: String?,
    val dayList: ArrayList<SubstepDay>?,
    val product: SkuModel?,
)
