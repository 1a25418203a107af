/*
 * Named integers zero through three; instance returns this same object.
 */
package app.constants

object IntStates {
    val instance: IntStates get() = this

    val zeroValue        = 0
    val oneValue         = 1
    val twoValue         = 2
    val threeValue       = 3

}
