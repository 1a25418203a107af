/*
 * Undimmed dialog, sized by CommonConfig, that hosts a WebFragment loading the URL passed in its
 * arguments. It stays registered on RxBus and dismisses itself when a JS_CLOSE_WEB_PAGE event
 * names its own web view.
 */
package app.dialog

import android.os.Bundle
import com.example.config.CommonConfig
import com.example.config.R
import com.example.config.web.WebFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class TransparentWebDialog : BaseDialogFragment()  {

    private var url = ""
    private var webFragment: WebFragment? = null

    override fun getHeight(): Int =
         CommonConfig.getInstance().webDialogHeight

    override fun getWidth(): Int =
         CommonConfig.getInstance().webDialogWidth

    override fun readArguments(bundle: Bundle?) {
        // A null bundle or missing key gives the string "null", because toString is called on a
        // null String.
        url = bundle?.getString("URL").toString()
    }

    override fun getLayoutId(): Int =
         R.layout.pop_transparent_web

    /**
     * Without this registration, closePage would never receive JS_CLOSE_WEB_PAGE events.
     */
    override fun shouldRegisterBus() = true

    @Subscribe(tags = [Tag("JS_CLOSE_WEB_PAGE")], thread = EventThread.MAIN_THREAD)
    fun closePage(arg: String) {
        // It dismisses only when the fragment accepts arg; a null fragment counts as no match.
        if (webFragment?.isTargetWebView(arg) == true) {
            dismiss()
        }
    }

    override fun initViews() {
        webFragment = WebFragment.newInstance(url, "", true)
        webFragment?.let {
            // commitNow attaches the fragment synchronously, so webFragment is hosted before
            // initViews returns.
            childFragmentManager.beginTransaction()
                .replace(R.id.container_pop_transparent_web, it)
                .commitNow()
        }
    }

    override fun getDimAmount(): Float =
         0f

    companion object {
        fun newInstance(url: String): TransparentWebDialog {
            val dialog = TransparentWebDialog()
            val args = Bundle()
            // The String is stored as a Serializable, and getString in readArguments still reads
            // it back as a String.
            args.putSerializable("URL", url)
            dialog.arguments = args
            return dialog
        }
    }
}
