/*
 * Holds the rule detail text plus three separate gift lists for the gold, silver and copper lamps,
 * each nullable.
 */
package com.example.config.model

import com.example.config.model.gift.GiftModel

import java.io.Serializable

data class LuckyGiftRuleModel(
    val ruleDetail: String?,
    val goldLampList: List<GiftModel>?,
    val silverLampList: List<GiftModel>?,
    val copperLampList: List<GiftModel>?,
) : Serializable
