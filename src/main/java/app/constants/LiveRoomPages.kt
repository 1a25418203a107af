/*
 * Page keys aloneActivity and roomLive; instance returns this object.
 */
package app.constants

object LiveRoomPages {
    val instance: LiveRoomPages get() = this

    val aloneActivity    = "aloneActivity"
    val roomLive         = "roomLive"

}
