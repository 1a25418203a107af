/*
 * String labels for video and swipe features, one value per property.
 */
package app.analytics

object VideoSwipeNames {
    val videoChat = "video_chat"
    val videoCall = "video_call"
    val videoMatch = "video_match"
    val swipeCard = "swipe_card"
    val swipeNew = "swipe_new"
}
