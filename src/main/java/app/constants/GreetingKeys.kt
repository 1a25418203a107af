package app.constants

/**
 * Values are lowercase, and string comparisons against them are case sensitive.
 */
object GreetingKeys {
    val hello = "hello"
    val like = "like"
}
