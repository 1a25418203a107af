/*
 * Target strings; only all is public, while girl and user are private.
 */
package app.constants

object TargetKeys {
    val all = "all"
    private val girl = "girl"
    private val user = "user"
}
