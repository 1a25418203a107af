/*
 * Holds a single read-only string key for the video chat mode.
 */
package app.constants

object ChatModeKeys {
    val videoChat="videoChat"
}
