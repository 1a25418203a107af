/*
 * Handles the two purchase buttons of the WhatsApp unlock popup. The coin button opens the
 * fragment's pay dialog with "coinsPerWhatsapp" and 1. The VIP button shows a VIP buy popup when
 * PayUtils has a SKU model and otherwise opens the same pay dialog, this time with 0.
 */
package com.example.other.author

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.constants.CurrencyTypes
import com.example.config.PayUtils
import com.example.config.ViewUtils
import com.example.config.base.PopBtnClick
import com.example.other.R

internal class WhatsappPopBtnClick(private val fragment: AuthorFragment) : PopBtnClick {
    override fun onCoinBuy() {
        super.onCoinBuy()
        AuthorFragment.showPayDialogStatic(
            fragment,
            "coinsPerWhatsapp", 1, false
        )
    }

    override fun onVipBuy() {
        super.onVipBuy()
        val model = PayUtils.getSkuModel()
        if (model != null) {
            // WhatsappCoinsUnlockAction is passed as moreOk and is built around the same fragment.
            val popup = ViewUtils.createBuyPopup(
                fragment.activity!!,
                model, fragment.getPageName(), "-1",
                UnlockCountDownBuyCallBack(),
                popType = CurrencyTypes.instance.vip,
                moreOk = WhatsappCoinsUnlockAction(fragment)
            )
            // The popup can be null, in which case nothing is shown. When it exists it is placed
            // at the centre of the window that holds private_tip.
            popup?.showAtLocation(
                fragment.requireView().findViewById<AppCompatTextView>(R.id.private_tip),
                Gravity.CENTER, 0, 0
            )
        } else {
            // No SKU available: fall back to the coin payment dialog
            AuthorFragment.showPayDialogStatic(
                fragment,
                "coinsPerWhatsapp", 0, false
            )
        }
    }
}
