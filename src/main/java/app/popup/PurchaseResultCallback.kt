/*
 * Billing callback that sets the shared purchased flag on success. RechargeClickListener reads
 * that flag and dismisses instead of buying again.
 */
package app.popup

import com.android.billingclient.api.Purchase
import com.example.config.BillingRepository
import com.example.config.model.SkuModel
import kotlin.jvm.internal.Ref

/**
 * 购买成功时记录已购买状态
 */
class PurchaseResultCallback(
    private val purchased: Ref.BooleanRef
) : BillingRepository.PurchaseCallback {
    override fun onPurchaseSuccess(
        purchase: Purchase,
        sku: SkuModel,
        quantity: Int
    ) {
        purchased.element = true
    }

    /**
     * A failure does not touch the flag, so the next recharge click still starts a purchase.
     */
    override fun onPurchaseFailed(reason: String, responseCode: Int) {
    }
}
