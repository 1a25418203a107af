/*
 * Coupon status strings; used and expired are public, available is private.
 */
package app.constants

object CouponStatusKeys {
    private val available = "available"
    val used = "used"
    val expired = "expired"
}
