/*
 * Click handler that ignores the view and just runs the callback.
 */
package app.popup

import android.view.View

class CallbackOnlyClickListener(
    private val callback: () -> Unit
) : (View) -> Unit {
    override fun invoke(v: View) {
        callback.invoke()
    }
}
