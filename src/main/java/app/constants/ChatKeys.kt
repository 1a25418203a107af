/*
 * Two read-only string keys for author and chat values.
 */
package app.constants

object ChatKeys {
    val author = "author"
    val chat = "chat"
}
