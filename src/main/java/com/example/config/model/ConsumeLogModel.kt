/*
 * A mutable holder of fields that describe one consumption event, with each field starting as
 * zero, null, empty or a shared default that callers overwrite.
 */
package com.example.config.model

import app.analytics.GiftNames
import app.constants.VideoSwipeEvents

class ConsumeLogModel {
    var num: Int = 0
    var previous_page: String? = null
    var trigger_page: String? = null
    var girlUdid: String = ""
    var girlCountry: String = ""
    var source_channel: String = ""
    /**
     * This default and the one for function are read from singleton constants each time an
     * instance is created.
     */
    var giftSendEntranceType: String = GiftNames.instance.commonGift
    var pageUrlParameter: String = ""
    var function: String = VideoSwipeEvents.instance.other
    var cgLibrary: String = ""
    var library: String = ""
}
