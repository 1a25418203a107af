/*
 * Named integer constants two and three; instance returns this object.
 */
package app.constants

object IntCodes {
    val instance: IntCodes get() = this

    val two              = 2
    val three            = 3

}
