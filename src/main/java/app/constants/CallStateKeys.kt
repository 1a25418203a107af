/*
 * Read-only string keys naming two call states, connecting and calling.
 */
package app.constants

object CallStateKeys {
    val connecting = "connecting"
    val calling = "calling"
}
