/*
 * Pairs an Int count with a read-only List of LiveMessage items.
 */
package com.example.config.model

import com.example.config.model.liveroom.LiveMessage

data class GiftHistoryModel(
    val count:Int,
    val itemList:List<LiveMessage>
)
