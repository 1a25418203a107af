/*
 * Keys for the type, id and data of a free-or-discount offer.
 */
package app.constants

object FreeOrDiscountKeys {

    val freeOrDiscountType = "freeOrDiscountType"
    val freeOrDiscountId = "freeOrDiscountId"
    val freeOrDiscountData = "freeOrDiscountData"

}
