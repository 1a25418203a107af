/*
 * Named string keys for user actions, shared as read-only values.
 */
package app.constants

object ActionKeys {
    val swipe = "Swipe"
    val match = "Match"
    val purchase = "Purchase"
    val profile = "Profile"
    val chat = "Chat"
    val call = "Call"
    val follow = "Follow"
    val gift = "Gift"
}
