/*
 * Non-dismissable login prompt, fixed at 320 by 400 dp. Cancel finishes the hosting activity.
 * Submit posts the NAVIGATE_TO_LOGIN_INFO event on RxBus and closes the dialog. Callers create it
 * through newInstance.
 */
package app.webui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.BaseDialogFragment
import com.example.config.DensityUtils
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import lover.heart.date.sweet.sweetdate.R

class LoginPromptDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int =
 com.match.live.matchx.R.layout.e5
override fun getWidth(): Int =
 DensityUtils.dpToPx(320f)
override fun getHeight(): Int =
 DensityUtils.dpToPx(400f)
override fun readArguments(args: Bundle?) {
}
override fun initViews() {
        view?.findViewById<AppCompatTextView?>(R.id.tv_cancel)?.singleClick {
            // activity is null once the fragment is detached, and then the tap does nothing.
            this@LoginPromptDialog.activity?.finish()
        }

        view?.findViewById<AppCompatTextView?>(R.id.tv_submit)?.singleClick {
            // RxBus delivers this to subscribers registered for the tag; the dialog itself starts
            // no screen.
            RxBus.get().post("NAVIGATE_TO_LOGIN_INFO", "")
            dismiss()
        }
    }
override val isDismissable: Boolean
get() = false
    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        fun newInstance(): LoginPromptDialog {
            return LoginPromptDialog()
        }
    }
}
