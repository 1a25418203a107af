/*
 * Serializable wrapper that pairs a count with a list of VideoCallListItem entries.
 */
package com.example.config.model

import java.io.Serializable

data class VideoCallListModel(
    val count: Int,
    val itemList: List<VideoCallListItem>
):Serializable
