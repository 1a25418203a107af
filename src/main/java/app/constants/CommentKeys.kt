package app.constants

/**
 * Keys for the first and second comment slots.
 */
object CommentKeys {

    val commentOne       = "commentOne"
    val commentTwo       = "commentTwo"

}
