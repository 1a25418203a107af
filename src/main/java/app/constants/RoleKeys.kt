/*
 * Holds one read-only string key naming the host role.
 */
package app.constants

object RoleKeys {
    val host = "Host"
}
