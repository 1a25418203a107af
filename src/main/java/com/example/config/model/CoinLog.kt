/*
 * Pairs a list of coin entries with a separate count value.
 */
package com.example.config.model

import java.io.Serializable

data class CoinLog(
    val count: Int,
    val itemList: List<CoinItem>
) : Serializable
