/*
 * String labels for the two currency kinds, vip and coins.
 */
package app.analytics

object CurrencyNames {
    val vip = "vip"
    val coins = "coins"
}
