/*
 * Holds a count, ranked users, and optional rule lines that default to null.
 */
package com.example.config.model

import java.io.Serializable

data class RankListModel(
    val count: Int,
    val itemList: List<RankItem>,
    var ruleList: List<String>? = null
) : Serializable
