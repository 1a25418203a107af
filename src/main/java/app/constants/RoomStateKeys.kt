/*
 * Read-only strings for the open and close room states.
 */
package app.constants

object RoomStateKeys {
    val open = "open"
    val close = "colse"
}
