/*
 * Payment channel keys googlePay and thirdWeb; instance returns this object.
 */
package app.constants

object PaymentChannels {
    val instance: PaymentChannels get() = this

    val googlePay        = "googlePay"
    val thirdWeb         = "thirdWeb"

}
