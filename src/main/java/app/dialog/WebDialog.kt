/*
 * Undimmed dialog hosting a WebFragment for a URL given to newInstance. initViews embeds the
 * fragment at once. onCreateDialog builds a CancelInterceptDialog whose back behaviour depends on
 * isDismissable. When the dialog is not dismissable, the back key and outside taps are swallowed;
 * otherwise a back press first goes to the web page's history through a BackHandler. The dialog
 * also registers on RxBus and closes itself when a JS_CLOSE_WEB_PAGE event names its own web view.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.web.WebFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.CompositeDisposable

class WebDialog : BaseDialogFragment() {
    private var url = ""
    /**
     * Shadows the name dialog so that onCreateDialog can configure the CancelInterceptDialog
     * before returning it.
     */
    private var dialog: CancelInterceptDialog? = null
    var webFragment: WebFragment? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.pop_half_screen_web
    }

    override fun getWidth(): Int {
        return CommonConfig.INSTANCE.dialogWidth
    }

    override fun getHeight(): Int {
        return CommonConfig.INSTANCE.dialogHeight
    }

    /**
     * Required for closePage to receive JS_CLOSE_WEB_PAGE events.
     */
    override fun shouldRegisterBus(): Boolean {
        return true
    }

    @Subscribe(tags = [Tag("JS_CLOSE_WEB_PAGE")], thread = EventThread.MAIN_THREAD)
    fun closePage(arg: String) {
        // Only the WebDialog whose web view matches arg closes; other open web dialogs ignore the
        // event.
        if (webFragment?.isTargetWebView(arg) == true) {
            dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun readArguments(bundle: Bundle?) {
        // toString on a null string gives "null", so a missing URL becomes the text "null".
        url = bundle?.getString("URL").toString()
    }

    override fun initViews() {
        webFragment = WebFragment.newInstance(url, "", true)
        webFragment?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_container_web, it)
                .commitNow()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        disposables = CompositeDisposable()
        dialog = CancelInterceptDialog(requireContext(), theme)
        if (!isDismissable) {
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
            // Returns true for the back key only, consuming it; other keys pass through.
            dialog?.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                onKeyWhenDismissDisable(
                    dialog,
                    keyCode,
                    event
                )
            }
        } else {
            // Let the web page handle back navigation first
            dialog?.setListener(object : BackHandler {
                override fun handleBack(): Boolean {
                    // Reads webFragment at each back press, not when the listener is set; returns
                    // false when there is no fragment or no page to go back to.
                    return webFragment?.goBackIfPossible() ?: false
                }
            })
        }
        return dialog!!
    }

    private fun onKeyWhenDismissDisable(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    companion object {
        fun newInstance(url: String): WebDialog {
            val fragment = WebDialog()
            val bundle = Bundle().apply {
                // Stored as a Serializable, yet readArguments reads it with getString, which still
                // works because the value is a String.
                putSerializable("URL", url)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
