/*
 * Human-readable titles for call notifications: rejected, missed, random-match and video-call,
 * with free variants.
 */
package app.constants

object CallNotifications {

    val rejectedCall     = "Rejected call"
    val randomMatch      = "Random match"
    val freeRandomMatch  = "Free Random match"
    val videoCall        = "Video Call"
    val freeVideo        = "Free Video"
    val missedCall       = "Missed call"

}
