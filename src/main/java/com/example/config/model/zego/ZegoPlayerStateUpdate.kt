/*
 * Mutable holder for a player state change: state, error code, extended data and stream ID.
 */
package com.example.config.model.zego

import im.zego.zegoexpress.constants.ZegoPlayerState

import org.json.JSONObject

class ZegoPlayerStateUpdate {
    var state: ZegoPlayerState? = null
    var errorCode = 0
    var extendedData: JSONObject? = null
    var streamID: String? = null
}
