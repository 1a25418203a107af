/*
 * Groups a user's profile with charm, rank history, labels, linked Girl items and MomentsModelList
 * entries.
 */
package com.example.config.model

/**
 * labelList and historyRankList are var, so they can be reassigned after construction, while every
 * other property is val.
 */
data class RealUser(
    val charming: Int,
    val charmingLevel: String,
    val avatar: String,
    val age: Int,
    val gender: String,
    val country:String,
    var labelList: ArrayList<String>,
    val description: String,
    val historyRankMap: Map<String, Int>,
    var historyRankList: ArrayList<HistoryRankItem>,
    val id: String,
    val loveGirlList: List<Girl>,
    val nickname: String,
    val udid: String,
    val momentList: ArrayList<MomentsModelList>
)
