package callback

import android.view.View

/** Told when a checkable option becomes checked. */
interface OnCheckChangedCallback {
    fun onCheckChanged(view: View)
}
