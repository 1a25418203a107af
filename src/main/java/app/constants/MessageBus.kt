package app.constants

/**
 * Payloads of the "SHOW_MSG_LIST" bus event (the tab of the message page to show) and of
 * "PUSH_NOTIFICATION_INDEX_TAB" (the home tab index).
 */
object MessageBus {
    const val msgListEvent = "message"
    const val msgListPayload = "message"
    const val likeMeMessage = "like_me"
    fun likeMeTab(): String = likeMeMessage
    fun defaultEvent(): String = msgListEvent
    // The empty lists' "Find someone to chat" buttons (match_btn) lead to the match tab.
    fun messageTab(): String = getMatchTab()
    fun getMsgListPayload(): String = getMatchTab()
    fun msgListEventPayload(): String = getMatchTab()
    fun showMsgListArg(): String = getMatchTab()
    fun showMsgListEvent(): String = getMatchTab()
    fun getShowMsgListEvent(): String = getMatchTab()
    fun showMsgListValue(): String = msgListEvent
    fun getChatListTab(): String = msgListEvent
    fun getLikeMeListTab(): String = likeMeMessage
    fun getMatchTab(): String = "match"
    /** Index of the swipe tab on the home page. */
    fun swipeTabIndex(): Int = 2
}
