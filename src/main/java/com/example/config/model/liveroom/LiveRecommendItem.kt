/*
 * Serializable card for a recommended live stream, joining the streamer, title, cover, viewer
 * count, paid flag and room details.
 */
package com.example.config.model.liveroom

import java.io.Serializable

class LiveRecommendItem :Serializable{
    var streamerInfo: UserInfo ? = null
    var liveTitle: String? = null
    var liveCover: String? = null
    var livingDesc: String? = null
    var liveUserNum: Int = 0
    var paidLive: Boolean? = null
    var liveStatus :String? = null
    var roomInfo: RoomInfo? = null
}
