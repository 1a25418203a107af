/*
 * Holds the public region key area; common is private here.
 */
package app.constants

object RegionKeys {

    val area             = "area"
    private val common           = "common"

}
