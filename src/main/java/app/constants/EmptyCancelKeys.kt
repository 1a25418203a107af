/*
 * Two read-only string keys, an empty value and a cancel value.
 */
package app.constants

object EmptyCancelKeys {
    val empty = ""
    val cancel = "cancel"
}
