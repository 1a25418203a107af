/*
 * Serializable immutable pair of a recommended live item and the channel string used to open it.
 */
package com.example.config.model.liveroom

import java.io.Serializable

data class OpenLiveRoomBean(
    val liveRecommendItem: LiveRecommendItem,
    val inputChanncel:String
):Serializable {


}
