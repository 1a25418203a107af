/*
 * Serializable bundle of Video items, one Girl, similar girls with their count, and an optional
 * card list.
 */
package com.example.config.model

import java.io.Serializable

/**
 * A plain class, not a data class, so equality is by reference only.
 */
class VideoListModel(
    val count: Int,
    val itemList: List<Video>,
    val girlInfo: Girl,
    var availableCardList: ArrayList<AllCardList>?,
    val similarGirls: ArrayList<Girl>,
    val similarGirlsCount: Int
):Serializable
