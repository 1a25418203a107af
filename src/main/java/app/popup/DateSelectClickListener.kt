package app.popup

import android.widget.TextView
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.config.view.wheel.DateWheelLayout
import kotlin.jvm.internal.Ref

/**
 * 将选中的年月日交给回调并关闭弹窗
 */
class DateSelectClickListener(
    private val wheelLayout: DateWheelLayout,
    private val callback: (Int, Int, Int) -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>
) : (TextView) -> Unit {
    /**
     * The values are read at click time, so the callback gets the wheel's current selection before
     * dismiss() runs.
     */
    override fun invoke(textView: TextView) {
        val year = wheelLayout.selectedYear
        val month = wheelLayout.selectedMonth
        val day = wheelLayout.selectedDay
        callback(year, month, day)
        popupRef.element?.dismiss()
    }
}
