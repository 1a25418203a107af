/*
 * Named booleans: disabled is false and enabled is true.
 */
package app.constants

object FeatureFlags {

    val disabled         = false
    val enabled          = true

}
