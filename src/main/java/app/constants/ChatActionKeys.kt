/*
 * String keys for chat actions such as live chat, video calls, gifts, lamps, match coins and
 * unlocking message photos or videos.
 */
package app.constants

object ChatActionKeys {
    /**
     * Getter returning this singleton, so instance and ChatActionKeys are the same object.
     */
    val instance: ChatActionKeys get() = this

    val liveChatGirl     = "live_chat_girl"
    val videoCall        = "videoCall"
    private val message          = "message"
    val gift             = "gift"
    private val whatsApp         = "whatsApp"
    val turnOnLamp       = "turn_on_lamp"
    val videoChatMatchCoins = "video_chat_match_coins"
    val unlockMsgPhoto   = "unlock_msg_photo"
    val unlockMsgVideo   = "unlock_msg_video"

}
