/*
 * Pairs an immutable name with an integer value; equality compares both.
 */
package com.example.config.model

data class HistoryRankItem(
        val name: String,
        val value: Int)
