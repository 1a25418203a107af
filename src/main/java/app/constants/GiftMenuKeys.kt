package app.constants

/**
 * Keys for the gift menu and lucky lamp entries.
 */
object GiftMenuKeys {

    val giftMenu         = "giftMenu"
    val luckyLamp        = "luckyLamp"

}
