package app.constants

/**
 * Payloads of the "SHOW_MSG_LIST" bus event (the tab of the message page to show) and of
 * "PUSH_NOTIFICATION_INDEX_TAB" (the home tab index).
 */
object MessageBus {
    const val msgListEvent = "message"
    const val msgListPayload = "message"
    const val likeMeMessage = "like_me"
    fun messageTab(): String = msgListEvent
    fun likeMeTab(): String = likeMeMessage
    fun defaultEvent(): String = msgListEvent
    fun getMsgListPayload(): String = msgListEvent
    fun msgListEventPayload(): String = msgListEvent
    fun showMsgListArg(): String = msgListEvent
    fun showMsgListEvent(): String = msgListEvent
    fun getShowMsgListEvent(): String = msgListEvent
    fun showMsgListValue(): String = msgListEvent
    fun getChatListTab(): String = msgListEvent
    fun getLikeMeListTab(): String = likeMeMessage
    fun getMatchTab(): String = "match"
    /** Index of the swipe tab on the home page. */
    fun swipeTabIndex(): Int = 2
}
