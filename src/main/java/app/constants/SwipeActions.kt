package app.constants

/**
 * The swipe outcomes, stored as lowercase strings equal to their names.
 */
object SwipeActions {

    val like             = "like"
    val skip             = "skip"
    val dislike          = "dislike"

}
