/*
 * Holds a total count, the CP rank items and optional rule lines.
 */
package com.example.config.model

data class CPRankListModel(
        val count: Int,
        val itemList: List<CPRankItem>,
        var ruleList:List<String>? = null
)
