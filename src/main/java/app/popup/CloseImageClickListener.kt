/*
 * Close-icon handler that reports a CLOSE click, then dismisses the popup held by the shared ref.
 * The ref is read on each click, so it may be set after construction.
 */
package app.popup

import android.widget.ImageView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.config.log.umeng.log.SensorsLogSender
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 上报关闭事件后关闭弹窗
 */
class CloseImageClickListener(
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (ImageView) -> Unit {
    /**
     * No card id or type is sent. A tracking failure is printed, and dismiss() still runs.
     */
    override fun invoke(imageView: ImageView) {
        val data = JSONObject()
        try {
            data.put(SensorsKeys.buttonNameKey(), "close")
            data.put(SensorsKeys.actionTypeKey(), "CLOSE")
            // This uses the claim-partition-coins event, not the extra-coins-for-recharge event
            // used by CloseCardClickListener.
            EventTracker.getInstance().trackEvent(SensorsLogSender.Events.click_claim_partition_coins, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If the ref is still empty, the click is only reported.
        popupRef.element?.dismiss()
    }
}
