/*
 * Currency type labels Coins and VIP; instance returns this same object.
 */
package app.constants

object CurrencyTypes {
    val instance: CurrencyTypes get() = this

    val coins            = "Coins"
    val vip              = "VIP"

}
