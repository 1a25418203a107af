/*
 * Pairs a list of pay options with a count stored beside it.
 */
package com.example.config.model

data class PayListModel(
    val count: Int,
    val itemList: List<PayListItem>
)
