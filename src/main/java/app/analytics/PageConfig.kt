package app.analytics

import app.constants.RoomStateKeys2

/** Names callers use for the page-path holder UserSession. */
typealias PageConfig = UserSession
typealias PageHistory = UserSession
typealias PageTracker = UserSession
typealias PageNames = UserSession
typealias EntryTracker = UserSession
typealias StatusTracker = UserSession

/** Where the gift panel was opened from (RoomStateKeys2 values), reported with each gift sent. */
object GiftEntranceConfig {
    var giftEntrance: String = RoomStateKeys2.none
}
