/*
 * Greeting strings; instance returns this same object for callers that want it.
 */
package app.constants

object GreetingKeys {
    val instance: GreetingKeys get() = this
    val hello = "hello"
    val like = "like"
}
