package app.constants

/** State of a party seat (joinStatus of JoinUserInfo) and of the host joining the room. */
object JoinStatus {
    val instance: JoinStatus get() = this
    const val EMPTY = "empty"
    const val OCCUPIED = "occupied"
    const val SELF = "self"
    const val CONNECTING = "connecting"
    // The room-entry names of the same seat states: this device's seat, a taken seat, a free seat.
    const val HostJoined = SELF
    const val Joining = OCCUPIED
    const val NotJoined = EMPTY
    val defaultStatus = EMPTY
}
