/*
 * User type strings normal, lucky and vip; instance returns this object.
 */
package app.constants

object UserTypes {
    val instance: UserTypes get() = this

    val normal           = "normal"
    val lucky            = "lucky"
    val vip              = "vip"

}
