package app.analytics

/** Values sent under the SensorsKeys names. */
object SensorsValues {
    /** Action of a tap that opens another screen. */
    const val ACTION_VALUE = "REDIRECT"
}
