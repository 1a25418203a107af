package app.popup

import android.widget.TextView
import app.network.ApiManager
import cc.a_2
import com.example.config.model.CommandModel
import kotlin.jvm.internal.Ref

class ReportCommandClickListener(
    private val callback: () -> Unit,
    private val popupRef: Ref.ObjectRef<a_2?>,
    private val command: CommandModel
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        callback.invoke()
        popupRef.element?.c()
        // The callback and c() always run; the girl info fetch happens only for a non-empty id.
        val girlId = command.data.girlId
        if (!girlId.isNullOrEmpty()) {
            ApiManager.instance.fetchChatGirlInfo(
                girlId,
                0,
                false,
                GirlInfoObserver()
            )
        }
    }
}
