/*
 * Pairs an Int count with a list of Girl items, each held independently.
 */
package com.example.config.model

data class RelationList(
    val count: Int,
    val itemList: List<Girl>
)
