/*
 * Serializable data value of a stream id and playSec, which defaults to zero.
 */
package com.example.config.model.liveroom

import java.io.Serializable

data class ChatGirlRoomInfo (var streamId: String, var playSec: Int = 0) : Serializable
