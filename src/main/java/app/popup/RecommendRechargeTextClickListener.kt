package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.config.log.umeng.log.SensorsLogSender
import app.analytics.EventTracker
import app.analytics.SensorsKeys
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 上报推荐充值点击事件，执行回调并关闭弹窗
 */
class RecommendRechargeTextClickListener(
    private val textView: TextView,
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    /**
     * The button name comes from the constructor's view, not the clicked one. Tracking errors are
     * printed, so callback and dismiss() still run.
     */
    override fun invoke(textView: TextView) {
        val data = JSONObject()
        try {
            data.put(SensorsKeys.buttonNameKey(), this.textView.text.toString())
            data.put(SensorsKeys.actionTypeKey(), "REDIRECT")
            EventTracker.getInstance().trackEvent(SensorsLogSender.Events.click_recommend_recharge, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        callback()
        popupRef.element?.dismiss()
    }
}
