/*
 * Media type strings; text and picture are public, video is private.
 */
package app.constants

object MediaTypeKeys {
    val text = "text"
    val picture = "picture"
    private val video = "video"
}
