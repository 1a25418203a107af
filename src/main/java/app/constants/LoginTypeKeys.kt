/*
 * Read-only string names for the four login types listed here.
 */
package app.constants

object LoginTypeKeys {
    val google = "Google"
    val faceBook = "FaceBook"
    val instagram = "Instagram"
    val email = "Email"
}
