/*
 * Shows a non-dismissable update prompt sized from the screen width. newInstance stores a
 * CommandModel under the key that readArguments reads back. initViews then fills the title and
 * text and wires one button to the store page and one to dismiss.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.model.CommandModel
import com.example.config.singleClick

class UpdateDialogFragment : BaseDialogFragment() {

    var model: CommandModel? = null
        private set

    /**
     * For example, if the screen is 1080 px wide and dp(80f) gives 240, the width is 840 and the
     * height is 1008.
     */
    override fun getWidth(): Int =
         DensityUtils.screenWidth(AppManager.instance.appContext) - DensityUtils.dp(80f)

    override fun getHeight(): Int =
         (getWidth() * 1.2).toInt()

    override fun getLayoutId(): Int {
        return R.layout.dialog_update_layout
    }

    override fun readArguments(bundle: Bundle?) {
        // The safe cast leaves model null when the value is missing or not a CommandModel.
        model = bundle?.getSerializable("PARAMS_ARG") as? CommandModel
    }

    override val isDismissable: Boolean
        get() = false

    override fun initViews() {
        view?.findViewById<TextView>(R.id.tv_title)?.text = model?.data?.title.toString()
        view?.findViewById<TextView>(R.id.tv_content)?.text = model?.data?.desc.toString()
        view?.findViewById<TextView>(R.id.btn_to_app_store)?.singleClick {
            try {
                // Uses bundleId when it is non-empty, else the app's own package name. dismiss in
                // finally closes the dialog even if no activity opens the link.
                val uri = Uri.parse("http://play.google.com/store/apps/details?id=${if (model?.data?.bundleId.isNullOrEmpty()) AppManager.instance.appContext.packageName else model?.data?.bundleId}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dismiss()
            }
        }
        view?.findViewById<TextView>(R.id.btn_skip)?.singleClick {
            dismiss()
        }
    }

    companion object {

        fun newInstance(model: CommandModel): UpdateDialogFragment {
            val dialog = UpdateDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("PARAMS_ARG", model)
            dialog.arguments = bundle
            return dialog
        }
    }
}
