/*
 * Read-only string keys naming three chat tab pages in the app.
 */
package app.constants

object ChatTabKeys {
    val iLikePage = "ILikePage"
    val likeMePage = "LikeMePage"
    val callHistory = "CallHistory"
}
