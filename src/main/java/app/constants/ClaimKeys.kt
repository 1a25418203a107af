/*
 * Claim state strings; claim and claimed are public, noClaim is private.
 */
package app.constants

object ClaimKeys {
    val claim = "claim"
    private val noClaim = "noClaim"
    val claimed = "claimed"
}
