/*
 * Holds one read-only string tag named open1 for shared use.
 */
package app.constants

object OpenTag {
    val open1 = "open_1"
}
