/*
 * Two read-only negative integer error codes shared across the app.
 */
package app.constants

object ErrorCodes {
    val errorCode1001 = -1001
    val errorCode1002 = -1002
}
