/*
 * Purchase strings; only unlimited is readable outside, and only this object can reassign it.
 */
package app.constants

object PurchaseKeys {
    private val placeholder = "sfasfsafsa"
    var unlimited = "unlimited"
        private set
    private var purchase = "Purchase"
}
