/*
 * String keys for the device id, udid, type and moments id fields.
 */
package app.constants

object DeviceInfoKeys {

    val deviceId         = "deviceId"
    val udid             = "udid"
    val type             = "type"
    val momentsId        = "momentsId"

}
