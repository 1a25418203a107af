/*
 * Close handler for a card popup. It reports a close click tagged with the card, then dismisses
 * whatever popup the shared ref holds at click time. Because the ref is read on each click, it can
 * be filled in after the listener is built.
 */
package app.popup

import android.view.View
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.AllCardList
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 上报关闭事件后关闭弹窗
 */
class CloseCardClickListener(
    private val cardList: AllCardList,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (View) -> Unit {
    /**
     * Tracking comes first and its errors are caught, so dismiss() still runs when reporting fails.
     */
    override fun invoke(view: View) {
        val data = JSONObject()
        try {
            data.put(SensorsKeys.buttonNameKey(), "close")
            data.put(SensorsKeys.actionTypeKey(), "CLOSE")
            // The id and type come from the card list fixed at construction, so every report names
            // the same card.
            data.put(SensorsKeys.cardIdKey(), cardList.id)
            data.put(SensorsKeys.cardTypeKey(), cardList.cardType)
            // RechargeClickListener sends this same event with REDIRECT, so the CLOSE action type
            // is what tells the two clicks apart.
            EventTracker.getInstance().trackEvent(SensorsLogSender.Events.click_extra_coins_for_recharge, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        popupRef.element?.dismiss()
    }
}
