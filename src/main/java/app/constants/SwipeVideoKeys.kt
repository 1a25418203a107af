/*
 * Keys for video chat, video match and two swipe variants.
 */
package app.constants

object SwipeVideoKeys {

    val videoChat        = "VideoChat"
    val videoMatch       = "VideoMatch"
    val swipe            = "swipe"
    val swipe3           = "swipe3"

}
