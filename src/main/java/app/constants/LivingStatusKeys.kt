/*
 * Two read-only strings for a live stream status: living or ended.
 */
package app.constants

object LivingStatusKeys {
    val living = "Living"
    val liveEnd = "LiveEnd"
}
