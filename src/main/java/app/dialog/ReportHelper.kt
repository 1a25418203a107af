/*
 * Shows the same report layout as a centred EasyPopup over the window of a given anchor view,
 * reporting on behalf of a list of author ids. reason is a local that both the radio listener and
 * the report button close over, and it starts empty, so the user must pick a reason first. With
 * type "0" the first id is reported to the server; with any other type only the current time is
 * saved under the report-time cache key. Either way every id is broadcast as "REPORT_AUTHOR", the
 * popup closes and the callback runs.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import app.constants.CacheKeys
import app.network.ApiManager
import com.example.config.R
import com.example.config.SpUtils
import com.example.config.ToastUtil
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import com.zyyoona7.popup.EasyPopup

object ReportHelper {
    // 显示举报对话框的函数
    fun showReportDialog(
        context: Context,
        authorId: List<String>,
        type: String,
        anchor: View,
        scene: String,
        onClickReportDialog: ReportCallback
    ) {
        // A fresh empty value for each call, so a previous popup's choice never carries over.
        var reason = ""
        val popup = EasyPopup.create()
            .setContentView(context, R.layout.popu_report, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .setFocusAndOutsideEnable(false)
            .apply()
        val group = popup?.findViewById(R.id.group) as RadioGroup?
        val editText = popup?.findViewById(R.id.edit_msg) as EditText?
        popup?.findViewById<View>(R.id.close)?.singleClick {
            // 关闭按钮点击事件
            popup?.dismiss()
        }
        popup?.findViewById<View>(R.id.report)?.singleClick {
            // 举报按钮点击事件
            if (authorId[0] == "-1") {
                ToastUtil.show2("Wrong author information")
                return@singleClick
            }
            if (reason.isEmpty()) {
                ToastUtil.show2("Please select a reason")
                return@singleClick
            }
            if(type == "0") {
                val msg = editText?.text?.toString()
                ApiManager.reportAuthor(authorId[0], reason, msg, scene)
            } else {
                // Stores System.currentTimeMillis() under the report-time key instead of calling
                // the API.
                SpUtils.getInstances().putLong2(CacheKeys.getReportTimeKey(), System.currentTimeMillis())
            }
            // Every id is posted, including ids after the first that were never sent to the
            // server, for example three ids produce three events.
            authorId.forEach {
                RxBus.get().post("REPORT_AUTHOR", it)
            }
            popup?.dismiss()
            // 执行举报后续操作
            onClickReportDialog.onReported()
        }

        group?.setOnCheckedChangeListener { _, i ->
            reason = when (i) {
                R.id.sexy -> "sexy"
                R.id.religion -> "religion"
                R.id.violence -> "violence"
                R.id.fake -> "fake"
                R.id.language -> "language"
                R.id.content_rb -> "content"
                else -> "other"
            }
        }
        // Shown centred over the window that holds anchor.
        popup?.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }
    /**
     * Invoked after the popup is dismissed and the events are posted, and only when both checks
     * pass.
     */
    interface ReportCallback {
        fun onReported()
    }

}
