/*
 * Holds per-feature free-use counts, daily caps and coin prices as one Java-serializable value.
 */
package com.example.config.model

import java.io.Serializable

/**
 * Every field but coinsMatchFilterGender is required and read-only; that one is mutable, nullable
 * and defaults to 10.
 */
data class CostConfig(
    val adNum: Int,
    val matchFreeTimes: Int,
    val coinsFilterVideoCall: Int,
    val coinsPerVideoCall: Int,
    val coinsPerHistory: Int,
    val maxLikeTimesPerDay: Int,
    val chatFreeTimes: Int,
    val spinFreeTimes: Int,
    val coinsPerSpin: Int,
    val coinsPerAd: Int,
    val coinsPerRate: Int,
    val coinsPerUnLock: Int,
    val coinsPerChat: Int,
    val coinsPerWhatsapp: Int,
    val maxHelloMsgPerDay: Int,
    val maxFreeVideoCall: Int,
    val maxFreeTimesPerChat: Int,
    val maxFreeTimesPerCGChat: Int,
    val maxFreeTimesPerRealChat: Int,
    var coinsMatchFilterGender: Int? = 10
): Serializable
