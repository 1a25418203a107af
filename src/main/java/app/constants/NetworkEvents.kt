package app.constants

/** Payloads of the "NETWORK_CHANGE" bus event. */
object NetworkEvents {
    val instance: NetworkEvents get() = this
    fun connected(): String = "connected"
    fun disconnected(): String = "disconnected"
}
