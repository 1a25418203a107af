/*
 * A full-width, screen-height dialog for reporting one moment. readArguments reads the moment from
 * the arguments, and the radio group keeps the chosen reason up to date. Tapping report sends
 * squareReport with the moment id, the reason, the typed text and "square", with the request on
 * the io scheduler and results on the main thread. Success posts the moment on RxBus under
 * REPORT_SQUARE; failure shows a toast. The dialog closes right after sending, without waiting for
 * the result.
 */
package app.dialog

import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.model.MomentsModelList
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import app.network.ApiManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportDialogFragment : BaseDialogFragment() {

    /**
     * Set only by readArguments; it stays null when the dialog has no arguments.
     */
    var momentsModelList: MomentsModelList? = null
        private set

    /**
     * Stays "sexy" until the radio group reports a change.
     */
    var selectedReason: String = "sexy"
        private set

    companion object {
        /**
         * Stores the model under the key readArguments reads back.
         */
        fun newInstance(momentsModelList: MomentsModelList) =
            ReportDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("MOMENTSMODELLIST", momentsModelList)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.popu_report
    }



    override fun readArguments(arguments: Bundle?) {
        arguments?.let {
            // The non-null cast needs the key to be present, which newInstance provides.
            momentsModelList = it.getSerializable("MOMENTSMODELLIST") as MomentsModelList
        }
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return DensityUtils.getScreenHeight(AppManager.getAppContext())
    }


    override fun initViews() {

        // 关闭按钮
        view?.findViewById<ImageView>(R.id.close)?.let {
            it.singleClick {
                dismiss()
            }
        }

        // 举报按钮
        view?.findViewById<TextView>(R.id.report)?.let {
            it.singleClick {
                // Returning here skips the dismiss below, so the dialog stays open after the
                // toast.
                if (momentsModelList == null) {
                    ToastUtil.show2("Wrong author information")
                    return@singleClick
                } else {

                    ApiManager.api.squareReport(
                        momentsModelList!!.id,
                        selectedReason,
                        view?.findViewById<EditText>(R.id.edit_msg)?.text?.toString(),
                        "square"
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // repord ok
                            RxBus.get().post("REPORT_SQUARE", momentsModelList);
                        },{
                            ToastUtil.show2("Report failed")
                        })


                }
                // Runs as soon as the request is subscribed, so the success post and the failure
                // toast arrive after the dialog is gone.
                dismiss()
            }
        }

        // Maps the checked button id to a reason string; any other id, including -1 when the check
        // is cleared, gives "other".
        view?.findViewById<RadioGroup>(R.id.group)
            ?.setOnCheckedChangeListener { radioGroup, i ->
                if (i == R.id.sexy) {
                    selectedReason = "sexy"

                } else if (i == R.id.religion) {
                    selectedReason = "religion"

                } else if (i == R.id.violence) {
                    selectedReason = "violence"

                } else if (i == R.id.fake) {
                    selectedReason = "fake"

                } else if (i == R.id.language) {
                    selectedReason = "language"

                } else if (i == R.id.content_rb) {
                    selectedReason = "content"

                } else {
                    selectedReason = "other"

                }
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
