/*
 * Two read-only string keys for backpack labels and invalid-prop messages.
 */
package app.constants

object BackpackKeys {
    val invalidProps ="Invalid props"
    val backPack = "BackPack"
}
