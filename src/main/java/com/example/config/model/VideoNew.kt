/*
 * Serializable value pairing a CallVideo with a count and a Girl list.
 */
package com.example.config.model

import java.io.Serializable

data class VideoNew(
    val callVideo: CallVideo,
    val count: Int,
    val itemList: List<Girl>,
    var hasLog: Boolean
) : Serializable
