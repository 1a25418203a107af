/*
 * Pairs a girl's rank entry with a user, their CP value and rank.
 */
package com.example.config.model

data class CPRankItem(
        val girlInfo: RankItem,
        val userInfo: RankUserItem,
        val cpValue: Int,
        val rank: Int
)
