/*
 * Wraps a nullable, mutable list of lucky-gift history records.
 */
package com.example.config.model

import java.io.Serializable

data class LuckyGiftHistoryList(
    var itemList: MutableList<LuckyGiftHistory>?=null,
) : Serializable
