/*
 * Serializable room identity and stream address; liveId defaults to 0 and roomType to the liveRoom
 * mode key.
 */
package com.example.config.model.liveroom

import app.constants.RoomModeKeys
import java.io.Serializable

data class RoomInfo(
    var roomId: String,
    var streamId: String,
    var streamUrl: String,
    var liveId: Int = 0,
    var roomType: String? = RoomModeKeys.instance.liveRoom
):Serializable {
}
