/*
 * Text view click handler that ignores the view and runs the callback.
 */
package app.popup

import android.widget.TextView

class TextCallbackOnlyListener(
    private val callback: () -> Unit
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        callback.invoke()
    }
}
