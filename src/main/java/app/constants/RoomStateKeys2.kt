/*
 * Room state values none and roomLive, stored as plain strings.
 */
package app.constants

object RoomStateKeys2 {

    val none             = "none"
    val roomLive         = "roomLive"

}
