/*
 * Keys for coins and free gifts; instance returns this same object.
 */
package app.constants

object CoinGiftKeys {
    val instance: CoinGiftKeys get() = this

    val coins            = "coins"
    val freeGift         = "freeGift"

}
