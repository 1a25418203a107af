/*
 * Full-width, screen-height dialog for reporting one comment. newInstance puts the comment and a
 * dialog type into the arguments, and readArguments reads them back. initViews wires three
 * controls: the close button, the reason radio group (which sets commentType) and the report
 * button. Reporting sends the comment id, the chosen reason, the typed message and the fixed
 * target "comment" on an IO thread. On success it posts the comment on RxBus under a tag chosen by
 * dialogType, and the dialog dismisses itself as soon as the request starts, without waiting for
 * the result.
 */
package app.dialog

import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import app.constants.CommentKeys
import app.network.ApiManager
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.singleClick
import com.example.config.model.CommentModelData
import com.hwangjr.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentReportDialog : BaseDialogFragment() {
    /**
     * Reason code sent with the report; it stays "sexy" until the user checks another radio
     * button.
     */
    var commentType: String = "sexy"
        private set
    var comment: CommentModelData? = null
        private set
    /**
     * Compared with the CommentKeys values after a successful report to choose the RxBus tag; a
     * value matching neither posts nothing.
     */
    var dialogType: String = ""
        private set

    override fun getLayoutId() = R.layout.popu_report

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight() = DensityUtils.getScreenHeight(AppManager.instance.getAppContext())

    override fun initViews() {
        findChildView<ImageView>(R.id.close)?.singleClick{
            dismiss()
        }

        findChildView<TextView>(R.id.report)?.singleClick{
            // comment is only set by readArguments, so a dialog created without arguments stops
            // here with a toast.
            if (comment == null) {
                ToastUtil.instance.show2("Wrong author information")
                return@singleClick
            }

            // The message argument is null when the edit field cannot be found, and empty when the
            // user typed nothing.
            ApiManager.api.commentReport(
                comment!!.id,
                commentType,
                findChildView<EditText>(R.id.edit_msg)?.text?.toString(),
                "comment"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Listeners on REPORT_COMMENT_ONE or REPORT_COMMENT_TWO receive the reported
                    // comment object itself.
                    if (dialogType == CommentKeys.instance.commentOne) {
                        RxBus.get().post(
                            "REPORT_COMMENT_ONE",
                            comment
                        )
                    } else if (dialogType == CommentKeys.instance.commentTwo) {
                        RxBus.get().post(
                            "REPORT_COMMENT_TWO",
                            comment
                        )
                    }
                }, {
                    // The error handler keeps a failed request from reaching RxJava's default
                    // error path; only a toast is shown.
                    ToastUtil.instance.show2("Report failed, please try again")
                })
            // Runs right after subscribe, so the dialog closes before the request finishes; the
            // callbacks never touch its views.
            dismiss()
        }

        // Maps each radio id to a reason code; any id not listed here falls through to "other".
        findChildView<RadioGroup>(R.id.group)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.sexy -> {
                    commentType = "sexy"

                }

                R.id.religion -> {
                    commentType = "religion"
                }

                R.id.violence -> {
                    commentType = "violence"
                }

                R.id.fake -> {
                    commentType = "fake"
                }

                R.id.language -> {
                    commentType = "language"
                }

                R.id.content_rb -> {
                    commentType = "content"
                }
                else -> {
                    commentType = "other"
                }
            }
        }
    }

    override fun readArguments(bundle: Bundle?) {
        bundle?.let{
            // The non-null cast requires a CommentModelData under this key, which newInstance
            // always provides.
            comment =  bundle.getSerializable("COMMENTMODELDATA") as CommentModelData
            // Falls back to an empty string when the key is missing.
            dialogType =  bundle.getString("DIALOGTYPE","")
        }
    }

    companion object{
        /**
         * The keys written here must match the ones readArguments reads.
         */
        fun newInstance(commentModelData: CommentModelData, type: String): CommentReportDialog {
            val fragment = CommentReportDialog()
            val bundle = Bundle()
            bundle.putSerializable("COMMENTMODELDATA", commentModelData)
            bundle.putString("DIALOGTYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
