package app.constants

/**
 * Keys for home and live-room entries. Each value equals its property name.
 */
object HomeRoomKeys {

    val home             = "home"
    val roomLive         = "roomLive"

}
