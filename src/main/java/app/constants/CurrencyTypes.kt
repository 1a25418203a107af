package app.constants

/**
 * Currency labels in display case: "Coins" and "VIP".
 */
object CurrencyTypes {

    val coins            = "Coins"
    val vip              = "VIP"

}
