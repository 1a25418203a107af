/*
 * Wraps click handlers so clicks within debounceMs of the last accepted one are ignored, timing
 * each view through its own tag.
 */
package app.view2

import android.view.View
import com.qmuiteam.qmui.R

fun View.setDebouncedClick(debounceMs: Long = 200L, onClick: (View) -> Unit) {
    setOnClickListener(createDebouncedListener(debounceMs, onClick))
}

fun createDebouncedListener(debounceMs: Long, onClick: (View) -> Unit): View.OnClickListener {
    return object : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()

            // A missing tag reads as 0, so the first click passes.
            val lastClick = v.getTag(R.id.qmui_click_timestamp) as? Long ?: 0L

            if (now - lastClick > debounceMs) {
                v.setTag(R.id.qmui_click_timestamp, now)
                onClick.invoke(v)
            }
        }
    }
}
