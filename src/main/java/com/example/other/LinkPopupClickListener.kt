package com.example.other

import android.view.View
import com.example.config.LinkClickUtils
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup

class LinkPopupClickListener(
    private val link: String?,
    private val popup: QMUIFullScreenPopup
) : (View) -> Unit {
    override fun invoke(view: View) {
        openLinkAndDismiss(view)
    }
    
    private fun openLinkAndDismiss(view: View) {
        // The link is handled before popup.dismiss() runs. The clicked view is unused.
        LinkClickUtils.handleLinkClick(null, link)
        popup.dismiss()
    }
}
