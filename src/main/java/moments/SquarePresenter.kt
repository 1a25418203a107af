/*
 * Declares the two list loads a moments presenter must offer, each keyed by device id and user
 * udid.
 */
package moments

interface SquarePresenter {
    fun loadSquareList(deviceId: String, userUdid: String)
    fun refreshSquareList(deviceId: String, userUdid: String)
}
