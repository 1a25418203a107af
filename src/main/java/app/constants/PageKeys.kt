/*
 * Page name strings; the public ones can be read from other code, while private ones such as
 * rankPage and moment cannot be referenced outside this object.
 */
package app.constants

object PageKeys {
    private val rankPage = "rank_page"
    val videoMatch = "videomatch"
    private val author = "author"
    private val dialogue = "Dialogue"
    private val recommendPage = "recommend_page"
    private val showPage = "show_page"
    val swipeCard = "swipe_card"
    val swipeNew = "swipe_new"
    private val onlineNotificationSms = "online_notification_SMS"
    val momentTab = "moment_tab"
    private val momentMy = "moment_my"
    private val messageDetail = "message_detail"
    val momentMessage = "moment_message"
    private val moment ="moment"
    /**
     * Holds the same string as VideoChatKeys.matchX, so both keys compare equal.
     */
    val matchX = "matchX"
    val videoChatMatchCoins = "video_chat_match_coins"
}
