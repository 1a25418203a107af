/*
 * Holds the keys busy and rate; instance returns this same object.
 */
package app.constants

object BusyRateKeys {
    val instance: BusyRateKeys get() = this

    val busy             = "busy"
    val rate             = "rate"

}
