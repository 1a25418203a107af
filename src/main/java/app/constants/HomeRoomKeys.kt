/*
 * Keys home and roomLive; instance returns this same object.
 */
package app.constants

object HomeRoomKeys {
    val instance: HomeRoomKeys get() = this

    val home             = "home"
    val roomLive         = "roomLive"

}
