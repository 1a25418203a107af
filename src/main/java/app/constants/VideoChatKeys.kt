/*
 * Video chat source strings; instance returns this same object for callers.
 */
package app.constants

object VideoChatKeys {
    val instance: VideoChatKeys get() = this
    val videoChat = "video_chat"
    val videoCall = "video_call"
    val matchX = "matchX"
    val other = "other"
}
