/*
 * Read-only connection state strings: none, connecting and connect success.
 */
package app.constants

object ConnectStateKeys {
    val none = "none"
    val connecting = "connecting"
    val connectSuccess = "connectSuccess"
}
