package app.constants

/**
 * Room modes. liveRoom's value is capitalized; multRoom's is not.
 */
object RoomModeKeys {

    val liveRoom         = "LiveRoom"
    val multRoom         = "multRoom"

}
