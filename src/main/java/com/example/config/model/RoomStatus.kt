/*
 * Serializable wrapper pairing a nullable numeric code and message with an optional RoomStatusData
 * payload.
 */
package com.example.config.model

import java.io.Serializable

data class RoomStatus(
    var code: Int?,
    var msg: String?,
    var data: RoomStatusData?
) : Serializable
