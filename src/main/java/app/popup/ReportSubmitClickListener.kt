/*
 * Submits a content report when the report popup's submit text is tapped. The reason comes from
 * the checked radio button's tag, which overwrites the shared reason ref; otherwise the reason
 * stays whatever the ref already held. A non-empty reason triggers reportCall on the IO scheduler,
 * and the result and error are handled on the main thread, where either may show a toast.
 */
package app.popup

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.network.ApiManager
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.model.CommonResponse
import com.hwangjr.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class ReportSubmitClickListener(
    private val callback: () -> Unit,
    private val authorId: String,
    private val popupRef: Ref.ObjectRef<QMUIBasePopup<*>?>,
    private val radioGroup: RadioGroup?,
    private val reasonRef: Ref.ObjectRef<String?>,
    private val contentType: String,
    private val contentId: String
) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        onReportClick(v)
    }

    fun onReportClick(v: TextView) {
        // The callback, the REPORT_AUTHOR bus event and dismiss() run on every click, even when no
        // report is sent.
        callback.invoke()
        RxBus.get().post("REPORT_AUTHOR", authorId)
        popupRef.element?.dismiss()
        // With no checked button the id is -1, so findViewById finds nothing; that case, or a
        // checked button without a tag, leaves the previous reason in place.
        if (radioGroup != null) {
            val selectedId = radioGroup.checkedRadioButtonId
            val rb = radioGroup.findViewById<RadioButton>(selectedId)
            rb?.tag?.toString()?.let { reasonRef.element = it }
        }
        LogUtil.logInfo(PopupDialogs.hintTag, "reason ${reasonRef.element}")
        val reason = reasonRef.element
        // Example: a checked button tagged "spam" sets the ref to "spam" and sends the report; no
        // tag plus an empty ref sends nothing.
        if (!reason.isNullOrEmpty()) {
            // Network work runs on Schedulers.io(); both callbacks run on the main thread so they
            // can show toasts.
            ApiManager.api.reportCall(authorId, reason, contentType, contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onReportResponse(it) },
                    { onReportError(it) }
                )
        }
    }

    private fun onReportResponse(response: CommonResponse) {
        // A toast is shown only when the response carries a message.
        response.msg?.takeIf { it.isNotEmpty() }?.let { message ->
            ToastUtil.instance.show2(message)
        }
    }

    private fun onReportError(error: Throwable) {
        // The failure is logged, and a toast is shown when the error carries a message.
        LogUtil.logInfo(PopupDialogs.hintTag, "report failed ${error.message}")
        error.message?.takeIf { it.isNotEmpty() }?.let { message ->
            ToastUtil.instance.show2(message)
        }
    }
}
