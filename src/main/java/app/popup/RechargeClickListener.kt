/*
 * Handles the recharge popup's continue button. If a purchase already succeeded, it closes the
 * popup. Otherwise it runs the callback, attaches a PurchaseResultCallback to the purchase manager
 * and buys the SKU from the shared ref. In both cases it then reports a REDIRECT click for the
 * card. The manager, SKU and popup refs are read on each click, so they may be filled after
 * construction.
 */
package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.coin.ui.add.CoinPurchasePopupManager
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.AllCardList
import com.example.config.model.SkuModel
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 已购买时关闭弹窗，否则发起购买；随后上报点击事件
 */
class RechargeClickListener(
    private val purchased: Ref.BooleanRef,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>,
    private val callback: () -> Unit,
    private val managerRef: Ref.ObjectRef<CoinPurchasePopupManager?>,
    private val skuRef: Ref.ObjectRef<SkuModel?>,
    private val cardList: AllCardList
) : (TextView) -> Unit {
    /**
     * The shared flag picks the branch. Once PurchaseResultCallback sets it, later clicks call dismiss()
     * instead of starting another purchase.
     */
    override fun invoke(textView: TextView) {
        if (purchased.element) {
            popupRef.element?.dismiss()
        } else {
            callback()
            // The listener is set before purchase() so that this purchase's result updates the
            // shared flag. A null manager skips both steps.
            managerRef.element?.externalListener = PurchaseResultCallback(purchased)
            // An empty SKU ref starts no purchase, even though callback() has already run.
            skuRef.element?.let { managerRef.element?.purchase(it) }
        }
        // Reporting runs after either branch, so clicks that only dismiss are tracked too.
        val data = JSONObject()
        try {
            data.put(SensorsKeys.buttonNameKey(), "continue")
            data.put(SensorsKeys.actionTypeKey(), "REDIRECT")
            data.put(SensorsKeys.cardIdKey(), cardList.id)
            data.put(SensorsKeys.cardTypeKey(), cardList.cardType)
            EventTracker.getInstance().trackEvent(SensorsLogSender.Events.click_extra_coins_for_recharge, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
