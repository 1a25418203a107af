package app.constants

object SystemKeys {
    /**
     * The value is lowercase, and matching against it is case sensitive.
     */
    val system = "system"
}
