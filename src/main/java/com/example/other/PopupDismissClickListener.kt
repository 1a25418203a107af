package com.example.other

import android.view.View
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup

class PopupDismissClickListener(
    private val popup: QMUIFullScreenPopup
) : (View) -> Unit {
    override fun invoke(view: View) {
        dismissPopup(view)
    }
    
    private fun dismissPopup(view: View) {
        // The clicked view is ignored, and every click only calls popup.dismiss().
        popup.dismiss()
    }
}
