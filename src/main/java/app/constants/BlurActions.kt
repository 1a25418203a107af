/*
 * Holds the two blur action values, blur and remove, as strings.
 */
package app.constants

object BlurActions {

    val blur             = "blur"
    val remove           = "remove"

}
