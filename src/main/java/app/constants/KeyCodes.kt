/*
 * Read-only integer codes for the left, up and right keys.
 */
package app.constants

object KeyCodes {
    val keyLeft = 37
    val keyUp = 38
    val keyRight = 39
}
