/*
 * Holds an optional map from string keys to integer counts, which defaults to null.
 */
package com.example.config.model

data class RoomStatusUserInfo(
    var freeGiftMap: Map<String, Int>? = null
)
