/*
 * Two read-only string markers that stand for true and false flags.
 */
package app.constants

object FlagKeys {
    val trueFlag="trueflag"
    val falseFlag="falseflag"
}
