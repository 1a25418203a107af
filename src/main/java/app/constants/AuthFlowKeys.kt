/*
 * Holds the string key for the signup authentication flow.
 */
package app.constants

object AuthFlowKeys {

    val signup           = "signup"
    private val resetPassword    = "resetPassword"

}
