/*
 * String labels for skill and common gift types, with a self-returning instance getter.
 */
package app.analytics

object GiftNames {
    val instance: GiftNames get() = this
    val skillGift = "skill_gift"
    val commonGift = "common_gift"
}
