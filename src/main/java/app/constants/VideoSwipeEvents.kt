/*
 * Event source strings for video calls, matches and chats, matchX, swipe cards and other; instance
 * returns this object.
 */
package app.constants

object VideoSwipeEvents {
    val instance: VideoSwipeEvents get() = this

    private val emptyValue = ""
    val videoCall       = "videoCall"
    val videoMatch      = "videoMatch"
    val videoChat       = "videoChat"
    val matchX          = "matchX"
    val swipeCard       = "swipe_card"
    val swipeNew        = "swipe_new"
    val other           = "other"

}
