/*
 * Holds string keys for author rank, author detail and author image entries.
 */
package app.constants

object AuthorKeys {

    private val newTag            = "new"
    val rank             = "rank"
    val authorDetail     = "authorDetail"
    val authorImage      = "AuthorImage"

}
