package app.constants

/**
 * The two payment channel keys.
 */
object PaymentChannels {

    val googlePay        = "googlePay"
    val thirdWeb         = "thirdWeb"

}
