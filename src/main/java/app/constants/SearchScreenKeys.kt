/*
 * Holds the search screen key startPage; the other keys are private here.
 */
package app.constants

object SearchScreenKeys {

    val startPage        = "startPage"
    private val searchResult     = "searchResult"
    private val girlList         = "girlList"
    private val screen           = "screen"

}
