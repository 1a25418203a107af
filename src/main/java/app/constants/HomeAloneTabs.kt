/*
 * Tab keys home and alone; instance returns this same object.
 */
package app.constants

object HomeAloneTabs {
    val instance: HomeAloneTabs get() = this

    val home             = "home"
    val alone            = "alone"

}
