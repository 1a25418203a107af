package app.constants

/** State of a party seat (joinStatus of JoinUserInfo) and of the host joining the room. */
object JoinStatus {
    val instance: JoinStatus get() = this
    const val EMPTY = "empty"
    const val OCCUPIED = "occupied"
    const val SELF = "self"
    const val CONNECTING = "connecting"
    const val HostJoined = "host_joined"
    const val Joining = "joining"
    const val NotJoined = "not_joined"
    val defaultStatus = EMPTY
}
