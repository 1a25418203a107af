/*
 * Room mode keys LiveRoom and multRoom; instance returns this object.
 */
package app.constants

object RoomModeKeys {
    val instance: RoomModeKeys get() = this

    val liveRoom         = "LiveRoom"
    val multRoom         = "multRoom"

}
