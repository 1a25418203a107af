/*
 * Holds one read-only string used as the application identifier.
 */
package app.constants

object AppIdKeys {
    val appId ="a_transsion"
}
