/*
 * Read-only string keys for gift event kinds: text, gift and enter live.
 */
package app.constants

object GiftEventKeys {
    val text = "text"
    val gift = "gift"
    val enterLive = "enterLive"
}
