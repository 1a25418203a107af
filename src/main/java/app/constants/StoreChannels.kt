/*
 * Public store channel value transsion_store; oppo is private here.
 */
package app.constants

object StoreChannels {

    val transssionStore  = "transsion_store"
    private val oppo             = "oppo"

}
