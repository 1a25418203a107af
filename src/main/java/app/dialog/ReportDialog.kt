/*
 * A full-screen dialog fragment that lets the user report an author under one of several fixed
 * reasons with an optional message. newInstance stores udid and scene in the arguments, and
 * readArguments restores them with "-1" and "profile" as defaults. initViews wires the close
 * button, the reason radio group that rewrites reason, and the report button. The report button
 * sends the report, broadcasts the udid as "REPORT_AUTHOR" on RxBus, dismisses the dialog and then
 * finishes the host activity.
 */
package app.dialog

import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import app.network.ApiManager
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus

class ReportDialog : BaseDialogFragment() {
    /**
     * "-1" is the no-author sentinel; while udid holds it, the report button only shows a toast
     * and sends nothing.
     */
    var udid: String = "-1"
        private set
    var reason: String = "sexy"
        private set
    private var scene: String = "profile"
    companion object {
        fun newInstance(udid: String, scene: String?): ReportDialog {
            return ReportDialog().apply {
                arguments = Bundle().apply {
                    putString("UDID", udid)
                    putString("SCENE", scene)
                }
            }
        }
    }
    override fun readArguments(args: Bundle?) {
        args?.let {
            udid = args.getString("UDID", "-1")
            // Bundle.getString with a default also returns the default when null was stored, so
            // newInstance(udid, null) ends up with scene "profile".
            scene = args.getString("SCENE", "profile")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popu_report
    }
    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.close)?.singleClick {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.report)?.singleClick {
            if (udid == "-1") {
                ToastUtil.show2("Wrong author information")
                return@singleClick
            }
            // reason starts as "sexy" and is only ever set to non-empty values, so a submit without
            // a choice sends "sexy".
            if (reason.isEmpty()) {
                ToastUtil.show2("Please select a reason")
                return@singleClick
            }
            // msg is null when the layout has no edit_msg view, and that null is passed on to
            // reportAuthor unchanged.
            val msg =
                requireView().findViewById<EditText>(R.id.edit_msg)?.text?.toString()
            ApiManager.reportAuthor(udid, reason, msg, scene)
            // Listeners get the reported udid only after the request has been issued, and they get
            // it before the dialog and its activity close.
            RxBus.get().post("REPORT_AUTHOR", udid);
            dismiss()
            // This closes the whole host screen, not just the dialog, so it should only be used
            // from a screen that is dedicated to the reported author.
            activity?.finish()
        }
        // Any checked id not listed maps to "other", including -1, which RadioGroup reports when
        // its selection is cleared.
        requireView().findViewById<RadioGroup>(R.id.group)?.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.sexy -> reason = "sexy"
                R.id.religion -> reason = "religion"
                R.id.violence -> reason = "violence"
                R.id.fake -> reason = "fake"
                R.id.language -> reason = "language"
                R.id.content_rb -> reason = "content"
                else -> reason = "other"
            }
        }
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        // The height is the full screen height read through the application context, not the size
        // of the dialog's container.
        return DensityUtils.getScreenHeight(AppManager.getAppContext())
    }
}
