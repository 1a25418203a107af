/*
 * Public recommendation tags other and recommended_new, both lowercase; the remaining tags are
 * private to this object.
 */
package app.constants

object RecommendTags {

    private val newLabel          = "New"
    private val hot               = "Hot"
    private val star              = "Star"
    private val lucky             = "Lucky"
    val other            = "other"
    val recommendedNew   = "recommended_new"

}
