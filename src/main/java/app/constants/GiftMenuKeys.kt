/*
 * Keys for the gift menu and the lucky lamp; instance returns this object.
 */
package app.constants

object GiftMenuKeys {
    val instance: GiftMenuKeys get() = this

    val giftMenu         = "giftMenu"
    val luckyLamp        = "luckyLamp"

}
