/*
 * Back-press callback; the one WebDialog supplies returns true only when its web page could go
 * back.
 */
package app.dialog

interface BackHandler {
    fun handleBack(): Boolean
}
