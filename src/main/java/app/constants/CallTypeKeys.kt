/*
 * Call type strings; only stranger is public, the other two stay private.
 */
package app.constants

object CallTypeKeys {
    private val text = "text"
    private val videoCall = "videoCall"
    val stranger = "stranger"
}
