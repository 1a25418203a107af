/*
 * Gives dialog fragments a fixed lifecycle. onAttach may register with RxBus, and onCreateDialog
 * makes a fresh CompositeDisposable and, for non-dismissable dialogs, blocks outside touches,
 * cancel and the back key. onActivityCreated then applies window size, dim and animation, reads
 * the arguments and calls initViews. onDestroy disposes the subscriptions and onDetach unregisters
 * from the bus.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.config.R
import com.hwangjr.rxbus.RxBus
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Common subscriptions holder. Disposed in [onDestroy].
     */
    protected var disposables: CompositeDisposable? = null

    /**
     * Returns the layout resource to inflate.
     */
    abstract fun getLayoutId(): Int

    /**
     * Read data out of arguments here.
     */
    abstract fun readArguments(bundle: Bundle?)

    /**
     * Initialize views here.
     */
    abstract fun initViews()

    /**
     * Whether this fragment should subscribe to RxBus events.
     */
    open fun shouldRegisterBus(): Boolean = false

    /**
     * When false, the dialog cannot be cancelled and the back key is consumed.
     */
    open val isDismissable: Boolean
        get() = true

    open fun getWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open val animationStyle: Int
        get() = R.style.dialogWindowAnim

    /**
     * Applies animation, dim amount and size to the dialog window.
     */
    fun applyWindowParams() {
        // Every step is a safe call, so nothing changes when the dialog or its window is null. The
        // edited attributes are assigned back to the window so that they take effect.
        val window = dialog?.window
        val attrs = window?.attributes

        attrs?.windowAnimations = animationStyle
        attrs?.dimAmount = getDimAmount()
        attrs?.width = getWidth()
        attrs?.height = getHeight()

        window?.attributes = attrs
    }

    // ========================================================================
    // Fragment lifecycle overrides
    // ========================================================================

    open fun getDimAmount(): Float = 0.5f

    /**
     * Drops whatever a subclass keeps of the destroyed view hierarchy.
     */
    open fun clearViews() {}

    open fun <T : View> findChildView(viewId: Int): T? = view?.findViewById(viewId)

    fun <T : View> findViewById(viewId: Int): T? = findChildView(viewId)

    override fun getTheme(): Int {
        return R.style.dialog_fragment
    }

    /**
     * The tag is the runtime class's simple name, so instances of one subclass share a tag.
     */
    open fun show(manager: FragmentManager) {
        super.show(manager, javaClass.simpleName)
    }

    open fun showDialog(manager: FragmentManager) = show(manager)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyWindowParams()
        // readArguments is reached only when arguments were set, so here it never receives null.
        // Views are set up after the window is configured.
        arguments?.let { arguments -> readArguments(arguments) }
        initViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // shouldRegisterBus is checked again in onDetach, so it must return the same value both
        // times for register and unregister to pair up.
        if (shouldRegisterBus()) {
            RxBus.get().register(this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A new container is made each time the dialog is created, which happens before
        // onActivityCreated, so initViews can add to it.
        disposables = CompositeDisposable()
        val dialog = super.onCreateDialog(savedInstanceState)
        if (!isDismissable) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // The listener returns true for every back key event, consuming it. Other keys return
            // false.
            dialog.setOnKeyListener({ dialogInterface, keyCode, event -> isBackKey(dialogInterface, keyCode, event) })
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        // An exception from dispose is reported through CrashReport rather than thrown, and the
        // field is cleared either way.
        try {
            disposables?.dispose()
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
        disposables = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        if (shouldRegisterBus()) {
            RxBus.get().unregister(this)
        }
    }

    // ========================================================================
    // Private methods
    // ========================================================================

    private fun isBackKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
