package app.popup

import android.widget.TextView
import app.network.ApiManager
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.config.model.CommandModel
import kotlin.jvm.internal.Ref

class ReportCommandClickListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>,
    private val command: CommandModel
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        callback.invoke()
        popupRef.element?.dismiss()
        // The callback and dismiss() always run; the girl info fetch happens only for a non-empty id.
        val girlId = command.data.girlId
        if (!girlId.isNullOrEmpty()) {
            ApiManager.fetchChatGirlInfo(
                girlId,
                0,
                false,
                GirlInfoObserver()
            )
        }
    }
}
