/*
 * Holds the system string key; instance returns this same object.
 */
package app.constants

object SystemKeys {
    val instance: SystemKeys get() = this
    val system = "system"
}
