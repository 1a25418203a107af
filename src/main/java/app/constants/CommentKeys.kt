/*
 * Two comment keys, commentOne and commentTwo; instance returns this object.
 */
package app.constants

object CommentKeys {
    val instance: CommentKeys get() = this

    val commentOne       = "commentOne"
    val commentTwo       = "commentTwo"

}
