package app.constants

/** Home tab indexes posted with "PUSH_NOTIFICATION_INDEX_TAB" (see MessageBus.swipeTabIndex). */
object ChatTab {
    fun chatIndex(): Int = 5
    fun taskIndex(): Int = 6
}
