/*
 * Two read-only integer status codes, holding the values zero and two.
 */
package app.constants

object StatusCodes {
    val zero = 0
    val two = 2
}
