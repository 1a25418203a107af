/*
 * Two labels, Gift and Free Gift, written with capitals and a space.
 */
package app.constants

object GiftLabels {

    val gift             = "Gift"
    val freeGift         = "Free Gift"

}
